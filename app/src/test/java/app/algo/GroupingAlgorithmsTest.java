/*
 * Checks three graph algorithms on small graphs built in a shared GraphMapRegistry: splitting into
 * biconnected pieces at cut nodes, rooting and checking trees, and hiding everything outside a
 * selected group with GroupPlacer, including two placers nested one inside the other.
 */
package app.algo;

import static org.junit.Assert.*;

import app.graph.DataMap;
import app.graph.Edge;
import app.graph.GraphMapRegistry;
import app.graph.Node;
import org.junit.Test;

public class GroupingAlgorithmsTest {

    private final GraphMapRegistry graph = new GraphMapRegistry();

    private Node[] nodes(int count) {
        Node[] n = new Node[count];
        for (int i = 0; i < count; i++) {
            n[i] = graph.createNode();
        }
        return n;
    }

    @Test
    public void componentsSplitAtCutNodes() {
        // bow tie 0 1 2 / 0 3 4 (searched from its centre 0), the pendant edge 4-5, a self-loop at 5
        Node[] n = nodes(6);
        Edge[] e = {graph.createEdge(n[0], n[1]), graph.createEdge(n[1], n[2]), graph.createEdge(n[2], n[0]),
            graph.createEdge(n[0], n[3]), graph.createEdge(n[3], n[4]), graph.createEdge(n[4], n[0]),
            graph.createEdge(n[4], n[5]), graph.createEdge(n[5], n[5])};
        DataMap comp = new DataMap(), cut = new DataMap();
        // The test expects four components: the triangles 0 1 2 and 0 3 4, the pendant edge 4-5
        // and the self-loop at 5.
        assertEquals(4, ComponentSplitter.computeComponents(graph, comp, cut));
        for (int i = 0; i < 6; i++) {
            // Nodes 0 and 4 are the cut nodes: 0 joins the two triangles and 4 joins triangle 0 3
            // 4 to the pendant edge.
            assertEquals(i == 0 || i == 4, cut.getBool(n[i]));
        }
        assertEquals(comp.get(e[0]), comp.get(e[2]));
        assertNotEquals(comp.get(e[0]), comp.get(e[3]));
        // e[4] runs 3-4, so its component is triangle 0 3 4 and its list, indexed by component
        // number, holds three edges.
        assertEquals(3, ComponentSplitter.toEdgeLists(graph, comp, 4)[comp.getInt(e[4])].size());
    }

    @Test
    public void rootingAndCheckingTrees() {
        Node[] n = nodes(4);
        // Every edge points toward n[0] (child to parent), so before rootAt the graph is expected
        // not to count as a rooted tree.
        graph.createEdge(n[1], n[0]);
        graph.createEdge(n[2], n[1]);
        graph.createEdge(n[3], n[1]);
        assertFalse(TreeUtils.isRootedTree(graph));
        TreeUtils.rootAt(graph, n[0]);
        assertTrue(TreeUtils.isRootedTree(graph));
        Node loop = graph.createNode();
        graph.createEdge(loop, loop);
        assertFalse(TreeUtils.isRootedTree(graph)); // a cycle not reached from the root
        graph.createEdge(n[2], n[3]);
        assertFalse(TreeUtils.isRootedTree(graph)); // 3 has two parents
    }

    @Test
    public void placersSelectGroupsAndNest() {
        Node[] n = nodes(4);
        graph.createEdge(n[0], n[1]);
        graph.createEdge(n[1], n[2]);
        DataMap outerKeys = new DataMap(), innerKeys = new DataMap();
        for (int i = 0; i < 3; i++) {
            outerKeys.set(n[i], "A");
            // Integer division gives inner keys 0, 0, 1 for n[0], n[1], n[2]; n[3] gets key 1 but
            // no outer key.
            innerKeys.setInt(n[i], i / 2);
        }
        innerKeys.setInt(n[3], 1);
        GroupPlacer outer = new GroupPlacer(graph, outerKeys);
        outer.select("A");
        GroupPlacer inner = new GroupPlacer(graph, innerKeys);
        inner.select(Integer.valueOf(1));
        // Inner group 1 is n[2] and n[3], but n[3] has no outer key "A" and is already hidden, so
        // only n[2] remains.
        assertArrayEquals(new Node[] {n[2]}, graph.getNodeArray()); // n[3] is hidden by the outer one
        inner.finish();
        // Finishing the inner placer brings back n[0] and n[1], which it hid, but not n[3], which
        // the outer one hid.
        assertEquals(3, graph.nodeCount());
        outer.select(null);
        // Selecting null keeps the nodes with no outer key, which is only n[3].
        assertArrayEquals(new Node[] {n[3]}, graph.getNodeArray());
        outer.finish();
        assertEquals(2, graph.edgeCount());
    }
}
