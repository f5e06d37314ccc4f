/*
 * Checks that ShortestPaths.compute, given edge weights, returns a cheapest spanning forest that
 * ignores edge directions, with its edges in order of increasing weight.
 */
package app.algo;

import static org.junit.Assert.assertArrayEquals;

import app.graph.DataMap;
import app.graph.Edge;
import app.graph.GraphMapRegistry;
import app.graph.Node;
import org.junit.Test;

public class ShortestPathsTest {

    @Test
    public void givesACheapestSpanningForestIgnoringDirections() {
        GraphMapRegistry graph = new GraphMapRegistry();
        Node a = graph.createNode();
        Node b = graph.createNode();
        Node c = graph.createNode();
        Node d = graph.createNode();
        Node e = graph.createNode();
        DataMap weights = new DataMap();
        Edge ab = graph.createEdge(a, b);
        Edge cb = graph.createEdge(c, b);
        Edge ca = graph.createEdge(c, a);
        Edge de = graph.createEdge(d, e);
        weights.setDouble(ab, 2);
        weights.setDouble(cb, 1);
        weights.setDouble(ca, 3);
        weights.setDouble(de, 5);
        // cb (1) and ab (2) join a, b and c though both point into b; ca (3) would close a cycle
        // and is left out; de (5) alone spans the second tree.
        assertArrayEquals(new Edge[] {cb, ab, de},
                ShortestPaths.compute(graph, weights).toEdgeArray());
    }
}
