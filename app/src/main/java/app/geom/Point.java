/*
 * Holds fixed coordinates and a shared origin constant; distances come from Math.hypot, and
 * equality and hash code both derive from the two coordinates, so points compare by value.
 */
package app.geom;

/**
 * An immutable point; equal coordinates make equal points.
 */
public class Point {

    public static final Point ORIGIN = new Point(0, 0);

    public final double x;
    public final double y;

    public Point() {
        this(0, 0);
    }

    public Point(double x, double y) {
        this.x = x;
        this.y = y;
    }

    public double getX() {
        return x;
    }

    public double getY() {
        return y;
    }

    /**
     * Works on raw coordinates, so callers such as Segment.length need not build Point objects.
     */
    public static double distance(double x1, double y1, double x2, double y2) {
        return Math.hypot(x2 - x1, y2 - y1);
    }

    public double distanceTo(double x, double y) {
        return distance(this.x, this.y, x, y);
    }

    public boolean equals(Object o) {
        return o instanceof Point && ((Point) o).x == x && ((Point) o).y == y;
    }

    public int hashCode() {
        return Double.hashCode(x) * 31 + Double.hashCode(y);
    }

    public String toString() {
        return "(" + x + ", " + y + ")";
    }
}
