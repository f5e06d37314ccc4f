package app.algo;

import app.graph.EdgeCursor;
import app.graph.GraphMapRegistry;
import app.graph.Node;
import app.graph.NodeCursor;
import app.graph.NodeList;

import java.util.ArrayDeque;
import java.util.Deque;

/**
 * Orders of the nodes of a graph.
 */
public final class NodeOrders {

    private NodeOrders() {
    }

    /**
     * Every node of the graph once, each source of an edge before its target. Edges that close a
     * cycle are passed over, so the order holds for the rest.
     */
    public static NodeList topological(GraphMapRegistry graph) {
        // Depth-first search; a node is put in front of the list when all its successors are done.
        NodeList order = new NodeList();
        boolean[] seen = new boolean[graph.nodeCount()];
        for (NodeCursor nc = graph.nodes(); nc.ok(); nc.next()) {
            if (seen[nc.node().index()]) {
                continue;
            }
            seen[nc.node().index()] = true;
            Deque<Node> nodes = new ArrayDeque<>();
            Deque<EdgeCursor> cursors = new ArrayDeque<>();
            nodes.push(nc.node());
            cursors.push(nc.node().outEdges());
            while (!nodes.isEmpty()) {
                EdgeCursor ec = cursors.peek();
                if (ec.ok()) {
                    Node next = ec.edge().target();
                    ec.next();
                    if (!seen[next.index()]) {
                        seen[next.index()] = true;
                        nodes.push(next);
                        cursors.push(next.outEdges());
                    }
                } else {
                    cursors.pop();
                    order.addFirst(nodes.pop());
                }
            }
        }
        return order;
    }
}
