package main;

import java.io.IOException;
import java.util.ArrayList;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.collections.ObservableList;
import javafx.event.EventHandler;
import javafx.scene.Scene;
import javafx.scene.canvas.Canvas;
import javafx.scene.canvas.GraphicsContext;
import javafx.scene.control.Alert;
import javafx.scene.control.Button;
import javafx.scene.control.CheckBox;
import javafx.scene.control.ChoiceBox;
import javafx.scene.control.ListView;
import javafx.scene.control.TextField;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyEvent;
import javafx.scene.input.MouseEvent;
import javafx.scene.paint.Color;
import javafx.stage.Stage;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

public class PathGeneratorController {

    private static final double pointRadius = 5;
    private static final double fieldWidthInches = 620.64;

    private GraphicsContext context;
    public static ListView<String> pointListView, pathListView;

    private ChoiceBox<String> interpolationMethod;
    private Canvas field;

    private TextField xText, yText, startHeadingText, endHeadingText, pathNameText, saveEditedPathText, snapDelayText;
    TextField jsonPathName;
    private TextField startingVelocityText, endingVelocityText, maxVelText, maxAccelText, maxCentAccelText;
    private TextField originX, originY; //text boxes for field origin

    private CheckBox lineUpWithVision, overrideConstraints;

    private Button saveJsonPathButton, addPathButton, saveEditedPathButton, exitApplicationButton;

    ObservableList<String> pathListViewArr;

