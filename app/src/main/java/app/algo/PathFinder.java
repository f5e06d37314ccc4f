package app.algo;

import app.graph.GraphMapRegistry;
import app.graph.Node;
import app.graph.NodeCursor;
import app.graph.NodeList;

import java.util.HashSet;
import java.util.Set;

/**
 * Finds simple paths in the visible part of a graph, edge directions ignored.
 */
public class PathFinder {

    /** A visible node of least degree (the first of equals), where a long path may begin; null if none. */
    public static Node findStart(GraphMapRegistry graph) {
        Node start = null;
        for (NodeCursor nc = graph.nodes(); nc.ok(); nc.next()) {
            if (start == null || nc.node().degree() < start.degree()) {
                start = nc.node();
            }
        }
        return start;
    }

    /**
     * A simple path from the start node: it steps on to the first neighbour not yet on the path
     * until there is none.
     */
    public static NodeList findPath(Node start) {
        NodeList path = new NodeList();
        Set<Node> onPath = new HashSet<>();
        for (Node v = start; v != null;) {
            path.add(v);
            onPath.add(v);
            Node next = null;
            for (NodeCursor nc = v.neighbors(); nc.ok() && next == null; nc.next()) {
                if (!onPath.contains(nc.node())) {
                    next = nc.node();
                }
            }
            v = next;
        }
        return path;
    }
}
