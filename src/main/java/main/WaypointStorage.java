/*
 * Single shared store of all paths and their waypoints, along with the field origin and the
 * autonomous routine name. Paths sit in masterList in index order, and that position is what a
 * point's path index and the UI's path selection refer to. Several methods take the current path
 * and point selections through Util, which ties them to PathGeneratorController's list views.
 * refreshFromJSONFile rebuilds the whole list from a parsed JSON object.
 */
package main;

import java.util.ArrayList;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

public class WaypointStorage {

    private static WaypointStorage instance;
    private double originX, originY;
    private String autoName;

    public static WaypointStorage getInstance() {
        // The instance is created on the first call, and every later call returns that same
        // instance.
        return instance != null ? instance : (instance = new WaypointStorage());
    }

    private ArrayList<Path> masterList = new ArrayList<>();
    /**
     * Counts points added across all paths; neither clear nor a reload from JSON resets it.
     */
    public static int numPoints = 0;

    public void clear() {
        masterList.clear();
    }

    public void refreshFromJSONFile(JSONObject obj) { //update stored points from JSONObject
        // Each path and its points get index i, which matches the path's position because the list
        // is emptied first and paths are then appended in file order.
        masterList.clear();
        autoName = (String) obj.get("autoName");
        JSONArray paths = (JSONArray) obj.get("paths");
        for(int i = 0; i < paths.size(); i ++) { //iterate through paths in file
            JSONObject pathObj = (JSONObject) paths.get(i);
            JSONArray waypoints = (JSONArray) pathObj.get("waypoints");
            JSONObject startStates = (JSONObject) pathObj.get("startState");
            JSONObject endStates = (JSONObject) pathObj.get("endState");
            JSONObject constraints = (JSONObject) pathObj.get("constraints");
            // Every key read here must be present with the cast type: a missing key unboxes null
            // and throws, and json-simple parses a whole number without a decimal point as Long,
            // which fails the double cast.
            Path tempPath = new Path(i, (String) pathObj.get("name"), (double) startStates.get("velocity"), (double) startStates.get("heading"), (double) endStates.get("velocity"), (double) endStates.get("heading"), (double) pathObj.get("snapDelay"), (boolean) pathObj.get("lineUpWithVision"), (boolean) constraints.get("overrideConstraints"), (double) constraints.get("maxVelocity"), (double) constraints.get("maxAcceleration"), (double) constraints.get("maxCentripetalAcceleration"));
            addPath(tempPath);
            System.out.println(endStates.get("velocity"));
            for (int j = 0; j < waypoints.size(); j++) { //create waypoints from json
                JSONObject currentPoint = (JSONObject) waypoints.get(j);
                // Loaded points take their saved interpolation method, with heading 0.
                Waypoint currentWaypoint = new Waypoint((double) currentPoint.get("x"),  (double) currentPoint.get("y"), i, Waypoint.InterpolationMethod.valueOf((String) currentPoint.get("interpolationMethod")));
                addPoint(currentWaypoint, i);
            }
        }
    }

    public void deleteCurrentlySelectedPoint() {
        Waypoint currentPoint = this.getCurrentlySelected();
        // The point is removed from every path that contains it, not only from the selected one.
        for(Path path : masterList) {
            if(path.contains(currentPoint)) {
                path.removeByName(currentPoint);
            }
        }
    }

    public void updateWaypoint(int index, Waypoint p) {
        // The target path comes from the UI selection, not from p's own path index.
        int pathIndex = Util.getPathIndex();
        p.setDescribeString("Point " + index + " (" + p.getX() + ", " + p.getY() + ")");
        masterList.get(pathIndex).set(index, p);
    }

    public ArrayList<String> getDescriptions(int pathIndex) {
        ArrayList<String> descriptions = new ArrayList<>();
        masterList.get(pathIndex).forEach(p -> {
            descriptions.add(p.getDescribeString());
        });
        return descriptions;
    }

    public void addPoint(Waypoint p, int requestedPath) {
        masterList.get(requestedPath).add(p);
        String pixelMessage = "Point " + numPoints + " (" + p.getX() + ", " + p.getY() + ")";
        p.setDescribeString(pixelMessage);
        numPoints++;
    }

    public void addPath(String name) {
        // The new path's index is the list size before adding, so it equals its position as long
        // as paths are only appended.
        masterList.add(new Path(masterList.size(), name));
    }

    public void addPath(Path path) {
        masterList.add(path);
    }

    public void addPoint(Waypoint p) {
        // Adds the point to the path currently selected in the path list view.
        addPoint(p, Util.getPathIndex());
    }

    public Waypoint getCurrentlySelected() {
        // With no point selected, returns the last point of the path before the selected one; a
        // point index equal to the selected path's size returns the last point of the following
        // path; otherwise it returns the selected point of the selected path.
        if(Util.getPointIndex() == -1) {
            Path tempPath = masterList.get(Util.getPathIndex() - 1);
            return tempPath.get(tempPath.size() - 1);
        } else if (Util.getPointIndex() == this.getCurrentlySelectedPath().size()){
            Path tempPath = masterList.get(Util.getPathIndex() + 1);
            return tempPath.get(tempPath.size() - 1);
        } else
            return masterList.get(Util.getPathIndex()).get(Util.getPointIndex());
    }

    public Path getCurrentlySelectedPath() {
        return masterList.get(Util.getPathIndex());
    }

    public Path getPoints(int pathIndex) {
        while(masterList.size() - 1 < Util.getPathIndex()) {
            continue;
        }
        return masterList.get(pathIndex);
    }
    
    public ArrayList<Path> getMasterArray() {
        // Returns the live list, so changes made by a caller alter the stored paths directly.
        return masterList;
    }

    public double getOriginX() {
        return originX;
    }

    public void setOriginX(double originX) {
        this.originX = originX;
    }

    public double getOriginY() {
        return originY;
    }

    public void setOriginY(double originY) {
        this.originY = originY;
    }

    public String getAutoName() {
        return autoName;
    }
}
