package app.labeling;

import app.geom.Point;
import app.geom.PointList;
import app.graph.Edge;

/**
 * Static helpers on edge and node layouts.
 */
public class LayoutUtils {

    private LayoutUtils() {
    }

    /**
     * Tidies the bends of an edge after its end points and bends were set: leading bends that lie
     * inside its source node and trailing bends that lie inside its target node are dropped, so
     * the path leaves and enters its nodes once.
     */
    public static void adjustEdgePath(Graph graph, Edge edge) {
        EdgeLayout layout = graph.getEdgeLayout(edge);
        int from = 0;
        int to = layout.pointCount();
        while (from < to && inside(layout.getPoint(from), graph.getLayout(edge.source()))) {
            from++;
        }
        while (to > from && inside(layout.getPoint(to - 1), graph.getLayout(edge.target()))) {
            to--;
        }
        if (from > 0 || to < layout.pointCount()) {
            Point[] kept = new Point[to - from];
            for (int i = from; i < to; i++) {
                kept[i - from] = layout.getPoint(i);
            }
            layout.clearPoints();
            for (Point p : kept) {
                layout.addPoint(p.getX(), p.getY());
            }
        }
    }

    /** Whether p lies strictly inside the node's box. */
    private static boolean inside(Point p, NodeLayout node) {
        return p.getX() > node.getX() && p.getX() < node.getX() + node.getWidth()
                && p.getY() > node.getY() && p.getY() < node.getY() + node.getHeight();
    }

    /**
     * The visible path of an edge in absolute coordinates: from its source point over its bends to
     * its target point (a null end point stands for the node centre), cut where it leaves the
     * source node's box and where it enters the target node's box, each box grown by
     * <code>gap</code> on every side. A path that lies wholly inside the grown boxes is empty.
     */
    public static PointList createPath(EdgeLayout edge, NodeLayout source, NodeLayout target,
            double gap) {
        int n = edge.pointCount();
        Point[] points = new Point[n + 2];
        points[0] = endPoint(source, edge.getSourcePoint());
        for (int i = 0; i < n; i++) {
            points[i + 1] = edge.getPoint(i);
        }
        points[n + 1] = endPoint(target, edge.getTargetPoint());
        Point[] reversed = new Point[n + 2];
        for (int i = 0; i < n + 2; i++) {
            reversed[i] = points[n + 1 - i];
        }
        // Both cuts as positions along the path: segment index plus the fraction along it.
        double from = exit(points, source, gap);
        double to = n + 1 - exit(reversed, target, gap);
        PointList path = new PointList();
        if (from < to) {
            path.add(pointAt(points, from));
            for (int i = (int) Math.floor(from) + 1; i < to; i++) {
                path.add(points[i]);
            }
            path.add(pointAt(points, to));
        }
        return path;
    }

    /**
     * The visible path of an edge of the graph: {@link #createPath} with no gap, from where the
     * edge leaves its source node's box to where it enters its target node's box.
     */
    public static PointList pathOf(Graph graph, Edge edge) {
        return createPath(graph.getLayout(edge), graph.getLayout(edge.source()),
                graph.getLayout(edge.target()), 0);
    }

    private static Point endPoint(NodeLayout node, Point offset) {
        double x = node.getX() + node.getWidth() / 2;
        double y = node.getY() + node.getHeight() / 2;
        return offset == null ? new Point(x, y) : new Point(x + offset.getX(), y + offset.getY());
    }

    private static boolean inside(Point p, NodeLayout node, double gap) {
        return p.getX() >= node.getX() - gap && p.getX() <= node.getX() + node.getWidth() + gap
                && p.getY() >= node.getY() - gap && p.getY() <= node.getY() + node.getHeight() + gap;
    }

    /**
     * Where the path first leaves the grown box of the node, as a position along it; 0 if it
     * starts outside, the last index if it never leaves.
     */
    private static double exit(Point[] points, NodeLayout node, double gap) {
        if (!inside(points[0], node, gap)) {
            return 0;
        }
        for (int i = 0; i + 1 < points.length; i++) {
            Point a = points[i];
            Point b = points[i + 1];
            if (!inside(b, node, gap)) {
                double dx = b.getX() - a.getX();
                double dy = b.getY() - a.getY();
                double t = 1;
                if (dx > 0) {
                    t = Math.min(t, (node.getX() + node.getWidth() + gap - a.getX()) / dx);
                } else if (dx < 0) {
                    t = Math.min(t, (node.getX() - gap - a.getX()) / dx);
                }
                if (dy > 0) {
                    t = Math.min(t, (node.getY() + node.getHeight() + gap - a.getY()) / dy);
                } else if (dy < 0) {
                    t = Math.min(t, (node.getY() - gap - a.getY()) / dy);
                }
                return i + t;
            }
        }
        return points.length - 1;
    }

    private static Point pointAt(Point[] points, double position) {
        int i = Math.min((int) Math.floor(position), points.length - 2);
        double t = position - i;
        Point a = points[i];
        Point b = points[i + 1];
        return new Point(a.getX() + t * (b.getX() - a.getX()), a.getY() + t * (b.getY() - a.getY()));
    }
}
