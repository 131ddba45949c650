/*
 * Static helpers for the path editor's JavaFX canvas and list views, plus a JSON pretty-printer.
 * The drawing helpers set stroke, fill and line width on the given GraphicsContext, so later
 * drawing on that context inherits those settings. The list helpers read the selections of
 * PathGeneratorController's two static list views and rebuild their items from the WaypointStorage
 * singleton, so those views must exist before any of them is called.
 */
package main;

import javafx.scene.canvas.GraphicsContext;
import javafx.scene.paint.Color;

public class Util {
    /**
     * The selected path is drawn in green and all others in black; both branches set width 5,
     * which overrides the width 2 left behind by the red indicator helpers.
     */
    public static void refreshColors(int pathIndex, int selectedPathIndex, GraphicsContext g) {
        if (pathIndex == selectedPathIndex) {
            g.setFill(Color.GREEN);
            g.setStroke(Color.GREEN);
            g.setLineWidth(5);
        } else {
            g.setFill(Color.BLACK);
            g.setStroke(Color.BLACK);
            g.setLineWidth(5);
        }
    }

    public static void drawHeadingIndicator(PixelPoint pointToDrawAround, double heading, GraphicsContext g) {
        g.setStroke(Color.RED);
        g.setLineWidth(2);
        int lineLen = 10;
        // The 10-pixel line points opposite the heading in degrees: heading 0 ends 10 pixels left
        // of the point, and heading 90 ends 10 pixels up, because canvas y grows downward.
        g.strokeLine(pointToDrawAround.getX(), pointToDrawAround.getY(), pointToDrawAround.getX() + lineLen * Math.cos(Math.toRadians(heading + 180)), pointToDrawAround.getY() + lineLen * Math.sin(Math.toRadians(heading + 180)));
    }

    public static void drawPointSelected(PixelPoint pointToDrawAround, GraphicsContext g) {
        g.setStroke(Color.RED);
        g.setLineWidth(2);
        // The 11-pixel box starts 4 pixels up and left of the point, so the ring spans x-4 to x+7.
        g.strokeOval(pointToDrawAround.getX() - 4, pointToDrawAround.getY() - 4, 11, 11);
    }

    public static int getPathIndex() {
        return PathGeneratorController.pathListView.getSelectionModel().getSelectedIndex();
    }

    public static int getPointIndex() {
        return PathGeneratorController.pointListView.getSelectionModel().getSelectedIndex();
    }

    public static void refreshPointListView() {
        PathGeneratorController.pointListView.getItems().clear();
        int selectedIndex = Util.getPathIndex();
        // With no path selected the index is -1, so the points of the first path are shown
        // instead.
        if (selectedIndex == -1)
            selectedIndex++;
        // Only points whose own path index matches the selected index are listed, so a point whose
        // stored index disagrees with its list's position is left out.
        for (Waypoint point : WaypointStorage.getInstance().getPoints(selectedIndex))
            if (point.getPathIndex() == selectedIndex)
                PathGeneratorController.pointListView.getItems().add(point.getDescribeString());
    }

    public static void refreshPathListView() {
        PathGeneratorController.pathListView.getItems().clear();
        for (Path path : WaypointStorage.getInstance().getMasterArray())
            PathGeneratorController.pathListView.getItems().add(path.getName());
    }

    /**
     * Re-indents compact JSON one char at a time. Outside quotes, an opening bracket adds
     * indentWidth and breaks the line, a closing bracket steps back first, a comma breaks the
     * line, a colon gets a space, and other whitespace is dropped. For {"a":1} with width 2 the
     * result is {, a newline, two spaces and "a": 1, then a newline and } with no padding.
     */
    public static String formatJSONStr(String jsonStr, int indentWidth) {
        char[] chars = jsonStr.toCharArray();
        String newline = System.lineSeparator();

        String ret = "";
        boolean beginQuotes = false;
        int indent = 0;

        for (int i=0; i<chars.length; i++) {
            char c = chars[i];

            if(c == '"') {
                ret += c; // add character to string and go to the next
                beginQuotes = !beginQuotes;
                continue;
            } //see if in quotes

            else if (!beginQuotes) { //skip next steps if in quotes
                switch (c) {
                    case '[':
                        ret += (c + newline + String.format("%" + (indent += indentWidth) + "s", ""));
                        continue;
                    case '{':
                        ret += (c + newline + String.format("%" + (indent += indentWidth) + "s", ""));
                        continue;
                    case ']':
                        // The > 0 guard avoids building "%0s", which String.format rejects for
                        // lacking a width, once the indent returns to zero.
                        ret += (newline + ((indent -= indentWidth) > 0 ? String.format("%" + indent + "s", "") : "") + c);
                        continue;
                    case '}':
                        ret += (newline + ((indent -= indentWidth) > 0 ? String.format("%" + indent + "s", "") : "") + c);
                        continue;
                    case ',':
                        ret += (c + newline + (indent > 0 ? String.format("%" + indent + "s", "") : ""));
                        continue;
                    case ':':
                        ret += (c + " ");
                        continue;
                }
                if (Character.isWhitespace(c))
                    continue;
            }
            // A backslash is copied together with the next char, which is then skipped, so an
            // escaped quote inside a string does not toggle beginQuotes.
            ret += (c + (c == '\\' ? String.valueOf(chars[++i]) : "")); //see if escaped character
        }
        return ret;
    }
}