    public void setup(Scene scene)
    {
        // The scene must contain nodes with these ids and types. lookup returns null for a missing
        // id, and a wrong type fails the cast.
        pointListView = (ListView<String>)scene.lookup("#pointList");
        pathListView = (ListView<String>)scene.lookup("#pathListView");

        interpolationMethod = (ChoiceBox<String>)scene.lookup("#interpolationMethod");

        // These strings must match the "Linear" test in the field click handler. Any value other
        // than "Linear" is treated as Arc.
        interpolationMethod.getItems().add("Linear");
        interpolationMethod.getItems().add("Arc");

        interpolationMethod.setValue("Linear"); //set default interpolation method to be linear

        exitApplicationButton = (Button)scene.lookup("#exitApplicationButton");

        //Text fields

        xText = (TextField)scene.lookup("#xCoordinate");
        yText = (TextField)scene.lookup("#yCoordinate");

        pathNameText = (TextField)scene.lookup("#pathNameText");

        startingVelocityText = (TextField)scene.lookup("#startingVelocity");
        startHeadingText = (TextField)scene.lookup("#startHeading");
        endingVelocityText = (TextField)scene.lookup("#endingVelocity");
        endHeadingText = (TextField)scene.lookup("#endHeading");
        snapDelayText = (TextField)scene.lookup("#snapDelay");

        lineUpWithVision = (CheckBox)scene.lookup("#lineUpWithVision");
        overrideConstraints = (CheckBox)scene.lookup("#overrideConstraints");

        maxAccelText = (TextField)scene.lookup("#maxAcceleration");
        maxVelText = (TextField)scene.lookup("#maxVelocity");
        maxCentAccelText = (TextField)scene.lookup("#maxCentAcceleration");

        originX = (TextField)scene.lookup("#originX");
        originY = (TextField)scene.lookup("#originY");

        jsonPathName = (TextField) scene.lookup("#jsonPathName");
        saveEditedPathText = (TextField)scene.lookup("#saveEditedPathText");

        addPathButton = (Button)scene.lookup("#addPathButton"); //add new path button

        saveJsonPathButton = (Button) scene.lookup("#saveJsonPathButton");
        saveEditedPathButton = (Button) scene.lookup("#saveEditedPathButton");

        field = (Canvas)scene.lookup("#fieldCanvas");

        context = field.getGraphicsContext2D();

        // The conversion factor is computed once from the canvas width at setup. On an 800-pixel
        // canvas it is 620.64 / 800 = 0.7758 inches per pixel.
        Constants.pixelToInchesFactor = fieldWidthInches / field.getWidth(); //calculates Pixel to inches conversion factor

        //default starting velocity, max velocity, max acceleration and max centripetal acceleration
        startingVelocityText.setText(Double.toString(Constants.START_VELOCITY_DEFAULT));
        maxVelText.setText(Double.toString(Constants.MAX_VELOCITY_DEFAULT));
        maxAccelText.setText(Integer.toString(36));
        maxCentAccelText.setText(Integer.toString(300));
        // Closes the window that holds this button.
        exitApplicationButton.setOnMouseClicked(mouseEvent -> {
            Stage stage = (Stage)exitApplicationButton.getScene().getWindow();
            stage.close();
        });

        //listeners allow us to essentially "extend" the functionality of the scene we create in the PathGenerator class.
        //in here we can change button functionality and create critical new buttons for our path generator to function.

        //The following enforce restrictions on numerical entries: no letters or other symbols.
        //If the changed text doesn't match the number pattern, the change is undone.

        xText.textProperty().addListener(new ChangeListener<String>() { //change listener on text field
            @Override
            public void changed(ObservableValue<? extends String> observable, String oldValue, String newValue) {
                // The pattern allows an optional minus, up to 7 digits, and optionally a dot with
                // up to 4 digits. "12.3456" passes; "12.34567" and "1e5" do not. "", "-" and "."
                // also pass, so a number can be typed one character at a time. Restoring oldValue
                // fires this listener again with text that already matched.
                if (!newValue.matches("^\\-?\\d{0,7}([\\.]\\d{0,4})?")) {
                    xText.setText(oldValue);
                }
            }
        });

        yText.textProperty().addListener(new ChangeListener<String>() { //change listener on text field
            @Override
            public void changed(ObservableValue<? extends String> observable, String oldValue, String newValue) {
                if (!newValue.matches("^\\-?\\d{0,7}([\\.]\\d{0,4})?")) {
                    yText.setText(oldValue);
                }
            }
        });

        startHeadingText.textProperty().addListener(new ChangeListener<String>() { //change listener on text field
            @Override
            public void changed(ObservableValue<? extends String> observable, String oldValue, String newValue) {
                if (!newValue.matches("^\\-?\\d{0,7}([\\.]\\d{0,4})?")) {
                    startHeadingText.setText(oldValue);
                }
            }
        });

        snapDelayText.textProperty().addListener(new ChangeListener<String>() { //change listener on text field
            @Override
            public void changed(ObservableValue<? extends String> observable, String oldValue, String newValue) {
                // Unlike the other filters, this pattern has no minus sign, so snap delay cannot
                // be typed as negative.
                if (!newValue.matches("\\d{0,7}([\\.]\\d{0,4})?")) {
                    snapDelayText.setText(oldValue);
                }
            }
        });

        //in here we can change button functionality and create critical new buttons for our path generator to function.
        //Use Lambda statements for events that are really trivial, e.g. only one line.

        //Enter applies the text box values to the selected point and path.
        scene.addEventFilter(KeyEvent.KEY_PRESSED, event -> {
            if (event.getCode() == KeyCode.ENTER)
            {
                // The point index is captured before the point list is refreshed and reselected
                // after, so Enter keeps the same point selected.
                int previousIndex =  Util.getPointIndex();
                readTextBoxes();
                refreshPathFromTextBoxes();
                drawPath();
                Util.refreshPointListView();
                pointListView.getSelectionModel().select(previousIndex);
            }
        });
        //controls the view of the list of paths that we could have.
        //when we select in this list view we will check "Util" to see which one is selected.
        //We will pull the points from the WaypointStorage class that match the index we need.
        pathListView.getSelectionModel().selectedItemProperty().addListener(  new ChangeListener<String>() {
            @Override
            public void changed(ObservableValue<? extends String> observable, String oldValue, String newValue) {

                // With no point selected the index defaults to 0. The select call below then clamps it
                // to the new path's last point: an old index of 5 on a 3-point path selects index 2.
                int currentIndex = ((pointListView.getSelectionModel().getSelectedIndex() == -1) ? 0 : pointListView.getSelectionModel().getSelectedIndex());
                pathListViewArr = pathListView.getItems();
                saveEditedPathText.setText(newValue);
                Util.refreshPointListView();
                if(newValue != null)
                {
                    setTextBoxes(Util.getPathIndex());

                    if(WaypointStorage.getInstance().getCurrentlySelectedPath().size() != 0)
                    {
                        pointListView.getSelectionModel().select(Math.min(WaypointStorage.getInstance().getCurrentlySelectedPath().size() - 1, currentIndex));
                    }
                }

                drawPath();
            }
        });
        // Backspace and Delete both remove the selected path.
        pathListView.setOnKeyPressed(event -> {
            if(event.getCode().equals(KeyCode.BACK_SPACE) || event.getCode() == KeyCode.DELETE)
            {
                // A path is removed only while more than one exists, so the list never becomes
                // empty through this key.
                if(pathListView.getItems().size() > 1)
                {
                    int selectedPath = pathListView.getSelectionModel().getSelectedIndex();
                    int index = Util.getPathIndex();
                    WaypointStorage.getInstance().getMasterArray().remove(index);
                    // The paths after the removed one move up, so their points take the new index.
                    for (int j = index; j < WaypointStorage.getInstance().getMasterArray().size(); j++)
                        for (Waypoint point : WaypointStorage.getInstance().getMasterArray().get(j))
                            point.setPathIndex(j);
                    System.out.println("master list size: " + WaypointStorage.getInstance().getMasterArray().size());
                    Util.refreshPathListView();
                    Util.refreshPointListView();
                    drawPath();
                    pointListView.getItems().clear(); //clear it until a new one has been selected
                    // If the removed path was last, selection moves to the new last path. Example:
                    // 3 paths, removing index 2 leaves size 2, so index 1 is selected.
                    selectedPath = (WaypointStorage.getInstance().getMasterArray().size() == selectedPath) ? selectedPath - 1 : selectedPath;
                    pathListView.getSelectionModel().select(selectedPath);

                }
            }
        });
        //We will specifically listen to the multi list view. When it is changed we essentially select waypoints from the points list.
        pointListView.getSelectionModel().selectedItemProperty().addListener(new ChangeListener<String>() {
            @Override
            public void changed(ObservableValue<? extends String> observable, String oldValue, String newValue) {
                int selectedIdx = pointListView.getSelectionModel().getSelectedIndex();

                // The x and y boxes are filled only when a point is selected and a path exists.
                if (selectedIdx > -1 && Util.getPathIndex() != -1) { //if the selection is successful
                    Waypoint currentlySelected = WaypointStorage.getInstance().getCurrentlySelected();
                    xText.setText("" + currentlySelected.getX());
                    yText.setText("" + currentlySelected.getY());
                    drawPath();
                }
            }
        });

        // The selection is adjusted after any key, but the size check at its end only changes it
        // after a deletion shortens the list.
        pointListView.setOnKeyPressed(new EventHandler<KeyEvent>() {
            @Override
            public void handle(KeyEvent keyEvent) {
                int selectedPoint = pointListView.getSelectionModel().getSelectedIndex();
                if(keyEvent.getCode().equals(KeyCode.BACK_SPACE) || keyEvent.getCode().equals(KeyCode.DELETE)) //checks if the key was a backspace or delete
                {
                    WaypointStorage.getInstance().deleteCurrentlySelectedPoint();
                    // Neighbouring paths share an endpoint. If the deleted point was the last one
                    // (its old index now equals the size), one remains and a next path exists, a
                    // copy of the new last point is inserted at the front of the next path.
                    if (selectedPoint > 0 && selectedPoint == WaypointStorage.getInstance().getPoints(Util.getPathIndex()).size() && Util.getPathIndex() < WaypointStorage.getInstance().getMasterArray().size() - 1) {
                        Waypoint lastPoint = WaypointStorage.getInstance().getPoints(Util.getPathIndex()).get(WaypointStorage.getInstance().getPoints(Util.getPathIndex()).size() - 1);
                        Waypoint newPoint = lastPoint.copyToNewPath(Util.getPathIndex() + 1);

                        //the new last point also becomes the first point of the next path
                        WaypointStorage.getInstance().getPoints(Util.getPathIndex() + 1).add(0, newPoint);


                    } else if (selectedPoint == 0 && Util.getPathIndex() > 0 && WaypointStorage.getInstance().getPoints(Util.getPathIndex()).size() > 0) {

                        Waypoint firstPoint = WaypointStorage.getInstance().getPoints(Util.getPathIndex()).get(0);
                        Waypoint newPoint = firstPoint.copyToNewPath(Util.getPathIndex() - 1);



                        WaypointStorage.getInstance().getPoints(Util.getPathIndex() - 1).add(newPoint);
                    }
                    pointListView.getItems().clear();
                    pointListView.getItems().addAll(WaypointStorage.getInstance().getDescriptions(Util.getPathIndex()));
                    drawPath();
                }
                // If the deleted point was the last in the list, the selection steps back one.
                // Example: 4 points, delete index 3, size becomes 3, so index 2 is selected.
                selectedPoint = (WaypointStorage.getInstance().getCurrentlySelectedPath().size() == selectedPoint) ? selectedPoint - 1 : selectedPoint;  //checks if we should adjust for the deleted point or not
                pointListView.getSelectionModel().select(selectedPoint); //moves up to where the point was deleted and selects that point
            }
        });


        //click anywhere to add a point.
        field.setOnMouseClicked(click -> {
            // Clicks on the field add nothing unless a path is selected.
            if (Util.getPathIndex() != -1) {
                // The origin boxes are stored before the waypoint is built, so the new point sees
                // the current origin. Both boxes must hold parseable numbers.
                WaypointStorage.getInstance().setOriginX(Double.parseDouble(originX.getText()));
                WaypointStorage.getInstance().setOriginY(Double.parseDouble(originY.getText()));

                context.setFill(Color.GREEN);
                PixelPoint pixel = new PixelPoint(click.getX(), click.getY());

                Waypoint.InterpolationMethod method;
                if (interpolationMethod.getValue().equals("Linear")) {
                    method = Waypoint.InterpolationMethod.Linear;
                } else {
                    method = Waypoint.InterpolationMethod.Arc;
                }

                //creates a new waypoint from the results of clicking on the screen
                Waypoint point = new Waypoint(pixel, Double.parseDouble(startHeadingText.getText()), Double.parseDouble(snapDelayText.getText()), pathListView.getSelectionModel().getSelectedIndex(), method);


                //add this point to the point and path index that we are currently working on.
                addWaypoint(point, Util.getPathIndex());
                Util.refreshPointListView(); //refresh the list view.
                drawPath(); //redraw the path with the new Waypoint.
                // Selecting the newest point fires the point-selection listener, which copies its
                // coordinates into the x and y boxes.
                pointListView.getSelectionModel().select(pointListView.getItems().size() - 1); //set selection to the newest point.

            }
        });
        //The following two mouseevents are really important, we need to be able to set the options of the waypoints.
        //line up with vision boolean

        lineUpWithVision.setOnMouseClicked(new EventHandler<MouseEvent>() {
            @Override
            public void handle(MouseEvent mouseEvent) {
                WaypointStorage.getInstance().getCurrentlySelectedPath().setLineUpWithVision(lineUpWithVision.isSelected());
            }
        });

        overrideConstraints.setOnMouseClicked(new EventHandler<MouseEvent>() {
            @Override
            public void handle(MouseEvent mouseEvent) {
                WaypointStorage.getInstance().getCurrentlySelectedPath().setOverrideConstraints(overrideConstraints.isSelected());
            }
        });
        //When you want to save a path name make sure it isn't null or empty and isn't already used.
        //Save the edited path.
        saveEditedPathButton.setOnMouseClicked(event -> {
            // A rename needs non-empty text, more than one path in the list, and a name not
            // already used.
            if((saveEditedPathText.getText() != null && !saveEditedPathText.getText().isEmpty()) && pathListView.getItems().size() > 1 && !pathListView.getItems().contains(saveEditedPathText.getText())) //make sure it isn't null and there are paths within the list view.
            {
                int index = pathListView.getSelectionModel().getSelectedIndex();
                WaypointStorage.getInstance().getMasterArray().get(index).setName(saveEditedPathText.getText());
                pathListView.getItems().set(index, saveEditedPathText.getText());
                pathListViewArr.set(index, saveEditedPathText.getText());
            }
        });
        //if you want to add a different named path we want to check that the path specified does not already exist
        addPathButton.setOnMouseClicked(new EventHandler<MouseEvent>() {
           @Override
           public void handle(MouseEvent mouseEvent) {
               String pathName = pathNameText.getText();
               if(pathListView.getItems().contains(pathName)) //Error dialog. the path name already exists.
               {
                   Alert alert = new Alert(Alert.AlertType.ERROR); //simple popup telling the user only one path name per path.
                   alert.setTitle("Cannot add existing pathname!");
                   alert.setHeaderText("Error!");
                   alert.setContentText("You are not allowed to add existing Path Names, please specify a different name.");
                   alert.showAndWait();
               }
               else{ //otherwise create a new path.
                   // The path is built from the text boxes before defaultTextBoxes resets them, so
                   // it takes the values shown when the button was clicked.
                   WaypointStorage.getInstance().addPath(pathFromTextBoxes(pathName));
                   pathListView.getItems().add(pathName);
                   int i = pathListView.getItems().size() - 1;
                   pathListView.scrollTo(i);
                   pathListView.getSelectionModel().select(i);
                   pathListView.getFocusModel().focus(i);

                   //if the path selector is not at index 0 and we just created a new path make sure we set the starting point of the new path equal to the last point of the past path.
                   if(pathListView.getSelectionModel().getSelectedIndex() > 0 && WaypointStorage.getInstance().getCurrentlySelectedPath().size() == 0 && WaypointStorage.getInstance().getMasterArray().get(Util.getPathIndex() - 1).size() != 0)
                   {
                       //grab the reference point from the last points of the last index of the master array.
                       Waypoint point = WaypointStorage.getInstance().getPoints(Util.getPathIndex() - 1)
                               .get(WaypointStorage.getInstance().getPoints(Util.getPathIndex() - 1).size() - 1)
                               .copyToNewPath(pathListView.getSelectionModel().getSelectedIndex()); //move into the new path.
                       WaypointStorage.getInstance().addPoint(point);

                       Util.refreshPointListView();
                       pointListView.getSelectionModel().select(0);
                       drawPath();
                   }

                   //reset the text boxes to the defaults for a new path
                   defaultTextBoxes();
               }
           }
        });


       //Saves the path which we are currently working on. the saved item is a JSON object.
        saveJsonPathButton.setOnMouseClicked(new EventHandler<MouseEvent>() {
           @Override
           public void handle(MouseEvent mouseEvent) {
               String name = jsonPathName.getText();

               // A non-null auto name replaces whatever name was typed.
               if (WaypointStorage.getInstance().getAutoName() != null) //if (isAutoMode)
               {
                   name = WaypointStorage.getInstance().getAutoName();
               }
               // Typed point coordinates and origin are stored before the file is written.
               readTextBoxes();
               try {
                   JSONUtils.writeJSONPath(name);
               } catch (IOException e) { //the file could not be written: tell the user instead of passing over it.
                   Alert alert = new Alert(Alert.AlertType.ERROR);
                   alert.setTitle("Cannot save path!");
                   alert.setHeaderText("Error!");
                   alert.setContentText("The paths were not saved: " + e.getMessage());
                   alert.showAndWait();
               }
           }
        });
    }

