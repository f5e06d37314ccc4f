package app.algo;

import app.graph.Edge;
import app.graph.EdgeCursor;
import app.graph.EdgeList;
import app.graph.EdgeMap;
import app.graph.GraphMapRegistry;
import app.graph.Node;
import app.graph.NodeCursor;
import app.graph.NodeMap;

import java.util.ArrayDeque;

/**
 * Splits the visible part of a graph into components, edge directions ignored.
 */
public class ComponentSplitter {

    /**
     * Splits the edges into biconnected components: two edges share a component iff they lie on a
     * common simple cycle, so components meet only at cut nodes. A self-loop forms a component of
     * its own.
     *
     * @param comp receives the component id, in 0..count-1, of every edge (by setInt)
     * @param partitionNodes receives true (by setBool) for every cut node
     * @return the number of components
     */
    public static int computeComponents(GraphMapRegistry graph, EdgeMap comp, NodeMap partitionNodes) {
        int[] disc = new int[graph.nodeCount()];
        int[] low = new int[graph.nodeCount()];
        int[] counters = new int[2]; // DFS time, components so far
        ArrayDeque<Edge> stack = new ArrayDeque<>();
        for (NodeCursor nc = graph.nodes(); nc.ok(); nc.next()) {
            Node v = nc.node();
            if (disc[v.index()] == 0 && visit(v, null, disc, low, counters, stack, comp, partitionNodes) > 1) {
                // a DFS root is a cut node iff it has more than one DFS child
                partitionNodes.setBool(v, true);
            }
        }
        for (EdgeCursor ec = graph.edges(); ec.ok(); ec.next()) {
            if (ec.edge().source() == ec.edge().target()) {
                comp.setInt(ec.edge(), counters[1]++);
            }
        }
        return counters[1];
    }

    /** Depth-first search from v, entered by the edge via; returns v's number of DFS children. */
    private static int visit(Node v, Edge via, int[] disc, int[] low, int[] counters, ArrayDeque<Edge> stack,
            EdgeMap comp, NodeMap partitionNodes) {
        disc[v.index()] = low[v.index()] = ++counters[0];
        int children = 0;
        for (EdgeCursor ec = v.edges(); ec.ok(); ec.next()) {
            Edge e = ec.edge();
            Node w = e.opposite(v);
            if (e == via || w == v) {
                continue;
            }
            if (disc[w.index()] == 0) {
                stack.push(e);
                children++;
                visit(w, e, disc, low, counters, stack, comp, partitionNodes);
                low[v.index()] = Math.min(low[v.index()], low[w.index()]);
                if (low[w.index()] >= disc[v.index()]) {
                    // v separates w's subtree: the edges stacked since e form one component
                    if (via != null) {
                        partitionNodes.setBool(v, true);
                    }
                    Edge f;
                    do {
                        f = stack.pop();
                        comp.setInt(f, counters[1]);
                    } while (f != e);
                    counters[1]++;
                }
            } else if (disc[w.index()] < disc[v.index()]) {
                stack.push(e);
                low[v.index()] = Math.min(low[v.index()], disc[w.index()]);
            }
        }
        return children;
    }

    /**
     * The visible edges grouped by their component id, each list in edge order.
     *
     * @return an array of numComp lists; list i holds the edges with id i
     */
    public static EdgeList[] toEdgeLists(GraphMapRegistry graph, EdgeMap comp, int numComp) {
        EdgeList[] lists = new EdgeList[numComp];
        for (int i = 0; i < numComp; i++) {
            lists[i] = new EdgeList();
        }
        for (EdgeCursor ec = graph.edges(); ec.ok(); ec.next()) {
            lists[comp.getInt(ec.edge())].add(ec.edge());
        }
        return lists;
    }

    /**
     * Numbers the connected components of the visible graph 0..count-1, in the order of their first
     * node.
     *
     * @param compId receives the component id of every visible node (by setInt)
     * @return the number of components
     */
    public static int connectedComponents(GraphMapRegistry graph, NodeMap compId) {
        boolean[] seen = new boolean[graph.nodeCount()];
        int count = 0;
        for (NodeCursor nc = graph.nodes(); nc.ok(); nc.next()) {
            if (seen[nc.node().index()]) {
                continue;
            }
            ArrayDeque<Node> queue = new ArrayDeque<>();
            queue.add(nc.node());
            seen[nc.node().index()] = true;
            while (!queue.isEmpty()) {
                Node v = queue.poll();
                compId.setInt(v, count);
                for (NodeCursor nb = v.neighbors(); nb.ok(); nb.next()) {
                    if (!seen[nb.node().index()]) {
                        seen[nb.node().index()] = true;
                        queue.add(nb.node());
                    }
                }
            }
            count++;
        }
        return count;
    }
}
