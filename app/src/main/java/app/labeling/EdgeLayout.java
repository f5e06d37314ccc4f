package app.labeling;

import app.geom.Point;

/**
 * The geometry of an edge: its inner bends in absolute coordinates, and its source and target
 * points as offsets from the centres of its end nodes (null stands for the centre).
 */
public interface EdgeLayout {

    /** The number of inner bends. */
    int pointCount();

    Point getPoint(int index);

    /** Appends an inner bend. */
    void addPoint(double x, double y);

    void setPoint(int index, double x, double y);

    /** Removes all inner bends. */
    void clearPoints();

    default void clearBends() {
        clearPoints();
    }

    Point getSourcePoint();

    Point getTargetPoint();

    void setSourcePoint(Point offset);

    void setTargetPoint(Point offset);
}
