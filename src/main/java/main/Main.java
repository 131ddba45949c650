/*
 * Opens the JavaFX window from generator.fxml and lets the user drag the borderless window by
 * #borderPane. The #loadjsonPath button loads a saved path file. Loading echoes the file to
 * standard output and parses it as JSON. It then refreshes the WaypointStorage singleton and its
 * origin, rebuilds the static list views from the stored paths, and redraws through the shared
 * static controller. The controller is set up on the scene before the node lookups and handlers
 * are attached.
 */
package main;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;

import javafx.application.Application;
import javafx.event.EventHandler;
import javafx.fxml.FXMLLoader;
import javafx.scene.Parent;
import javafx.scene.Scene;
import javafx.scene.control.Button;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.Pane;
import javafx.stage.FileChooser;
import javafx.stage.Stage;
import javafx.stage.StageStyle;

import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;

public class Main extends Application {
    /**
     * Cursor position within the scene at mouse press, so the window keeps the same grab point
     * while dragged.
     */
    private double xOffset = 0;
    private double yOffset = 0;

    private Button loadJSONPath = new Button();
    public static PathGeneratorController controller = new PathGeneratorController();

    @Override
    public void start(Stage primaryStage) throws Exception {
        Parent root = FXMLLoader.load(getClass().getResource("generator.fxml"));
        primaryStage.setScene(new Scene(root, 1251, 738));

        // With no title bar, the drag handlers below move the window instead.
        primaryStage.initStyle(StageStyle.UNDECORATED);
        primaryStage.setTitle("Frog Force 2020 Path Generator");

        controller.setup(primaryStage.getScene());
        primaryStage.show();

        Scene scene = primaryStage.getScene();

        Pane borderPane = (Pane) scene.lookup("#borderPane");
        loadJSONPath = (Button) scene.lookup("#loadjsonPath");

        borderPane.setOnMousePressed(new EventHandler<MouseEvent>() {
            @Override
            public void handle(MouseEvent event) {
                xOffset = event.getSceneX();
                yOffset = event.getSceneY();
            }
        });

        borderPane.setOnMouseDragged(new EventHandler<MouseEvent>() {
            @Override
            public void handle(MouseEvent event) {
                // Subtracting the grab offset keeps the cursor on the same spot: pressed at scene
                // (100, 20) and dragged to screen (600, 420), the window lands at (500, 400).
                primaryStage.setX(event.getScreenX() - xOffset);
                primaryStage.setY(event.getScreenY() - yOffset);
            }
        });

        loadJSONPath.setOnMouseClicked(new EventHandler<MouseEvent>() {
            @Override
            public void handle(MouseEvent mouseEvent) {
                FileChooser fileChooser = new FileChooser();

                //Show open file dialog
                File file = fileChooser.showOpenDialog(primaryStage);

                // A cancelled dialog returns null, so nothing is loaded.
                if(file != null) {

                    controller.setJSONPathName(file.getName());
                    System.out.println("Loaded '" + file.getAbsolutePath() + "'");
                    // This first pass only prints the file's lines; a read failure is printed and
                    // the parse below still runs.
                    try (BufferedReader br = new BufferedReader(new FileReader(file.getAbsolutePath()))) {
                        String line;
                        while ((line = br.readLine()) != null) {
                            System.out.println(line);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // The file is opened again for parsing because the first reader has been
                    // consumed.
                    try (FileReader reader = new FileReader(file.getAbsolutePath())) {
                        //Parsing the contents of the JSON file
                        JSONObject jo = (JSONObject) new JSONParser().parse(reader);
                        // Storage is refreshed before the origin is read, so a failure reading the
                        // origin leaves the new paths stored but the lists not rebuilt.
                        WaypointStorage.getInstance().refreshFromJSONFile(jo);
                        JSONObject origin = (JSONObject) jo.get("origin");
                        WaypointStorage.getInstance().setOriginX((double) origin.get("x"));
                        WaypointStorage.getInstance().setOriginY((double) origin.get("y"));
                        // Both lists are cleared, then only path names are added back, in
                        // master-array order; the point list stays empty.
                        PathGeneratorController.pointListView.getItems().clear();
                        PathGeneratorController.pathListView.getItems().clear();
                        for(Path path : WaypointStorage.getInstance().getMasterArray())
                            PathGeneratorController.pathListView.getItems().add(path.getName());
                        // Drawing comes last so it uses the refreshed paths and origin.
                        controller.drawPath();
                    } catch (Exception e) {
                        // Any parse, cast or storage error is printed and the handler returns
                        // without rethrowing.
                        e.printStackTrace();
                    }
                }
            }
        });



    }


    /**
     * launch starts the JavaFX runtime, which then calls start on the application thread.
     */
    public static void main(String[] args) {
        launch(args);

    }
}
