package app.layout.grouping;

/**
 * A vector whose coordinates can be changed; the force models write their results into one.
 */
public class MutableVector3 extends Vector3 {

    public MutableVector3() {
        super(0, 0, 0);
    }

    public void set(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    /** Sets the zero vector. */
    public void clear() {
        set(0, 0, 0);
    }

    /** Scales the vector to length 1; the zero vector stays zero. */
    public void normalize() {
        double length = Math.sqrt(x * x + y * y + z * z);
        if (length > 0) {
            scale(1 / length);
        }
    }

    public void scale(double factor) {
        set(x * factor, y * factor, z * factor);
    }
}
