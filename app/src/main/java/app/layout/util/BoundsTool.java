package app.layout.util;

import app.graph.Node;
import app.graph.NodeCursor;
import app.labeling.Graph;

/**
 * Moves nodes into given bounds.
 */
public final class BoundsTool {

    private BoundsTool() {
    }

    /**
     * Centres the visible nodes of the graph, taken together with their sizes, in the rectangle,
     * and where they are wider or higher than it, draws them toward its centre so that their
     * extent shrinks to fit. Nodes keep their sizes. An empty graph is left as it is.
     */
    public static void placeInRect(Graph graph, double x, double y, double w, double h) {
        if (graph.nodeCount() == 0) {
            return;
        }
        double minx = Double.MAX_VALUE;
        double miny = Double.MAX_VALUE;
        double maxx = -Double.MAX_VALUE;
        double maxy = -Double.MAX_VALUE;
        for (NodeCursor nc = graph.nodes(); nc.ok(); nc.next()) {
            Node n = nc.node();
            minx = Math.min(minx, graph.getX(n));
            miny = Math.min(miny, graph.getY(n));
            maxx = Math.max(maxx, graph.getX(n) + graph.getWidth(n));
            maxy = Math.max(maxy, graph.getY(n) + graph.getHeight(n));
        }
        double cx = x + w / 2;
        double cy = y + h / 2;
        double dx = cx - (minx + maxx) / 2;
        double dy = cy - (miny + maxy) / 2;
        double fx = w / (maxx - minx);
        double fy = h / (maxy - miny);
        for (NodeCursor nc = graph.nodes(); nc.ok(); nc.next()) {
            Node n = nc.node();
            double px = fit(graph.getCenterX(n) + dx, graph.getWidth(n) / 2, cx, fx);
            double py = fit(graph.getCenterY(n) + dy, graph.getHeight(n) / 2, cy, fy);
            graph.setCenter(n, px, py);
        }
    }

    /** Scales the node's outer side toward c by f when f is below 1, keeping its half size. */
    private static double fit(double p, double half, double c, double f) {
        if (f >= 1.0) {
            return p;
        }
        return p < c ? c + (p - half - c) * f + half : c + (p + half - c) * f - half;
    }
}
