/*
 * Checks that reverseBackEdges flips exactly the edges whose source lies on a later layer than
 * their target, and that it returns them in creation order. It also checks that restoreEdges turns
 * each of them back again. Layer numbers equal the node indices 0 to 3.
 */
package app.layout;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertSame;

import app.graph.Edge;
import app.graph.EdgeList;
import app.graph.GraphMapRegistry;
import app.graph.Node;
import app.graph.NodeMap;
import org.junit.Test;

public class EdgeReverserTest {

    @Test
    public void reversesExactlyTheUpwardEdgesAndRestoresThem() {
        GraphMapRegistry graph = new GraphMapRegistry();
        NodeMap layers = graph.createNodeMap();
        Node[] n = new Node[4];
        for (int i = 0; i < 4; i++) {
            n[i] = graph.createNode();
            layers.setInt(n[i], i);
        }
        Edge down = graph.createEdge(n[0], n[2]);
        Edge up1 = graph.createEdge(n[3], n[1]);
        // A self-loop stays on one layer, so it is left as it is.
        Edge flat = graph.createEdge(n[1], n[1]);
        Edge up2 = graph.createEdge(n[2], n[0]);

        EdgeList reversed = EdgeReverser.reverseBackEdges(graph, layers);

        assertArrayEquals(new Edge[] {up1, up2}, reversed.toEdgeArray());
        assertSame(n[1], up1.source());
        assertSame(n[3], up1.target());
        assertSame(n[0], down.source());
        assertSame(n[1], flat.source());

        new EdgeReverser().restoreEdges(graph, reversed);

        assertSame(n[3], up1.source());
        assertSame(n[1], up1.target());
        assertSame(n[2], up2.source());
        assertSame(n[0], up2.target());
    }
}
