package main;

import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.simple.JSONArray;
import org.json.simple.JSONValue;

/**
 * Class to serialize the objects in this program to a JSON file
 * <br>
 */

public class JSONUtils {
    /**
     * Writes the JSON object file to a file
     *
     * @param filename Name of the file
     * @throws IOException if the file cannot be written
     */
    public static void writeJSONPath(String filename) throws IOException {
        // Creates JSON Object to hold info
        Map parent = new LinkedHashMap();

        // Adds filename to JSON Object
        parent.put("autoName", filename);

        // Adds timestamp to JSON object
        SimpleDateFormat formatter = new SimpleDateFormat();
        // SimpleDateFormat with no pattern uses the default locale's short date-time style, so
        // lastModified text varies by machine.
        Date date = new Date();
        String timeStamp = formatter.format(date);
        parent.put("lastModified", timeStamp);

        // Adds origin point to JSON object
        Map origin = new LinkedHashMap();
        // LinkedHashMap keeps insertion order, so keys appear in the file in the order they are
        // put.
        origin.put("x", WaypointStorage.getInstance().getOriginX());
        origin.put("y", WaypointStorage.getInstance().getOriginY());
        parent.put("origin", origin);

        /**
         * Section of code to handle paths
         */
        JSONArray pathList = new JSONArray(); // Arraylist to hold paths
        // Iterates through each path and adds relative information; path name, processes waypoint list for path
        for (int pathIndex = 0; pathIndex < WaypointStorage.getInstance().getMasterArray().size(); pathIndex++) {
            // Paths are written in master-array order; each Path is itself its waypoint list,
            // iterated below.
            Path currentPath = WaypointStorage.getInstance().getMasterArray().get(pathIndex);
            Map path = new LinkedHashMap();

            path.put("name", currentPath.getName()); // Adds path name

            JSONArray wayPointList = new JSONArray(); // Arraylist to hold waypoints of a path
            /**
             * Iterates through each waypoint in the current path
             */
            for (Waypoint waypoint : WaypointStorage.getInstance().getMasterArray().get(pathIndex)) {
                Map waypointObject = new LinkedHashMap();
                waypointObject.put("x", waypoint.getX());
                waypointObject.put("y", waypoint.getY());
                // Stored as the enum's toString text; a reader must map that same text back.
                waypointObject.put("interpolationMethod", waypoint.getInterpolationMethod().toString());

                wayPointList.add(waypointObject); // Adds waypoint to list of waypoints
            }
            path.put("waypoints", wayPointList);
            /**
             * Section of code to handle starting state
             */
            Map startState = new LinkedHashMap();
            startState.put("velocity", currentPath.getStartVelocity());
            startState.put("heading", currentPath.getStartHeading());
            path.put("startState", startState);

            /**
             * Section of code to handle ending state
             */
            Map endState = new LinkedHashMap();
            endState.put("velocity", currentPath.getEndVelocity());
            endState.put("heading", currentPath.getEndHeading());
            path.put("endState", endState);

            /**
             * Section of code to handle motion constraints
             */
            Map constraints = new LinkedHashMap();
            // All four limits are written even when overrideConstraints is false.
            constraints.put("overrideConstraints", currentPath.isOverrideConstraints());
            constraints.put("maxVelocity", currentPath.getMaxVelocity());
            constraints.put("maxAcceleration", currentPath.getMaxAccel());
            constraints.put("maxCentripetalAcceleration", currentPath.getMaxCentAccel());
            path.put("constraints", constraints);

            path.put("snapDelay", currentPath.getSnapDelay()); // Adds snap delay info to JSON

            path.put("lineUpWithVision", currentPath.isLineUpWithVision()); // Adds vision line up info to JSON

            pathList.add(path); // Adds path to arrayList of paths
        }

        // Adds paths array to parent JSON object
        parent.put("paths", pathList);

        // Relative path resolved against the working directory; a missing AutonJSONs folder raises
        // IOException, and an existing file with this name is overwritten.
        try (FileWriter file = new FileWriter("src/main/deploy/AutonJSONs/" + filename)) {
            String JSONString = Util.formatJSONStr(JSONValue.toJSONString(parent), 4);

            System.out.println(JSONString);

            // Writes the JSON string to the file
            file.write(JSONString);
            file.flush();

        } catch (IOException e) {
            // The trace is printed and the exception passed on, so the caller can tell the file was not written.
            e.printStackTrace();
            throw e;
        }
    }

}
