package app.geom;

/**
 * A mutable direction vector, which can be brought to unit length and scaled in place.
 */
public class Direction {

    private double x;
    private double y;

    public Direction(double x, double y) {
        this.x = x;
        this.y = y;
    }

    public double getX() {
        return x;
    }

    public double getY() {
        return y;
    }

    public double length() {
        return Math.hypot(x, y);
    }

    /** Brings the vector to length 1; a zero vector stays as it is. */
    public void normalize() {
        double length = length();
        if (length > 0) {
            x /= length;
            y /= length;
        }
    }

    /** Multiplies the vector by the factor. */
    public void scale(double factor) {
        x *= factor;
        y *= factor;
    }

    public String toString() {
        return "<" + x + ", " + y + ">";
    }
}