    /**
     * Sets all the text boxes in PathGenerator to the given values
     * @param startHeading start heading of current path
     * @param startVelocity start velocity of current path
     * @param endHeading end heading of current path
     * @param endVelocity end velocity of current path
     * @param snapDelay delay to snap of current path
     * @param lineUpWithVision whether the current path should align the robot with vision
     * @param overrideConstraints override constraints flag of current path
     * @param maxVelocity max velocity of path
     * @param maxAcceleration max acceleration of path
     * @param maxCentAccel max centripetal acceleration of path
     * @param originX x of origin
     * @param originY y of origin
     */
    public void setTextBoxes(double startHeading, double startVelocity, double endHeading, double endVelocity, double snapDelay, boolean lineUpWithVision, boolean overrideConstraints, double maxVelocity, double maxAcceleration, double maxCentAccel, double originX, double originY)
    {
        startHeadingText.setText(Double.toString(startHeading));
        startingVelocityText.setText(Double.toString(startVelocity));
        endHeadingText.setText(Double.toString(endHeading));
        endingVelocityText.setText(Double.toString(endVelocity));
        snapDelayText.setText(Double.toString(snapDelay));
        this.lineUpWithVision.setSelected(lineUpWithVision);
        this.overrideConstraints.setSelected(overrideConstraints);
        maxVelText.setText(Double.toString(maxVelocity));
        maxAccelText.setText(Double.toString(maxAcceleration));
        maxCentAccelText.setText(Double.toString(maxCentAccel));
        this.originX.setText(Double.toString(originX));
        this.originY.setText(Double.toString(originY));
    }

