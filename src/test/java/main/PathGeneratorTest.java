/*
 * Opens the application window fresh for each test and drives it from the test thread. Every
 * interaction is handed to the JavaFX thread through fx, which blocks until the action finishes.
 * Tests fire synthetic mouse and key events, set text and selections directly, then assert on
 * three things: the widgets, the WaypointStorage singleton and, for the drawing tests, canvas
 * snapshots. Storage is cleared before each test and the saved file is deleted after it. Any
 * exception thrown on the FX thread is collected and fails the test in close.
 */
package main;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.io.FileReader;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import javafx.application.Platform;
import javafx.geometry.Point2D;
import javafx.scene.Node;
import javafx.scene.Scene;
import javafx.scene.canvas.Canvas;
import javafx.scene.control.CheckBox;
import javafx.scene.control.ChoiceBox;
import javafx.scene.control.DialogPane;
import javafx.scene.control.ListView;
import javafx.scene.control.TextField;
import javafx.scene.image.WritableImage;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyEvent;
import javafx.scene.input.MouseButton;
import javafx.scene.input.MouseEvent;
import javafx.scene.paint.Color;
import javafx.scene.robot.Robot;
import javafx.stage.Stage;
import javafx.stage.Window;

import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * Drives the real window from Main.start the way a user does: clicks, keys, selections and typing.
 */
class PathGeneratorTest {
    /** One name for every save, so a name kept from an earlier load points at the same file. */
    private static final String FILE_NAME = "PathGeneratorTest.json";
    /**
     * The save button writes here under the typed name; close deletes it after every test.
     */
    private static final File SAVED = new File("src/main/deploy/AutonJSONs/" + FILE_NAME);
    /**
     * Written by the FX thread's handler and read by the test thread, hence a copy-on-write list.
     */
    private static final List<Throwable> fxErrors = new CopyOnWriteArrayList<>();

    /**
     * Set on the FX thread in open and read by the tests afterwards.
     */
    private Stage stage;
    private Scene scene;

    @BeforeAll
    static void startFx() throws Exception {
        try {
            // Throws IllegalStateException if the toolkit is already running in this JVM; that
            // case is ignored so the class still runs.
            Platform.startup(() -> {});
        } catch (IllegalStateException alreadyStarted) {
        }
        // Without this the toolkit would exit when a test closes its only stage, and later
        // runLater calls would never run.
        Platform.setImplicitExit(false);
        // Installed from inside the FX thread so the handler lands on that thread; errors from
        // event handlers are then recorded instead of only printed.
        fx(() -> Thread.currentThread().setUncaughtExceptionHandler((thread, error) -> fxErrors.add(error)));
    }

