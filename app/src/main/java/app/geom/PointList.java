package app.geom;

import app.graph.ListCell;
import app.graph.ListCursor;
import app.graph.NodeList2;

import java.util.Vector;

/**
 * A list of points, such as an edge path. It holds the given Point objects themselves.
 */
public class PointList extends NodeList2 {

    public PointList() {
    }

    public PointList(Vector points) {
        for (Object p : points) {
            add(p);
        }
    }

    public PointCursor pointCursor() {
        return new ListCursor(this, null);
    }

    public Point lastPoint() {
        return (Point) last();
    }

    /** A new list with the same points in reverse order. */
    public PointList reverse() {
        PointList reversed = new PointList();
        for (ListCell c = lastCell(); c != null; c = c.previous()) {
            reversed.add(c.getInfo());
        }
        return reversed;
    }

    public Point[] toPointArray() {
        Object[] objects = toArray();
        Point[] points = new Point[objects.length];
        System.arraycopy(objects, 0, points, 0, objects.length);
        return points;
    }

    /** The segments between consecutive points. */
    public SegmentCursor segments() {
        NodeList2 segments = new NodeList2();
        for (ListCell c = firstCell(); c != null && c.next() != null; c = c.next()) {
            segments.add(new Segment((Point) c.getInfo(), (Point) c.next().getInfo()));
        }
        return new ListCursor(segments, null);
    }

    /** The segment from point i to point i + 1, or null when there is none. */
    public Segment getSegment(int i) {
        Point[] points = toPointArray();
        return i >= 0 && i + 1 < points.length ? new Segment(points[i], points[i + 1]) : null;
    }
}
