package main;

/**
 * A point on the field canvas, in pixels.
 */
public class PixelPoint {
    private final double x, y;

    public PixelPoint(double x, double y) {
        this.x = x;
        this.y = y;
    }

    public double getX() {return this.x;}
    public double getY() {return this.y;}
}