    /**
     * Values come from the currently selected path and the stored origin.
     */
    public void setTextBoxes(int pathIndex)
    {
        Path path = WaypointStorage.getInstance().getCurrentlySelectedPath();
        setTextBoxes(path.getStartHeading(), path.getStartVelocity(), path.getEndHeading(), path.getEndVelocity(), path.getSnapDelay(), path.isLineUpWithVision(), path.isOverrideConstraints(), path.getMaxVelocity(), path.getMaxAccel(), path.getMaxCentAccel(), WaypointStorage.getInstance().getOriginX(), WaypointStorage.getInstance().getOriginY() );
    }

    /**
     * These are the Constants defaults, as set in setup. The origin is kept from storage rather
     * than reset.
     */
    public void defaultTextBoxes()
    {
        //these are the settings used for a new path
        setTextBoxes(Constants.START_HEADING_DEFAULT, Constants.START_VELOCITY_DEFAULT, Constants.END_HEADING_DEFAULT, Constants.END_VELOCITY_DEFAULT, Constants.SNAP_DELAY_DEFAULT, false, false, Constants.MAX_VELOCITY_DEFAULT, Constants.MAX_ACCEL_DEFAULT, Constants.MAX_CENT_ACCEL_DEFAULT, WaypointStorage.getInstance().getOriginX(), WaypointStorage.getInstance().getOriginY());
    }

