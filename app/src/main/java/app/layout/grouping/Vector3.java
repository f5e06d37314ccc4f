package app.layout.grouping;

/**
 * A vector in three dimensions; the force layouter uses x and y and keeps z at 0.
 */
public class Vector3 {
    double x;
    double y;
    double z;

    Vector3(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public double getX() {
        return x;
    }

    public double getY() {
        return y;
    }

    /**
     * Writes this vector minus the other into result and returns result; this vector stays as it
     * is.
     */
    public MutableVector3 subtract(Vector3 other, MutableVector3 result) {
        result.set(x - other.x, y - other.y, z - other.z);
        return result;
    }
}
