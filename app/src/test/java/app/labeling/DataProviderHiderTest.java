/*
 * Checks that DataProviderHider hides the nodes not marked visible, with the edges touching them,
 * only while the wrapped filter runs, and restores them afterwards; without a filter it does
 * nothing and reports success.
 */
package app.labeling;

import static org.junit.Assert.*;

import app.graph.Node;
import app.graph.NodeMap;
import org.junit.Test;

public class DataProviderHiderTest {

    @Test
    public void invisibleNodesAndTheirEdgesAreHiddenWhileTheFilterRuns() {
        DefaultLayoutGraph g = new DefaultLayoutGraph();
        Node a = g.createNode(), b = g.createNode(), c = g.createNode();
        g.createEdge(a, b);
        g.createEdge(b, c);
        g.createEdge(c, a);
        NodeMap visible = g.createNodeMap();
        visible.setBool(a, true);
        visible.setBool(b, true);
        // c has no entry in the map, so it counts as invisible, which hides the edges b-c and c-a
        // too.
        g.addDataProvider(GraphFilter.VISIBILITY_DPKEY, visible);
        int[] seen = new int[2];
        DataProviderHider hider = new DataProviderHider(graph -> {
            seen[0] = graph.nodeCount();
            seen[1] = graph.edgeCount();
            return false;
        });
        hider.applyFilter(g);
        assertArrayEquals(new int[] {2, 1}, seen);
        assertEquals(3, g.nodeCount());
        assertEquals(3, g.edgeCount());
        seen[0] = 0;
        // applyFiltered hides the same nodes and passes back the filter's own result, false here.
        assertFalse(hider.applyFiltered(g));
        assertArrayEquals(new int[] {2, 1}, seen);
        assertEquals(3, g.edgeCount());
    }

    @Test
    public void withoutFilterNothingHappens() {
        DefaultLayoutGraph g = new DefaultLayoutGraph();
        g.createNode();
        g.addDataProvider(GraphFilter.VISIBILITY_DPKEY, g.createNodeMap());
        DataProviderHider hider = new DataProviderHider();
        assertTrue(hider.applyFiltered(g));
        hider.applyFilter(g);
        assertEquals(1, g.nodeCount());
    }
}