    /**
     * Imports the values of all the text boxes in PathGenerator based on the given json object
     * @param jo the top-level json object
     * @param currentPathIndex index of the path within "paths"
     */
    public void importTextBoxFromJSON(JSONObject jo, int currentPathIndex)
    {
        JSONArray paths = (JSONArray)jo.get("paths");
        JSONObject path = (JSONObject)paths.get(currentPathIndex);
        JSONObject startState = (JSONObject)path.get("startState"); //startState is a json object in itself
        JSONObject endState = (JSONObject)path.get("endState");
        JSONObject constraints = (JSONObject)path.get("constraints");

        //these retrieved variables are set into the correct text boxes

        setTextBoxes(((Double)startState.get("heading")), ((Double)startState.get("velocity")), ((Double)endState.get("heading")), ((Double)endState.get("velocity")), ((Double)path.get("snapDelay")), ((Boolean)path.get("lineUpWithVision")), ((Boolean)constraints.get("overrideConstraints")), ((Double)constraints.get("maxVelocity")), ((Double)constraints.get("maxAcceleration")), ((Double)constraints.get("maxCentripetalAcceleration")), ((Double)((JSONObject)jo.get("origin")).get("x")), ((Double)((JSONObject)jo.get("origin")).get("y")));
    }

    /**
     * if we are to add a new path we should add it first by doing pathFromTextBoxes()
     * @param name name of the new path
     * @return a new path built from the text box values
     */
    public Path pathFromTextBoxes(String name)
    {
        //get the parameters from the text boxes
        double startingVelocity = Double.parseDouble(startingVelocityText.getText());
        double startingHeading = Double.parseDouble(startHeadingText.getText());
        double endingVelocity = Double.parseDouble(endingVelocityText.getText());
        double endingHeading = Double.parseDouble(endHeadingText.getText());
        double snapDelay = Double.parseDouble(snapDelayText.getText());
        boolean lineUpWithVision = this.lineUpWithVision.isSelected();
        boolean override = overrideConstraints.isSelected();
        double maxVelocity = Double.parseDouble(maxVelText.getText());
        double maxAccel = Double.parseDouble(maxAccelText.getText());
        double maxCentAccel = Double.parseDouble(maxCentAccelText.getText());

        //use the parameters to create a new path
        return new Path(Util.getPathIndex(), name, startingVelocity, startingHeading, endingVelocity, endingHeading, snapDelay, lineUpWithVision, override, maxVelocity, maxAccel, maxCentAccel);
    }

