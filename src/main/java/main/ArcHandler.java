package main;

import javafx.scene.shape.Arc;
import javafx.scene.shape.ArcType;

public class ArcHandler {

    /**
     * Below this absolute determinant the three points are treated as colinear or coincident.
     */
    private static final double epsilon = 1e-7;

    /**
     * Computes the circle passing through three points.
     * Throws an IllegalArgumentException if the points are colinear or too close together.
     */
    private static Circle circleFromPoints(Point p1, Point p2, Point p3)
    {
        // offset is |p2|^2; bc and cd are half-differences of squared norms, the right-hand sides
        // of the two perpendicular-bisector equations.
        double offset = Math.pow(p2.x, 2) + Math.pow(p2.y, 2);
        double bc = ( Math.pow(p1.x, 2) + Math.pow(p1.y, 2) - offset )/2.0;
        double cd = (offset - Math.pow(p3.x, 2) - Math.pow(p3.y, 2))/2.0;
        // Determinant of the rows (p1-p2) and (p2-p3); it is zero exactly when the points are
        // colinear.
        double det = (p1.x - p2.x) * (p2.y - p3.y) - (p2.x - p3.x)* (p1.y - p2.y);

        // Thrown before the 1/det division below, which would otherwise produce huge or infinite
        // coordinates.
        if (Math.abs(det) < epsilon) { throw new IllegalArgumentException("Yeah, lazy."); }

        double idet = 1/det;

        // Cramer's rule on the bisector equations. Example: (0,0), (1,1), (2,0) give det -2,
        // center (1,0), radius 1.
        double centerx = (bc * (p2.y - p3.y) - cd * (p1.y - p2.y)) * idet;
        double centery = (cd * (p1.x - p2.x) - bc * (p2.x - p3.x)) * idet;
        // Radius is measured to p2; p1 and p3 lie at the same distance up to rounding.
        double radius = Math.sqrt( Math.pow(p2.x - centerx,2) + Math.pow(p2.y-centery,2));
        return new Circle(new Point(centerx,centery),radius);
    }

    static class Circle{
        final Point center;
        final double radius;
        public Circle(Point center, double radius) {
            this.center = center;
            this.radius = radius;
        }
        public String toString(){
            return "Center= "+center+", r="+radius;
        }
    }

    /**
     * Geometry is fixed at construction; getFXArc recomputes its angles from the points rather
     * than reading these fields.
     */
    static class ArcObj{
        /**
         * Arc along {@link Circle Circle C} from {@link PixelPoint PixelPoint start}
         * to {@link PixelPoint PixelPoint end}.
         */
        final Circle circle;
        final PixelPoint start;
        final PixelPoint end;

        final double x;
        final double y;
        final double w;
        final double h;
        final double startAngle;
        final double arcExtent;
        public ArcObj(Circle circle, PixelPoint start, PixelPoint end){
            this.circle = circle;
            this.start = start;
            this.end = end;
            // atan2 yields degrees in (-180, 180]; the smaller angle becomes the start, so the
            // span below is never negative.
            double angleToStart = Math.toDegrees(Math.atan2(start.getY()-circle.center.y, start.getX()-circle.center.x));
            double angleToEnd = Math.toDegrees(Math.atan2(end.getY()-circle.center.y, end.getX()-circle.center.x));
            startAngle = Math.min(angleToStart, angleToEnd);
            // Angle span in radians times radius, i.e. arc length. Example: 90 degrees on radius
            // 10 gives about 15.7.
            arcExtent = Math.toRadians(Math.abs(angleToEnd-angleToStart))*circle.radius;
            // x and y are the smaller endpoint coordinates; w and h both hold the radius.
            x = Math.min(start.getX(),end.getX());
            y = Math.min(start.getY(),end.getY());
            w = this.circle.radius;
            h = this.circle.radius;
        }

        /**
         * OPEN type draws only the curve, with no chord or radii; the length is the angle between the
         * endpoints, in degrees.
         */
        public Arc getFXArc(){
            Arc arc = new Arc();
            arc.setCenterX(circle.center.x);
            arc.setCenterY(circle.center.y);
            arc.setRadiusX(circle.radius);
            arc.setRadiusY(circle.radius);
            double angleToStart = Math.toDegrees(Math.atan2(start.getY()-circle.center.y, start.getX()-circle.center.x));
            double angleToEnd = Math.toDegrees(Math.atan2(end.getY()-circle.center.y, end.getX()-circle.center.x));
            double realStartAngle = Math.min(angleToStart, angleToEnd);

            arc.setStartAngle(realStartAngle);
            arc.setLength(Math.abs(angleToEnd-angleToStart));
            arc.setType(ArcType.OPEN);
            return arc;
        }
    }

    /**
     * Takes in 3 pixel points and returns an ArcObj on the circle through them, from the first to the third point.
     * If the points are colinear or are too close in proximity, it will throw.
     * @param p1Pixel First pixel point.
     * @param p2Pixel Second pixel point.
     * @param p3Pixel Third pixel point.
     * @return Constructed {@link ArcObj ArcObj} containing center and radius of the circle.
     */
    public static ArcObj arcFromPixelPoints(PixelPoint p1Pixel, PixelPoint p2Pixel, PixelPoint p3Pixel){
        // p2 only fixes the circle; the arc runs between the original PixelPoints p1 and p3.
        Point p1 = new Point (p1Pixel.getX(), p1Pixel.getY());
        Point p2 = new Point (p2Pixel.getX(), p2Pixel.getY());
        Point p3 = new Point (p3Pixel.getX(), p3Pixel.getY());
        Circle myCircle = circleFromPoints(p1,p2,p3);
        return new ArcObj(myCircle,p1Pixel,p3Pixel);
    }

    static class Point{
        final double x;
        final double y;
        public Point(double x, double y) {
            this.x = x;
            this.y = y;
        }
        public String toString(){
            return "("+x+","+y+")";
        }
    }
}
