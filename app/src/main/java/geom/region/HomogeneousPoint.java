package geom.region;

/**
 * A point in homogeneous coordinates: it stands for the Cartesian point (x / w, y / w).
 * The weight w is positive.
 */
public class HomogeneousPoint {

    private final double x;
    private final double y;
    private final double w;

    public HomogeneousPoint(double x, double y, double w) {
        this.x = x;
        this.y = y;
        this.w = w;
    }

    public double getX() {
        return x;
    }

    public double getY() {
        return y;
    }

    public double getW() {
        return w;
    }
}
