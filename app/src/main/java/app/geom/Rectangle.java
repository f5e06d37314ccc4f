package app.geom;

/**
 * An immutable axis-parallel rectangle given by its upper left corner and its size.
 */
public class Rectangle extends Dimension {

    public final double x;
    public final double y;

    public Rectangle(double x, double y, double width, double height) {
        super(width, height);
        this.x = x;
        this.y = y;
    }

    /** The frame of the rectangle: the rectangle itself, since it cannot change. */
    public Rectangle getFrame() {
        return this;
    }

    public String toString() {
        return "[" + x + ", " + y + ", " + width + " x " + height + "]";
    }
}
