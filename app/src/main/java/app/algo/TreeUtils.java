package app.algo;

import app.graph.Edge;
import app.graph.EdgeCursor;
import app.graph.GraphMapRegistry;
import app.graph.Node;
import app.graph.NodeCursor;

import java.util.ArrayDeque;

/**
 * Rooting and checking trees.
 */
public class TreeUtils {

    /**
     * Directs the visible edges of the root's connected part away from the root: a breadth-first
     * search from the root reverses every edge that points towards the node it is reached from.
     * On a cycle the edge closing it points away from the node searched first. Other parts and a
     * null root leave the graph as it is.
     */
    public static void rootAt(GraphMapRegistry graph, Node root) {
        if (root == null) {
            return;
        }
        boolean[] seen = new boolean[graph.nodeCount()];
        boolean[] done = new boolean[graph.edgeCount()];
        ArrayDeque<Node> queue = new ArrayDeque<>();
        queue.add(root);
        seen[root.index()] = true;
        while (!queue.isEmpty()) {
            Node u = queue.poll();
            for (EdgeCursor ec = u.edges(); ec.ok(); ec.next()) {
                Edge e = ec.edge();
                if (done[e.index()]) {
                    continue;
                }
                done[e.index()] = true;
                if (e.source() != u) {
                    graph.reverseEdge(e);
                }
                if (!seen[e.target().index()]) {
                    seen[e.target().index()] = true;
                    queue.add(e.target());
                }
            }
        }
    }

    /**
     * Whether the visible graph is a tree directed away from its root: exactly one node has no
     * in-edge, every other node has exactly one, and all are reached from the root.
     */
    public static boolean isRootedTree(GraphMapRegistry graph) {
        Node root = null;
        for (NodeCursor nc = graph.nodes(); nc.ok(); nc.next()) {
            int in = nc.node().inDegree();
            if (in > 1 || in == 0 && root != null) {
                return false;
            }
            if (in == 0) {
                root = nc.node();
            }
        }
        if (root == null) {
            return false;
        }
        int reached = 0;
        ArrayDeque<Node> queue = new ArrayDeque<>();
        queue.add(root);
        while (!queue.isEmpty()) {
            reached++;
            for (NodeCursor nc = queue.poll().successors(); nc.ok(); nc.next()) {
                queue.add(nc.node());
            }
        }
        return reached == graph.nodeCount();
    }
}