    /**
     * This uses the same parsing rules as pathFromTextBoxes, but it updates the selected path in
     * place instead of creating one.
     */
    public void refreshPathFromTextBoxes()
    {
        //get the parameters from the text boxes
        double startingVelocity = Double.parseDouble(startingVelocityText.getText());
        double startingHeading = Double.parseDouble(startHeadingText.getText());
        double endingVelocity = Double.parseDouble(endingVelocityText.getText());
        double endingHeading = Double.parseDouble(endHeadingText.getText());
        double snapDelay = Double.parseDouble(snapDelayText.getText());
        boolean lineUpWithVision = this.lineUpWithVision.isSelected();
        boolean override = overrideConstraints.isSelected();
        double maxVelocity = Double.parseDouble(maxVelText.getText());
        double maxAccel = Double.parseDouble(maxAccelText.getText());
        double maxCentAccel = Double.parseDouble(maxCentAccelText.getText());

        //use the parameters to refresh the currently selected path
        WaypointStorage.getInstance().getCurrentlySelectedPath().refresh(startingVelocity, startingHeading, endingVelocity, endingHeading, snapDelay, lineUpWithVision, override, maxVelocity, maxAccel, maxCentAccel);
    }

    public void readTextBoxes()
    {
        // The point index is saved before the edits and reselected afterwards.
        int oldRawIndex = pointListView.getSelectionModel().getSelectedIndex();
        if(pointListView.getSelectionModel().getSelectedIndex() != -1)
        {
            double x = Double.parseDouble(xText.getText());
            double y = Double.parseDouble(yText.getText());
            // Editing the first point of a later path also moves the last point of the previous
            // path. Editing the last point of a path that is not the last also moves the first
            // point of the next path. This keeps shared endpoints equal.
            if(Util.getPathIndex() > 0 && Util.getPointIndex() == 0)
            {
                Path previous = WaypointStorage.getInstance().getMasterArray().get(Util.getPathIndex() - 1);
                previous.get(previous.size() - 1).updateFromTextBox(x, y);
            } else if (Util.getPointIndex() == WaypointStorage.getInstance().getMasterArray().get(Util.getPathIndex()).size() - 1 && Util.getPathIndex() < WaypointStorage.getInstance().getMasterArray().size() - 1)
            {
                Path next = WaypointStorage.getInstance().getMasterArray().get(Util.getPathIndex() + 1);
                next.get(0).updateFromTextBox(x, y);
            }
            WaypointStorage.getInstance().getCurrentlySelected().updateFromTextBox(x, y);
        }
        WaypointStorage.getInstance().setOriginX(Double.parseDouble(originX.getText()));
        WaypointStorage.getInstance().setOriginY(Double.parseDouble(originY.getText()));

        pointListView.getSelectionModel().select(oldRawIndex);
        drawPath();
    }

    /**
     * Adds a given point to the end of the given path, correcting the other paths as well
     *
     * @param point
     * @param pathIndex
     */
    public void addWaypoint(Waypoint point, int pathIndex) {
        //maintain index fields of previous and next paths
        if (WaypointStorage.getInstance().getMasterArray().size() > Util.getPathIndex() + 1) {
            WaypointStorage.getInstance().getPoints(pathIndex + 1).setWithPathIndex(0, pathIndex + 1, point);
        }

        WaypointStorage.getInstance().getPoints(pathIndex).add(point);
    }

