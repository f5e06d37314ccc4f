package app.algo;

import app.graph.Edge;
import app.graph.EdgeList;
import app.graph.EdgeValueProvider;
import app.graph.GraphMapRegistry;

import java.util.Arrays;
import java.util.Comparator;

/**
 * Trees of cheapest connections.
 */
public class ShortestPaths {

    /**
     * The edges of a minimum-weight spanning forest of the visible graph, edge directions
     * ignored: one tree per connected component. Edges of equal weight are taken in index order.
     *
     * @param weights the weight of each edge, read with getDouble
     */
    public static EdgeList compute(GraphMapRegistry graph, EdgeValueProvider weights) {
        Edge[] edges = graph.getEdgeArray();
        Arrays.sort(edges, Comparator.comparingDouble(weights::getDouble));
        int[] parent = new int[graph.nodeCount()];
        for (int i = 0; i < parent.length; i++) {
            parent[i] = i;
        }
        EdgeList tree = new EdgeList();
        for (Edge e : edges) {
            int a = root(parent, e.source().index());
            int b = root(parent, e.target().index());
            if (a != b) {
                parent[a] = b;
                tree.add(e);
            }
        }
        return tree;
    }

    private static int root(int[] parent, int i) {
        while (parent[i] != i) {
            parent[i] = parent[parent[i]];
            i = parent[i];
        }
        return i;
    }
}
