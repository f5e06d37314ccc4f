package geom.region;

/**
 * One coordinate value of a point in a {@link GeometryKernel}.
 */
public class Coordinate {

    final double value;

    public Coordinate(double value) {
        this.value = value;
    }
}
