/*
 * Keeps an edge's inner bends in order in a list, with its source and target offsets in two
 * fields. Each bend that is added or replaced is stored as a new Point. The copy constructor reads
 * the bends and end points of any other EdgeLayout.
 */
package app.labeling;

import app.geom.Point;

import java.util.ArrayList;
import java.util.List;

/**
 * An edge layout that stores its bends and end points.
 */
public class EdgeLayoutImpl implements EdgeLayout {

    /**
     * Inner bends in path order; getPoint and setPoint follow List indexing and throw for an index
     * outside 0 to pointCount() - 1.
     */
    private final List<Point> points = new ArrayList<>();
    /**
     * Both offsets start null, which stands for the node centre.
     */
    private Point sourcePoint;
    private Point targetPoint;

    public EdgeLayoutImpl() {
    }

    /** A copy of the given layout. */
    public EdgeLayoutImpl(EdgeLayout layout) {
        for (int i = 0; i < layout.pointCount(); i++) {
            points.add(layout.getPoint(i));
        }
        sourcePoint = layout.getSourcePoint();
        targetPoint = layout.getTargetPoint();
    }

    public int pointCount() {
        return points.size();
    }

    public Point getPoint(int index) {
        return points.get(index);
    }

    public void addPoint(double x, double y) {
        points.add(new Point(x, y));
    }

    public void setPoint(int index, double x, double y) {
        // Replaces an existing bend only; use addPoint to append one.
        points.set(index, new Point(x, y));
    }

    public void clearPoints() {
        points.clear();
    }

    public Point getSourcePoint() {
        return sourcePoint;
    }

    public Point getTargetPoint() {
        return targetPoint;
    }

    public void setSourcePoint(Point offset) {
        sourcePoint = offset;
    }

    public void setTargetPoint(Point offset) {
        targetPoint = offset;
    }
}
