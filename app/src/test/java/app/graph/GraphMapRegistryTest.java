/*
 * Checks GraphMapRegistry: hiding and showing nodes and edges, removal while a cursor walks the
 * nodes, typed reads from node maps and array-backed maps, data provider registration and removal
 * of list cells. After each change assertDenseIndices requires the visible nodes and edges to be
 * numbered 0 up to their count, in cursor order.
 */
package app.graph;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import app.util.DoubleProvider;
import app.util.IndexMap;
import org.junit.Test;

public class GraphMapRegistryTest {

    private final GraphMapRegistry graph = new GraphMapRegistry();

    private Node[] nodes(int count) {
        Node[] n = new Node[count];
        for (int i = 0; i < count; i++) {
            n[i] = graph.createNode();
        }
        return n;
    }

    private void assertDenseIndices() {
        int i = 0;
        for (NodeCursor nc = graph.nodes(); nc.ok(); nc.next()) {
            assertEquals(i++, nc.node().index());
        }
        assertEquals(graph.nodeCount(), i);
        i = 0;
        for (EdgeCursor ec = graph.edges(); ec.ok(); ec.next()) {
            assertEquals(i++, ec.edge().index());
        }
        assertEquals(graph.edgeCount(), i);
    }

    @Test
    public void hidingANodeHidesItsEdgesUntilItIsShownAgain() {
        Node[] n = nodes(3);
        Edge ab = graph.createEdge(n[0], n[1]);
        Edge bc = graph.createEdge(n[1], n[2]);
        Edge ca = graph.createEdge(n[2], n[0]);
        // ca is hidden on its own before n[1]; hiding n[1] then takes ab and bc with it, leaving
        // no visible edge.
        graph.hide(ca);
        graph.hide(n[1]);

        assertEquals(2, graph.nodeCount());
        assertEquals(0, graph.edgeCount());
        assertFalse(graph.contains(ab));
        // Both edges at n[0], ab and ca, are hidden, so its degree counts only visible edges.
        assertEquals(0, n[0].degree());
        assertDenseIndices();

        graph.unhide(n[1]);
        assertTrue(graph.contains(ab) && graph.contains(bc));
        assertFalse("an edge hidden on its own stays hidden", graph.contains(ca));
        // Once shown again, ab is expected first and bc last among n[1]'s edges.
        assertSame(ab, n[1].firstEdge());
        assertSame(bc, n[1].lastEdge());
        graph.unhide(ca);
        assertEquals(3, graph.edgeCount());
        assertDenseIndices();
    }

    @Test
    public void cursorsSurviveRemovalAndSkipWhatIsGone() {
        Node[] n = nodes(4);
        graph.createEdge(n[0], n[1]);
        graph.createEdge(n[1], n[2]);
        int visited = 0;
        for (NodeCursor nc = graph.nodes(); nc.ok(); nc.next()) {
            visited++;
            // Removing the current node and hiding n[2] ahead of the cursor must not break the
            // walk; it visits n[0], n[1] and n[3].
            if (nc.node() == n[1]) {
                graph.removeNode(n[1]);
                graph.hide(n[2]);
            }
        }
        assertEquals("the hidden node ahead is skipped", 3, visited);
        assertNull(n[1].getOwner());
        // Both edges touched n[1], so removing it removes them and n[0] is left with degree 0.
        assertEquals(0, graph.edgeCount());
        assertEquals(0, n[0].degree());
        assertDenseIndices();
    }

    @Test
    public void mapsKeepValuesAndReadTypedValues() {
        Node[] n = nodes(2);
        NodeMap map = graph.createNodeMap();
        map.set(n[0], 7);
        map.setBool(n[1], true);
        // Hiding and showing n[0] must keep its map value.
        graph.hide(n[0]);
        graph.unhide(n[0]);
        assertEquals(7, map.getInt(n[0]));
        assertEquals(7.0, map.getDouble(n[0]), 0);
        assertTrue(map.getBoolean(n[1]));
        // getBool gives false for the Integer 7, and getInt gives 0 for the Boolean true on n[1].
        assertFalse(map.getBool(n[0]));
        assertEquals(0, map.getInt(n[1]));

        double[] slots = new double[2];
        // The map reads and writes slots directly at each node's index, so the value shows in the
        // array.
        NodeMap byIndex = IndexMap.fromArray(slots);
        byIndex.setDouble(n[1], 2.5);
        assertEquals(2.5, slots[n[1].index()], 0);
    }

    @Test
    public void aProviderRegisteredUnderAKeyReplacesTheOldOne() {
        DoubleProvider first = new DoubleProvider();
        DoubleProvider second = new DoubleProvider();
        graph.addDataProvider("key", first);
        graph.addDataProvider("key", second);
        assertSame(second, graph.getDataProvider("key"));
        // Registering a second provider under the same key replaces the first instead of adding a
        // key.
        assertEquals(1, graph.getDataProviderKeys().length);
        graph.removeDataProvider("key");
        assertNull(graph.getDataProvider("key"));
    }

    @Test
    public void aRemovedCellStillLeadsToItsSuccessor() {
        NodeList list = new NodeList();
        Node[] n = nodes(3);
        for (Node node : n) {
            list.add(node);
        }
        ListCell cell = list.firstCell().next();
        list.removeCell(cell);
        // A cell taken out of the list still leads on to its old successor, n[2].
        assertSame(n[2], cell.next().getInfo());
        assertEquals(2, list.size());
        assertSame(n[0], list.popNode());
        assertSame(n[2], list.firstNode());
    }
}
