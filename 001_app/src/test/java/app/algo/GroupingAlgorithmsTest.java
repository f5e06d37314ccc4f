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
        // bow tie 0 1 2 / 2 3 4 with the pendant edge 4-5, a self-loop at 5 and an isolated 6
        Node[] n = nodes(7);
        Edge[] e = {graph.createEdge(n[0], n[1]), graph.createEdge(n[1], n[2]), graph.createEdge(n[2], n[0]),
            graph.createEdge(n[2], n[3]), graph.createEdge(n[3], n[4]), graph.createEdge(n[4], n[2]),
            graph.createEdge(n[4], n[5]), graph.createEdge(n[5], n[5])};
        DataMap comp = new DataMap(), cut = new DataMap();
        assertEquals(4, ComponentSplitter.computeComponents(graph, comp, cut));
        for (int i = 0; i < 7; i++) {
            assertEquals("node " + i, i == 2 || i == 4, cut.getBool(n[i]));
        }
        assertEquals(comp.get(e[0]), comp.get(e[2]));
        assertEquals(comp.get(e[3]), comp.get(e[5]));
        assertNotEquals(comp.get(e[0]), comp.get(e[3]));
        assertEquals(3, ComponentSplitter.toEdgeLists(graph, comp, 4)[comp.getInt(e[4])].size());
        assertEquals(2, ComponentSplitter.connectedComponents(graph, cut));
        assertEquals(1, cut.getInt(n[6]));
    }

    @Test
    public void rootingAndCheckingTrees() {
        Node[] n = nodes(4);
        graph.createEdge(n[1], n[0]);
        graph.createEdge(n[2], n[1]);
        graph.createEdge(n[3], n[1]);
        assertFalse(TreeUtils.isRootedTree(graph));
        TreeUtils.rootAt(graph, n[0]);
        assertTrue(TreeUtils.isRootedTree(graph));
        graph.createEdge(n[2], n[3]);
        assertFalse(TreeUtils.isRootedTree(graph)); // 3 has two parents

        GraphMapRegistry cycleBesideRoot = new GraphMapRegistry();
        Node[] m = {cycleBesideRoot.createNode(), cycleBesideRoot.createNode(), cycleBesideRoot.createNode()};
        cycleBesideRoot.createEdge(m[1], m[2]);
        cycleBesideRoot.createEdge(m[2], m[1]);
        assertFalse(TreeUtils.isRootedTree(cycleBesideRoot));
    }

    @Test
    public void placersSelectGroupsAndNest() {
        Node[] n = nodes(4);
        graph.createEdge(n[0], n[1]);
        graph.createEdge(n[1], n[2]);
        DataMap outerKeys = new DataMap(), innerKeys = new DataMap();
        outerKeys.set(n[0], "A");
        outerKeys.set(n[1], "A");
        outerKeys.set(n[2], "A");
        GroupPlacer outer = new GroupPlacer(graph, outerKeys);
        outer.select("A");
        assertEquals(3, graph.nodeCount());
        innerKeys.setInt(n[1], 7);
        innerKeys.setInt(n[2], 7);
        GroupPlacer inner = new GroupPlacer(graph, innerKeys);
        inner.select(Integer.valueOf(7));
        assertEquals(2, graph.nodeCount());
        assertEquals(1, graph.edgeCount());
        inner.finish();
        assertEquals(3, graph.nodeCount()); // n[3] stays hidden by the outer placer
        outer.select(null);
        assertSame(n[3], graph.getNodeArray()[0]);
        assertEquals(1, graph.nodeCount());
        outer.finish();
        assertEquals(4, graph.nodeCount());
        assertEquals(2, graph.edgeCount());
    }
}
