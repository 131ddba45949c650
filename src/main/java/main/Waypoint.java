/*
 * One point of a path, stored in inches relative to a movable origin, with its path index,
 * interpolation method, snap delay and heading. The pixel constructor turns a canvas position into
 * inches using the image center, Constants.pixelToInchesFactor and the origin held by
 * WaypointStorage. getAssociatedPixelPoint runs the reverse for drawing, so both results depend on
 * the origin current at the time of the call.
 */
package main;

public class Waypoint {
    private double x, y; //Coordinates of the point
    private double heading;
    public enum InterpolationMethod {Linear, Arc, Spline};
    private double snapDelay = Constants.SNAP_DELAY_DEFAULT;
    private InterpolationMethod currentInterpolationMethod;
    private int pathIndex;

    public Waypoint(double x, double y, int pathIndex, InterpolationMethod interpolationMethod) {
        this.x = x;
        this.y = y;
        this.pathIndex = pathIndex;
        this.currentInterpolationMethod = interpolationMethod;
        System.out.println("Waypoint (" + x + ", " + y + ") created on path " + pathIndex);
    }

    public Waypoint(PixelPoint pixelPoint, double heading, double snapDelay, int pathIndex, InterpolationMethod interpolationMethod) {
        double CENTER_POINT_X = 163.0, CENTER_POINT_Y = 122.0; //Center points of the image
        // tempX holds the vertical offset and tempY the horizontal one, but inchesPoint puts tempY
        // first, so x ends as the leftward offset and y as the upward one.
        double tempX = CENTER_POINT_Y - pixelPoint.getY(); //offset from center (Mirror of x's and y's)
        double tempY = CENTER_POINT_X - pixelPoint.getX();
        System.out.println(tempY + "," + tempX);
        // Each offset is scaled to inches and cut to a half inch, truncating toward zero: 3.7
        // gives 3.5 and -3.7 gives -3.5.
        double[] inchesPoint = new double[]{((int)(tempY * Constants.pixelToInchesFactor * 2)) / 2.0, ((int)(tempX * Constants.pixelToInchesFactor * 2)) / 2.0};
        this.x = inchesPoint[0] - WaypointStorage.getInstance().getOriginX(); //subtract origin offsets from x and y
        this.y = inchesPoint[1] - WaypointStorage.getInstance().getOriginY();
        this.heading = heading;
        this.snapDelay = snapDelay;
        this.pathIndex = pathIndex;
        this.currentInterpolationMethod = interpolationMethod;
        System.out.println("Waypoint (" + x + ", " + y + ") created on path " + pathIndex);
    }

    public PixelPoint getAssociatedPixelPoint() { //convert back from x, y to pixel point
        // Adds the origin back, divides by the factor and subtracts from the center, which inverts
        // the constructor except for the half-inch truncation, so the drawn point can sit slightly
        // off the original pixel.
        return new PixelPoint(-(x + WaypointStorage.getInstance().getOriginX()) / Constants.pixelToInchesFactor + 163.0, -(y + WaypointStorage.getInstance().getOriginY()) / Constants.pixelToInchesFactor + 122.0);
    }

    public double getX() {return this.x;}
    public void setX(double x) {this.x = x;}
    public double getY() {return this.y;}
    public void setY(double y) {this.y = y;}
    public InterpolationMethod getInterpolationMethod() {return this.currentInterpolationMethod;}
    public String getDescribeString() {
        return "(" + getX() + ", " + getY() + ")";
    }
    
    public void setDescribeString(String str) {
    }


    public int getPathIndex() {
        return this.pathIndex;
    }

    /**
     * Copies every field except heading from p into this instance, so references to it held
     * elsewhere see the new values.
     */
    public void replace(Waypoint p) {
        this.x = p.x;
        this.y = p.y;
        this.snapDelay = p.snapDelay;
        this.pathIndex = p.pathIndex;
        this.currentInterpolationMethod = p.currentInterpolationMethod;
    }

    public Waypoint copyToNewPath(int newPathIndex) {
        // The copy gets heading 0 and the default snap delay, since this constructor sets neither.
        return new Waypoint(this.x, this.y, newPathIndex, this.currentInterpolationMethod);
    }

    public void updateFromTextBox(double newX, double newY) {
        this.x = newX;
        this.y = newY;
    }

    public void setPathIndex(int pathIndex) {
        this.pathIndex = pathIndex;
    }

    @Override
    public String toString() {
        return "(" + this.x + ", " + this.y + ")";
    }
}
