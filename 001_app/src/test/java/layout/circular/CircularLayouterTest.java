package layout.circular;

import static org.junit.Assert.*;

import app.algo.TreeUtils;
import app.graph.DataMap;
import app.graph.Edge;
import app.graph.GraphMapRegistry;
import app.graph.Node;
import app.graph.NodeList;
import app.graph.NodeList2;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;

public class CircularLayouterTest {

    private final GraphMapRegistry graph = new GraphMapRegistry();
    private final DataMap custom = new DataMap();

    /** Triangles a b c and d e f, joined by c->d. */
    private Node[] twoTriangles() {
        Node[] n = new Node[6];
        for (int i = 0; i < 6; i++) {
            n[i] = graph.createNode();
        }
        for (int t = 0; t < 6; t += 3) {
            graph.createEdge(n[t], n[t + 1]);
            graph.createEdge(n[t + 1], n[t + 2]);
            graph.createEdge(n[t], n[t + 2]);
        }
        graph.createEdge(n[2], n[3]);
        return n;
    }

    private CircularLayouter layout(byte mode) {
        graph.addDataProvider(CircularLayouter.CUSTOM_GROUPS_KEY, custom);
        CircularLayouter cl = new CircularLayouter(graph);
        cl.layout(mode);
        return cl;
    }

    private static Edge between(Node v, Node w) {
        return v.getEdgeTo(w) != null ? v.getEdgeTo(w) : w.getEdgeTo(v);
    }

    private static List<Object> list(NodeList2 list) {
        return Arrays.asList(list.toArray());
    }

    @Test
    public void simpleModeGroupsBlocksRootsTheTreeAndPlacesNodes() {
        Node[] n = twoTriangles();
        CircularLayouter cl = layout(CircularLayouter.MODE_SIMPLE);
        Node g1 = cl.groupNodeOf(n[0]), g2 = cl.groupNodeOf(n[3]);
        assertEquals(2, cl.nodeCount());
        assertEquals(Arrays.asList(n[0], n[1], n[2]), list(cl.getGroup(g1)));
        assertEquals(Arrays.asList(n[3], n[4], n[5]), list(cl.getGroup(g2)));
        assertEquals(Arrays.asList(n[2].getEdgeTo(n[3])), list(cl.getEdgeGroup(g1.getEdgeTo(g2))));
        assertSame(g1, cl.getRootNode());
        assertEquals(3, cl.getGroupEdges(g2).size());

        cl.beginPlacement();
        assertEquals(0, graph.nodeCount());
        cl.addNodeToPlacer(n[4]);
        cl.addNodeToPlacer(n[5]);
        assertEquals(1, graph.edgeCount());
        cl.removeNodeFromPlacer(n[4]);
        assertEquals(1, graph.nodeCount());
        cl.finishPlacement();
        assertEquals(6, graph.nodeCount());
        assertEquals(7, graph.edgeCount());
    }

    @Test
    public void customGroupsHideNonTreeEdgesAndRootAtTheLargestGroup() {
        Node[] n = twoTriangles();
        for (int i = 3; i < 6; i++) {
            custom.set(n[i], "Y"); // a, b, c have no value: each is alone
        }
        CircularLayouter cl = layout(CircularLayouter.MODE_CUSTOM_GROUPS);
        Node a = cl.groupNodeOf(n[0]), b = cl.groupNodeOf(n[1]), c = cl.groupNodeOf(n[2]);
        Node y = cl.groupNodeOf(n[3]);
        assertEquals(4, cl.nodeCount());
        assertEquals(3, cl.getGroup(y).size());
        assertSame(y, cl.getRootNode());
        // group edges a->b, b->c, a->c, c->y; a->c closes a cycle and is hidden
        assertEquals(3, cl.edgeCount());
        assertNull(a.getEdgeTo(c));
        assertNull(c.getEdgeTo(a));
        assertNotNull(y.getEdgeTo(c));
        assertNotNull(c.getEdgeTo(b));
        assertNotNull(b.getEdgeTo(a));
        assertTrue(TreeUtils.isRootedTree(cl));
    }

    @Test
    public void siblingsJoinedByANonTreeEdgeBecomeNeighboursInTheChildOrder() {
        Node y1 = graph.createNode(), y2 = graph.createNode();
        Node p = graph.createNode(), q = graph.createNode(), s = graph.createNode();
        custom.set(y1, "Y");
        custom.set(y2, "Y");
        graph.createEdge(y1, p);
        graph.createEdge(y1, q);
        graph.createEdge(y2, s);
        graph.createEdge(p, s);
        CircularLayouter cl = layout(CircularLayouter.MODE_CUSTOM_GROUPS);
        Node root = cl.getRootNode();
        assertSame(cl.groupNodeOf(y1), root);
        List<Object> children = list(new NodeList(root.successors()));
        assertEquals(3, children.size());
        int gap = children.indexOf(cl.groupNodeOf(p)) - children.indexOf(cl.groupNodeOf(s));
        assertEquals(1, Math.abs(gap));
        assertEquals(3, cl.edgeCount());
    }

    @Test
    public void partitionModeSplitsAtCutNodesAndCleanUpRemovesTemporaryEdges() {
        Node[] n = twoTriangles();
        CircularLayouter cl = layout(CircularLayouter.MODE_PARTITION);
        Node pc = cl.groupNodeOf(n[2]), pd = cl.groupNodeOf(n[3]);
        Node g1 = cl.groupNodeOf(n[0]), g2 = cl.groupNodeOf(n[4]);
        assertEquals(Arrays.asList(n[2]), list(cl.getGroup(pc)));
        assertEquals(Arrays.asList(n[0], n[1]), list(cl.getGroup(g1)));
        assertEquals(Arrays.asList(n[4], n[5]), list(cl.getGroup(g2)));
        assertEquals(3, cl.edgeCount());
        assertEquals(Arrays.asList(n[2].getEdgeTo(n[3])), list(cl.getEdgeGroup(between(pc, pd))));
        assertEquals(2, cl.getEdgeGroup(between(g1, pc)).size());
        assertEquals(2, cl.getEdgeGroup(between(g2, pd)).size());
        assertEquals(2, cl.getGroup(cl.getRootNode()).size());
        assertTrue(TreeUtils.isRootedTree(cl));
        // c's neighbours b and a in its block get the temporary edge b->a, collected in a's group
        assertNotNull(n[1].getEdgeTo(n[0]));
        assertEquals(8, graph.edgeCount());
        assertEquals(2, cl.getGroupEdges(g1).size());
        cl.cleanUp();
        assertEquals(7, graph.edgeCount());
        assertNull(n[1].getEdgeTo(n[0]));
    }
}
