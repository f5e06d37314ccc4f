package app.geom;

/**
 * A rectangle given by a location and a size.
 */
public class Bounds extends Rectangle {

    public Bounds(Point location, Dimension size) {
        super(location.getX(), location.getY(), size.getWidth(), size.getHeight());
    }
}