    @BeforeEach
    void open() throws Exception {
        fxErrors.clear();
        // The singleton outlives each window, so paths and origin from a previous test would
        // otherwise remain.
        WaypointStorage.getInstance().clear();
        WaypointStorage.getInstance().setOriginX(0);
        WaypointStorage.getInstance().setOriginY(0);
        fx(() -> {
            stage = new Stage();
            try {
                // The window must be built on the FX thread; the checked exception is wrapped so
                // fx fails and open stops.
                new Main().start(stage);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
            scene = stage.getScene();
        });
    }

    @AfterEach
    void close() throws Exception {
        fx(() -> stage.close());
        // Returns false when nothing was saved; that result is ignored.
        SAVED.delete();
        // Asserted last so the stage is closed and the file deleted before a failure is reported.
        assertEquals(List.of(), fxErrors);
    }

    /**
     * Runs the action on the FX thread and waits; a throw there surfaces as ExecutionException.
     * Called from the FX thread itself it would block its own queue until the timeout.
     */
    static void fx(Runnable action) throws Exception {
        CompletableFuture<Void> done = new CompletableFuture<>();
        Platform.runLater(() -> {
            try {
                action.run();
                done.complete(null);
            } catch (Throwable t) {
                done.completeExceptionally(t);
            }
        });
        // After 10 s a TimeoutException ends the test instead of hanging it.
        done.get(10, TimeUnit.SECONDS);
    }

    @SuppressWarnings("unchecked")
    private <T extends Node> T node(String id) {
        // lookup returns null for an unknown id; a wrong node type shows up as ClassCastException
        // at the caller.
        return (T) scene.lookup("#" + id);
    }

    private static MouseEvent mouse(javafx.event.EventType<MouseEvent> type, Point2D at, double screenX, double screenY) {
        // Primary button, click count 1, no modifier keys, primary held, marked synthesized and
        // still since press, no pick result.
        return new MouseEvent(type, at.getX(), at.getY(), screenX, screenY, MouseButton.PRIMARY, 1,
                false, false, false, false, true, false, false, true, false, true, null);
    }

    /** Presses, releases and clicks at a point of the node, given in its own coordinates. */
    private void click(Node target, double x, double y) throws Exception {
        // Converts to scene coordinates first; firing straight at the target skips picking, so an
        // overlapping node would not block it.
        Point2D at = target.localToScene(x, y);
        fx(() -> {
            // Press, release and click, so a handler on any of the three sees the gesture.
            target.fireEvent(mouse(MouseEvent.MOUSE_PRESSED, at, at.getX(), at.getY()));
            target.fireEvent(mouse(MouseEvent.MOUSE_RELEASED, at, at.getX(), at.getY()));
            target.fireEvent(mouse(MouseEvent.MOUSE_CLICKED, at, at.getX(), at.getY()));
        });
    }

    private void click(String id) throws Exception {
        Node target = node(id);
        // Clicks the centre of the node's layout bounds.
        click(target, target.getLayoutBounds().getWidth() / 2, target.getLayoutBounds().getHeight() / 2);
    }

    private void key(String id, KeyCode code) throws Exception {
        Node target = node(id);
        // Only a KEY_PRESSED with empty text is sent; there is no release or typed event.
        fx(() -> target.fireEvent(new KeyEvent(KeyEvent.KEY_PRESSED, "", "", code, false, false, false, false)));
    }

    private void type(String id, String text) throws Exception {
        TextField field = node(id);
        // Replaces the whole text in one change, so any text formatter sees and may refuse it,
        // with no key events fired.
        fx(() -> field.setText(text));
    }

    private void addPath(String name) throws Exception {
        type("pathNameText", name);
        // The name must be in the box before the click, since the add handler reads it.
        click("addPathButton");
    }

    private void clickField(String method, double x, double y) throws Exception {
        ChoiceBox<String> choice = node("interpolationMethod");
        // Set before the click so the new point takes this interpolation method.
        fx(() -> choice.setValue(method));
        click(node("fieldCanvas"), x, y);
    }

    private void select(String listId, int index) throws Exception {
        ListView<String> list = node(listId);
        // Programmatic selection still notifies the selection listeners, as a user's choice would.
        fx(() -> list.getSelectionModel().select(index));
    }

    private List<String> items(String listId) {
        // A copy, so later changes to the list do not alter what was returned.
        return List.copyOf(((ListView<String>) node(listId)).getItems());
    }

    private JSONObject save() throws Exception {
        type("jsonPathName", FILE_NAME);
        click("saveJsonPathButton");
        try (FileReader reader = new FileReader(SAVED)) {
            // json-simple yields JSONObject, JSONArray (a List) and boxed numbers, which the
            // callers cast.
            return (JSONObject) new JSONParser().parse(reader);
        }
    }

    /** Clicks a button whose handler shows a modal alert; the click is left running while the alert is read and closed. */
    private String alertAfterClicking(String id) throws Exception {
        // The handler's modal alert blocks it inside the click, so fx would wait until its 10 s
        // timeout; the click is queued with runLater instead.
        Node button = node(id);
        Point2D at = button.localToScene(5, 5);
        Platform.runLater(() -> button.fireEvent(mouse(MouseEvent.MOUSE_CLICKED, at, at.getX(), at.getY())));
        Stage alert = null;
        // Polls every 50 ms for a window whose root is a DialogPane, giving up after 100 tries,
        // about 5 s.
        for (int tries = 0; alert == null && tries < 100; tries++) {
            Thread.sleep(50);
            for (Window window : Window.getWindows())
                if (window.getScene() != null && window.getScene().getRoot() instanceof DialogPane)
                    alert = (Stage) window;
        }
        // No dialog in time means the handler showed none.
        assertNotNull(alert);
        Stage shown = alert;
        // Closing the alert lets the blocked click handler return.
        fx(shown::close);
        // The closed stage still holds its scene, so the message can be read afterwards.
        return ((DialogPane) shown.getScene().getRoot()).getContentText();
    }

    private Path path(int index) {
        // Paths are indexed in the order they were added.
        return WaypointStorage.getInstance().getMasterArray().get(index);
    }

    @Test
    void startBuildsTheWindowWithItsDefaults() {
        assertSame(scene.getRoot(), node("borderPane"));
        assertEquals(326, ((Canvas) node("fieldCanvas")).getWidth());
        assertEquals("70.0", ((TextField) node("startingVelocity")).getText());
        assertEquals("120.0", ((TextField) node("maxVelocity")).getText());
        assertEquals("36", ((TextField) node("maxAcceleration")).getText());
        assertEquals("300", ((TextField) node("maxCentAcceleration")).getText());
        assertEquals("0.5", ((TextField) node("snapDelay")).getText());
    }

    @Test
    void addPathAndRefuseADuplicateName() throws Exception {
        addPath("first");
        assertEquals(List.of("first"), items("pathListView"));
        assertEquals("first", path(0).getName());
        // Adding a path selects it.
        assertEquals(0, Util.getPathIndex());

        type("pathNameText", "first");
        // A repeated name shows an alert and changes neither the list nor storage.
        assertTrue(alertAfterClicking("addPathButton").contains("existing Path Names"));
        assertEquals(List.of("first"), items("pathListView"));
        assertEquals(1, WaypointStorage.getInstance().getMasterArray().size());
    }

    @Test
    void clickingTheFieldAddsLinearAndArcPoints() throws Exception {
        clickField("Linear", 100, 100);
        // With no path, a click on the field stores no point.
        assertTrue(WaypointStorage.getInstance().getMasterArray().isEmpty());

        addPath("first");
        clickField("Linear", 163, 122);
        clickField("Arc", 100, 100);
        assertEquals(2, items("pointList").size());
        assertEquals(Waypoint.InterpolationMethod.Linear, path(0).get(0).getInterpolationMethod());
        assertEquals(Waypoint.InterpolationMethod.Arc, path(0).get(1).getInterpolationMethod());
        assertEquals(0.0, path(0).get(0).getX());
        // These are the coordinates stored for the second click, and the boxes show the newest
        // point.
        assertEquals(119.5, path(0).get(1).getX());
        assertEquals(41.5, path(0).get(1).getY());
        assertEquals("119.5", ((TextField) node("xCoordinate")).getText());

        // A click near the field's bottom edge, picked by JavaFX as a user's click is, reaches the field.
        Canvas field = node("fieldCanvas");
        fx(() -> {
            // A real mouse event lets JavaFX pick the node under the pointer, unlike fireEvent, so
            // this checks that nothing covers the field's lower edge.
            Robot robot = new Robot();
            robot.mouseMove(field.localToScreen(250, 230));
            robot.mouseClick(MouseButton.PRIMARY);
        });
        // Waits for the FX thread to run an empty action, giving the robot's click time to be
        // handled before the asserts.
        fx(() -> {});
        assertEquals(3, path(0).size());
        PixelPoint clicked = path(0).get(2).getAssociatedPixelPoint();
        // A tolerance of 1.5 px allows for rounding between screen and canvas coordinates.
        assertEquals(250, clicked.getX(), 1.5);
        assertEquals(230, clicked.getY(), 1.5);

        WritableImage image = snapshot();
        // The selected path is drawn in exactly Color.GREEN.
        assertEquals(Color.GREEN, image.getPixelReader().getColor(100, 104));
    }

    @Test
    void enterAppliesTheBoxesToTheSelectedPointAndPath() throws Exception {
        addPath("first");
        clickField("Linear", 163, 122);
        clickField("Linear", 100, 100);
        select("pointList", 0);
        // Selecting a point fills the boxes from it.
        assertEquals("0.0", ((TextField) node("xCoordinate")).getText());

        type("xCoordinate", "12.5");
        type("yCoordinate", "-4");
        type("startingVelocity", "50");
        type("endHeading", "90");
        type("originX", "10");
        // Enter applies every box at once: the point's x and y, the path's start velocity and end
        // heading, and the origin.
        key("xCoordinate", KeyCode.ENTER);

        assertEquals(12.5, path(0).get(0).getX());
        assertEquals(-4.0, path(0).get(0).getY());
        // The edited point stays selected.
        assertEquals(0, Util.getPointIndex());
        assertEquals(50.0, path(0).getStartVelocity());
        assertEquals(90.0, path(0).getEndHeading());
        assertEquals(10.0, WaypointStorage.getInstance().getOriginX());
    }

    @Test
    void deleteKeyRemovesTheSelectedPoint() throws Exception {
        addPath("first");
        clickField("Linear", 163, 122);
        clickField("Linear", 100, 100);
        clickField("Linear", 200, 50);
        select("pointList", 1);
        key("pointList", KeyCode.DELETE);

        assertEquals(2, path(0).size());
        assertEquals(-70.0, path(0).get(1).getX());
        // The point list shows each remaining point's describe string, in order.
        assertEquals(List.of(path(0).get(0).getDescribeString(), path(0).get(1).getDescribeString()), items("pointList"));

        // Deleting the only point of a path, with a path after it or not, empties it; the field still draws.
        key("pointList", KeyCode.DELETE);
        addPath("second");
        clickField("Linear", 60, 150);
        // Selecting a path switches the point list to that path's points.
        select("pathListView", 0);
        select("pointList", 0);
        key("pointList", KeyCode.DELETE);
        assertEquals(List.of(), items("pointList"));
        // Deleting a point in the first path leaves the second path's point in place.
        assertEquals(1, path(1).size());
        select("pathListView", 1);
        select("pointList", 0);
        key("pointList", KeyCode.DELETE);
        assertEquals(0, path(1).size());
    }

    @Test
    void deleteKeyRemovesTheSelectedPathAndKeepsTheLast() throws Exception {
        addPath("first");
        clickField("Linear", 163, 122);
        addPath("second");
        clickField("Linear", 100, 100);
        select("pathListView", 0);
        // Backspace deletes a path just as Delete does.
        key("pathListView", KeyCode.BACK_SPACE);

        assertEquals(List.of("second"), items("pathListView"));
        assertEquals("second", path(0).getName());
        // The remaining path moves down to index 0, and the selection follows it.
        assertEquals(0, Util.getPathIndex());
        // The remaining path's points are listed under its new index.
        assertEquals(2, items("pointList").size());
        select("pointList", 1);
        assertEquals("119.5", ((TextField) node("xCoordinate")).getText());

        // With only one path left, deleting is refused.
        key("pathListView", KeyCode.DELETE);
        assertEquals(List.of("second"), items("pathListView"));
        assertEquals(1, WaypointStorage.getInstance().getMasterArray().size());
    }

    @Test
    void renameReachesTheStoredPathAndTheSavedFile() throws Exception {
        addPath("first");
        addPath("second");
        select("pathListView", 0);
        type("saveEditedPathText", "renamed");
        // The rename applies to the selected path, here index 0.
        click("saveEditedPathButton");

        assertEquals(List.of("renamed", "second"), items("pathListView"));
        assertEquals("renamed", path(0).getName());
        JSONObject saved = save();
        // The file holds a "paths" array whose entries carry "name".
        assertEquals("renamed", ((JSONObject) ((List<?>) saved.get("paths")).get(0)).get("name"));
    }

    @Test
    void checkBoxesSetTheSelectedPathsFlags() throws Exception {
        addPath("first");
        addPath("second");
        // Both boxes act on the selected path, which is "second" because adding a path selects it.
        click("lineUpWithVision");
        click("overrideConstraints");

        assertTrue(path(1).isLineUpWithVision());
        assertTrue(path(1).isOverrideConstraints());
        assertFalse(path(0).isLineUpWithVision());

        // A second click clears the flag again.
        click("overrideConstraints");
        assertFalse(path(1).isOverrideConstraints());
    }

    @Test
    void saveAndLoadRoundTrip() throws Exception {
        addPath("first");
        clickField("Linear", 163, 122);
        clickField("Arc", 100, 100);
        clickField("Arc", 60, 150);
        type("snapDelay", "1.5");
        click("lineUpWithVision");
        type("originY", "-6.5");
        // Enter on the path list stores the snap delay, the vision flag and the origin for the
        // selected path.
        key("pathListView", KeyCode.ENTER);
        addPath("second");
        clickField("Linear", 250, 200);

        // A file that cannot be written is reported, not passed over.
        type("jsonPathName", FILE_NAME);
        // A directory under the file's name cannot be opened for writing, so the save must fail
        // and say so.
        SAVED.mkdir();
        assertTrue(alertAfterClicking("saveJsonPathButton").contains(FILE_NAME));
        // delete succeeds here because the directory is empty.
        SAVED.delete();

        JSONObject saved = save();
        // json-simple parses -6.5 as a Double, so the comparison is Double to Double.
        assertEquals(-6.5, ((JSONObject) saved.get("origin")).get("y"));
        assertEquals(FILE_NAME, saved.get("autoName"));

        // Clearing storage first proves that the values below come from the file.
        WaypointStorage.getInstance().clear();
        WaypointStorage.getInstance().setOriginY(0);
        // As Main's Load button does once a file is chosen.
        fx(() -> {
            try {
                JSONObject jo = (JSONObject) new JSONParser().parse(new FileReader(SAVED));
                // Rebuilds storage from the parsed file, then sets the origin from its "origin"
                // object.
                WaypointStorage.getInstance().refreshFromJSONFile(jo);
                JSONObject origin = (JSONObject) jo.get("origin");
                WaypointStorage.getInstance().setOriginX((double) origin.get("x"));
                WaypointStorage.getInstance().setOriginY((double) origin.get("y"));
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
            // Both lists are cleared before the names are re-added, so nothing from before the
            // load remains.
            PathGeneratorController.pointListView.getItems().clear();
            PathGeneratorController.pathListView.getItems().clear();
            for (Path path : WaypointStorage.getInstance().getMasterArray())
                PathGeneratorController.pathListView.getItems().add(path.getName());
            Main.controller.drawPath();
        });

        assertEquals(List.of("first", "second"), items("pathListView"));
        assertEquals(-6.5, WaypointStorage.getInstance().getOriginY());
        assertEquals(List.of(Waypoint.InterpolationMethod.Linear, Waypoint.InterpolationMethod.Arc, Waypoint.InterpolationMethod.Arc),
                path(0).stream().map(Waypoint::getInterpolationMethod).toList());
        // The second point's coordinates survive the save and load unchanged.
        assertEquals("(119.5, 41.5)", path(0).get(1).toString());
        assertEquals(2, path(1).size());

        select("pathListView", 0);
        // Selecting a loaded path restores its points and its box values.
        assertEquals(3, items("pointList").size());
        assertEquals("1.5", ((TextField) node("snapDelay")).getText());
        assertTrue(((CheckBox) node("lineUpWithVision")).isSelected());
    }

    @Test
    void arcOfASecondPathPassesItsMiddlePoint() throws Exception {
        addPath("first");
        // The first path ends at (111, 92), the point the second path's arc starts from.
        clickField("Linear", 40, 30);
        clickField("Linear", 111, 92);
        addPath("second");
        clickField("Arc", 163, 182);
        clickField("Arc", 215, 92);

        WritableImage image = snapshot();
        // On the circle centred at (163, 122) through all three points, between the first and middle point.
        assertTrue(isGreenNear(image, 133, 174));
        // All three arc points lie about 60 px from (163, 122): (111, 92), (163, 182) and (215,
        // 92). The arc runs round the bottom, so (163, 62), the top of the same circle, is not
        // drawn.
        assertFalse(isGreenNear(image, 163, 62));
        // The other path is drawn black.
        assertEquals(Color.BLACK, image.getPixelReader().getColor(75, 61));
    }

    @Test
    void numberBoxesRefuseLettersExitClosesAndDraggingMoves() throws Exception {
        TextField x = node("xCoordinate");
        fx(() -> x.setText("1.5"));
        fx(() -> x.appendText("a"));
        // The appended letter is refused, and the text stays a number.
        assertEquals("1.5", x.getText());
        TextField snap = node("snapDelay");
        fx(() -> snap.setText("-1"));
        // A negative snap delay is refused, leaving the default.
        assertEquals("0.5", snap.getText());

        Node pane = node("borderPane");
        Point2D grab = new Point2D(20, 20);
        fx(() -> {
            stage.setX(0);
            stage.setY(0);
            // The stage is at (0, 0) first, so a press at screen (20, 20) and a drag to (70, 45)
            // should move it by exactly (50, 25).
            pane.fireEvent(mouse(MouseEvent.MOUSE_PRESSED, grab, 20, 20));
            pane.fireEvent(mouse(MouseEvent.MOUSE_DRAGGED, grab, 70, 45));
        });
        assertEquals(50, stage.getX());
        assertEquals(25, stage.getY());

        click("exitApplicationButton");
        // The stage is already closed here, so close() in AfterEach closes it a second time.
        assertFalse(stage.isShowing());
    }

    private WritableImage snapshot() throws Exception {
        CompletableFuture<WritableImage> image = new CompletableFuture<>();
        // Snapshots must be taken on the FX thread; null parameters mean default settings and a
        // new image.
        fx(() -> image.complete(((Canvas) node("fieldCanvas")).snapshot(null, null)));
        // Already complete, since fx waited for the action.
        return image.get();
    }

    private static boolean isGreenNear(WritableImage image, int x, int y) {
        // Searches the 5×5 square around the point, so a line a pixel or two off still counts; a
        // pixel must equal Color.GREEN exactly.
        for (int dx = -2; dx <= 2; dx++)
            for (int dy = -2; dy <= 2; dy++)
                if (Color.GREEN.equals(image.getPixelReader().getColor(x + dx, y + dy)))
                    return true;
        // None of the 25 pixels was exactly green.
        return false;
    }
}
