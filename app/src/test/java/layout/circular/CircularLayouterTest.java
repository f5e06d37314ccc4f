/*
 * Checks CircularLayouter, which groups the nodes of the input graph into group nodes of its own
 * graph. It links those group nodes by edges that stand for groups of input edges, and picks a
 * root so the result is a rooted tree. Each test builds its input in graph; layout then registers
 * the custom map under CUSTOM_GROUPS_KEY before construction and runs one of three modes. The
 * placement calls empty the input graph for a while and give nodes back one at a time, and cleanUp
 * removes edges the partition mode added.
 */
package layout.circular;

import static org.junit.Assert.*;

import app.algo.TreeUtils;
import app.graph.DataMap;
import app.graph.GraphMapRegistry;
import app.graph.Node;
import app.graph.NodeList;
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

    @Test
    public void simpleModeGroupsBlocksRootsTheTreeAndPlacesNodes() {
        Node[] n = twoTriangles();
        CircularLayouter cl = layout(CircularLayouter.MODE_SIMPLE);
        Node g1 = cl.groupNodeOf(n[0]), g2 = cl.groupNodeOf(n[3]);
        // Each triangle is one block, so two group nodes remain, joined by one edge that stands
        // for the bridge alone.
        assertEquals(2, cl.nodeCount());
        assertArrayEquals(new Object[] {n[3], n[4], n[5]}, cl.getGroup(g2).toArray());
        assertArrayEquals(new Object[] {n[2].getEdgeTo(n[3])}, cl.getEdgeGroup(g1.getEdgeTo(g2)).toArray());
        assertSame(g1, cl.getRootNode());

        // After beginPlacement the input graph is empty. Nodes come back as they are added and
        // leave again when removed, so only n[5] is left.
        cl.beginPlacement();
        assertEquals(0, graph.nodeCount());
        cl.addNodeToPlacer(n[4]);
        cl.addNodeToPlacer(n[5]);
        cl.removeNodeFromPlacer(n[4]);
        assertSame(n[5], graph.getNodeArray()[0]);
        assertEquals(1, graph.nodeCount());
        cl.finishPlacement();
        // finishPlacement brings back all seven input edges.
        assertEquals(7, graph.edgeCount());
    }

    @Test
    public void customGroupsHideNonTreeEdgesAndRootAtTheLargestGroup() {
        Node[] n = twoTriangles();
        for (int i = 3; i < 6; i++) {
            custom.set(n[i], "Y"); // a, b, c have no value: each is alone
        }
        CircularLayouter cl = layout(CircularLayouter.MODE_CUSTOM_GROUPS);
        Node a = cl.groupNodeOf(n[0]), c = cl.groupNodeOf(n[2]);
        // The group "Y" holds three nodes and every other group holds one, so it becomes the root.
        assertSame(cl.groupNodeOf(n[3]), cl.getRootNode());
        // group edges a->b, b->c, a->c, c->y: a->c closes a cycle and is hidden
        assertEquals(3, cl.edgeCount());
        assertNull(a.getEdgeTo(c));
        // Hiding a->c leaves three edges among four group nodes, which is the edge count of a
        // tree.
        assertTrue(TreeUtils.isRootedTree(cl));
    }

    @Test
    public void siblingsJoinedByANonTreeEdgeBecomeNeighboursInTheChildOrder() {
        // y1 and y2 share the value "Y" and form the root group, while p, q and s are each alone.
        // The edge p-s joins two children of the root without being a tree edge.
        Node y1 = graph.createNode(), y2 = graph.createNode();
        Node p = graph.createNode(), q = graph.createNode(), s = graph.createNode();
        custom.set(y1, "Y");
        custom.set(y2, "Y");
        graph.createEdge(y1, p);
        graph.createEdge(y1, q);
        graph.createEdge(y2, s);
        graph.createEdge(p, s);
        CircularLayouter cl = layout(CircularLayouter.MODE_CUSTOM_GROUPS);
        List<Object> children = Arrays.asList(new NodeList(cl.getRootNode().successors()).toArray());
        assertEquals(3, children.size());
        // The positions of p's group and s's group among the root's successors must differ by
        // exactly one.
        int gap = children.indexOf(cl.groupNodeOf(p)) - children.indexOf(cl.groupNodeOf(s));
        assertEquals(1, Math.abs(gap));
    }

    @Test
    public void partitionModeSplitsAtCutNodesAndCleanUpRemovesTemporaryEdges() {
        Node[] n = twoTriangles();
        CircularLayouter cl = layout(CircularLayouter.MODE_PARTITION);
        // In this mode the cut node c gets a group of its own, and its block keeps a and b.
        Node pc = cl.groupNodeOf(n[2]), g1 = cl.groupNodeOf(n[0]);
        assertArrayEquals(new Object[] {n[2]}, cl.getGroup(pc).toArray());
        assertArrayEquals(new Object[] {n[0], n[1]}, cl.getGroup(g1).toArray());
        assertEquals(3, cl.edgeCount()); // g1 - c - d - {e, f}
        // The edge between g1 and c's group may point either way; it stands for the two input
        // edges a-c and b-c.
        assertEquals(2, cl.getEdgeGroup(g1.getEdgeTo(pc) != null ? g1.getEdgeTo(pc) : pc.getEdgeTo(g1)).size());
        assertTrue(TreeUtils.isRootedTree(cl));
        // c's neighbours b and a in its block get the temporary edge b->a, collected in a's group
        assertEquals(8, graph.edgeCount());
        assertEquals(2, cl.getGroupEdges(g1).size());
        cl.cleanUp();
        // cleanUp takes out the one temporary edge, which brings the count back to the seven input
        // edges.
        assertEquals(7, graph.edgeCount());
    }
}