    /**
     * Draws a path using the points
     */
    public void drawPath() {
        context.clearRect(0, 0, field.getWidth(), field.getHeight());  //clears points

        context.setStroke(Color.GREEN);
        context.setFill(Color.GREEN);

        int lastNonArcIndex; //holds the index of the last non-arc point drawn, to avoid drawing arcs with less than 3 points
        ArrayList<Waypoint> wayPointsToGraph;
        Waypoint wayPoint;
        PixelPoint screenCoordinate;

        for(int j = 0; j < WaypointStorage.getInstance().getMasterArray().size(); j++)
        {
            wayPointsToGraph = WaypointStorage.getInstance().getPoints(j);
            lastNonArcIndex = 0;

            for (int i = 0; i < wayPointsToGraph.size(); i++) { //traverses all points

                wayPoint = wayPointsToGraph.get(i); //grabs the current point being processed
                screenCoordinate = wayPoint.getAssociatedPixelPoint(); //gets the point's on-screen position

                //One shape to ensure all connection points are one colour
                //We will store the most recent path index for color changing in refreshColors()

                Util.refreshColors(wayPoint.getPathIndex(), pathListView.getSelectionModel().getSelectedIndex(), context);

                // The first point of every path after the first is joined to the last point of the
                // previous path, when that path has one.
                if (i == 0 && j > 0 && WaypointStorage.getInstance().getPoints(j - 1).size() > 0) //if this is the first point of a series, make the point but then join it to the previous series
                {
                    context.fillOval(screenCoordinate.getX() - pointRadius, screenCoordinate.getY() - pointRadius, 2 * pointRadius, 2 * pointRadius);
                    context.strokeLine(WaypointStorage.getInstance().getPoints(j).get(i).getAssociatedPixelPoint().getX(), WaypointStorage.getInstance().getPoints(j).get(i).getAssociatedPixelPoint().getY(), WaypointStorage.getInstance().getPoints(j - 1).get(WaypointStorage.getInstance().getPoints(j - 1).size() - 1).getAssociatedPixelPoint().getX(), WaypointStorage.getInstance().getPoints(j - 1).get(WaypointStorage.getInstance().getPoints(j - 1).size() - 1).getAssociatedPixelPoint().getY());
                } else if (i != 0 && !(wayPoint.getInterpolationMethod().equals(Waypoint.InterpolationMethod.Arc) && i - lastNonArcIndex < 2)) //if this isn't an arc waypoint, or there are not yet three non-arc points in this path
                {
                    // An Arc point draws a curve only when it is exactly two points past the last
                    // non-arc point. For L0, A1, A2: at i=1 the gap is 1, so only a dot is drawn
                    // (last else branch); at i=2 the gap is 2, so a curve through points 0, 1 and
                    // 2 is drawn and lastNonArcIndex becomes 2.
                    if (wayPoint.getInterpolationMethod() == Waypoint.InterpolationMethod.Arc && i - lastNonArcIndex == 2) {
                        lastNonArcIndex = i;
                        Waypoint p1 = WaypointStorage.getInstance().getPoints(j).get(i - 2), p2 = WaypointStorage.getInstance().getPoints(j).get(i - 1), p3 = WaypointStorage.getInstance().getPoints(j).get(i); //gets the three points necessary to draw an arc.

                        // One curve spans three points, and the checks below would otherwise draw
                        // some curves twice. Drawing only from a Linear start, or from an Arc
                        // start at an even index, gives one curve per group.
                        if ((p1.getInterpolationMethod() == Waypoint.InterpolationMethod.Linear && p3.getInterpolationMethod() == Waypoint.InterpolationMethod.Arc && p2.getInterpolationMethod() == Waypoint.InterpolationMethod.Arc) || (p1.getInterpolationMethod() == Waypoint.InterpolationMethod.Arc && p2.getInterpolationMethod() == Waypoint.InterpolationMethod.Arc && i % 2 == 0)) { //checks that this path has not yet been drawn (one arc curve is defined by three points, but two curves will be checked for each arc, so curves will be double drawn)
                            ArcHandler.ArcObj arc = ArcHandler.arcFromPixelPoints(p1.getAssociatedPixelPoint(), p2.getAssociatedPixelPoint(), p3.getAssociatedPixelPoint()); //use the pixel coordinates of the three points to calculate the circle that makes the arc

                            context.setStroke(Color.GREEN);
                            context.setLineWidth(5);

                            // The sweep angle is arc.arcExtent divided by arc.h. The loops below
                            // scale cos and sin by the same arc.h around arc.circle.center, so the
                            // two uses must stay consistent.
                            double totalArcAngle = arc.arcExtent / arc.h;
                            double startAngle = Math.toRadians(arc.startAngle);
                            double endAngle = startAngle + totalArcAngle;

                            // Converting to degrees and back to radians leaves the atan2 result in
                            // radians, the same unit as startAngle and endAngle.
                            double p2Angle = Math.toDegrees(Math.atan2(p2.getAssociatedPixelPoint().getY() - arc.circle.center.y, p2.getAssociatedPixelPoint().getX() - arc.circle.center.x));
                            p2Angle = Math.toRadians(p2Angle);

                            // The step is 0.01 rad. A quarter turn (about 1.571 rad) gives 158
                            // samples and 157 line segments.
                            double angleStep = .01;
                            boolean first = true;
                            PixelPoint prev = new PixelPoint(arc.start.getX(), arc.start.getY());

                            // If p2's angle lies between the start and end angles, the arc is
                            // sampled by increasing angle. Otherwise the end is moved back a full
                            // turn (2π) and the arc is sampled by decreasing angle, so the curve
                            // still passes the side p2 is on.
                            if (p2Angle > startAngle && p2Angle < endAngle) {
                                for (double k = startAngle; k < endAngle; k += angleStep) {
                                    PixelPoint temp = new PixelPoint(arc.circle.center.x + arc.h * Math.cos(k), arc.circle.center.y + arc.h * Math.sin(k));
                                    Util.refreshColors(wayPoint.getPathIndex(), pathListView.getSelectionModel().getSelectedIndex(), context);
                                    // The first sample only seeds prev, so no segment is drawn
                                    // from the arc.start value that prev was built from.
                                    if(!first) {
                                        context.strokeLine(temp.getX(), temp.getY(), prev.getX(), prev.getY());
                                    }
                                    else
                                    {
                                        first = false;
                                    }
                                    prev = temp;
                                }
                            } else {
                                endAngle = endAngle - 2 * Math.PI;
                                for (double k = startAngle; k > endAngle; k -= angleStep) {
                                    PixelPoint temp = new PixelPoint(arc.circle.center.x + arc.h * Math.cos(k), arc.circle.center.y + arc.h * Math.sin(k));
                                    Util.refreshColors(wayPoint.getPathIndex(), pathListView.getSelectionModel().getSelectedIndex(), context);
                                    if(!first) {
                                        context.strokeLine(temp.getX(), temp.getY(), prev.getX(), prev.getY());
                                    }
                                    else
                                    {
                                        first = false;
                                    }
                                    prev = temp;
                                }
                            }
                        }
                    } else if (wayPoint.getInterpolationMethod() == Waypoint.InterpolationMethod.Linear && i >= 1) //if this point is linear
                    {
                        lastNonArcIndex = i;
                        Util.refreshColors(wayPoint.getPathIndex(), pathListView.getSelectionModel().getSelectedIndex(), context);
                        context.fillOval(WaypointStorage.getInstance().getPoints(j).get(i).getAssociatedPixelPoint().getX() - pointRadius, WaypointStorage.getInstance().getPoints(j).get(i).getAssociatedPixelPoint().getY() - pointRadius, 2 * pointRadius, 2 * pointRadius);

                        if (i > 0) {
                            context.strokeLine(WaypointStorage.getInstance().getPoints(j).get(i).getAssociatedPixelPoint().getX(), WaypointStorage.getInstance().getPoints(j).get(i).getAssociatedPixelPoint().getY(), WaypointStorage.getInstance().getPoints(j).get(i - 1).getAssociatedPixelPoint().getX(), WaypointStorage.getInstance().getPoints(j).get(i - 1).getAssociatedPixelPoint().getY());
                        }
                    } else {
                        System.err.println("Graph type exception");
                    }
                } else {
                    context.fillOval(screenCoordinate.getX() - pointRadius, screenCoordinate.getY() - pointRadius, 2 * pointRadius, 2 * pointRadius);
                }
            }
        }

        // The selected point is drawn after all paths, so its marker sits on top.
        if (pointListView.getSelectionModel().getSelectedItems().size() > 0) //if there are items selected in this java list (in theory maximum of one)
        {
            PixelPoint currentPoint = WaypointStorage.getInstance().getCurrentlySelected().getAssociatedPixelPoint(); //gets the point's on-screen position
            Util.drawPointSelected(currentPoint, context);
        }

        // Heading markers need at least two points, one each for the start and end heading.
        if(Util.getPathIndex() != -1 && WaypointStorage.getInstance().getCurrentlySelectedPath().size() > 1) //if we have a selected path that has more than one point
        {
            PixelPoint firstPoint = WaypointStorage.getInstance().getCurrentlySelectedPath().get(0).getAssociatedPixelPoint();
            PixelPoint lastPoint = WaypointStorage.getInstance().getCurrentlySelectedPath().get(WaypointStorage.getInstance().getCurrentlySelectedPath().size() - 1).getAssociatedPixelPoint();
            Util.drawHeadingIndicator(firstPoint, WaypointStorage.getInstance().getCurrentlySelectedPath().getStartHeading(), context);
            Util.drawHeadingIndicator(lastPoint, WaypointStorage.getInstance().getCurrentlySelectedPath().getEndHeading(), context);
        }
    }

    public void setJSONPathName(String fileName) {
        jsonPathName.setText(fileName);
    }
}
