/*
 * Checks that BendConverter turns each bend of a selected edge into a node while the core layouter
 * runs and rebuilds the edge afterwards. The core inside the test inspects the temporary graph
 * (counts, kept ports, how providers were split over the new segments) and shifts the bend nodes.
 * The outer assertions check that the shift reached the restored bends and that the original
 * providers are back.
 */
package app.labeling;

import static org.junit.Assert.*;

import app.geom.Point;
import app.graph.Edge;
import app.graph.EdgeMap;
import app.graph.Node;
import app.graph.NodeCursor;
import org.junit.Test;

public class BendConverterTest {

    @Test
    public void bendsBecomeNodesWhileTheCoreRuns() {
        DefaultLayoutGraph g = new DefaultLayoutGraph();
        Node u = g.createNode(), v = g.createNode();
        g.setLocation(v, 100, 0);
        Edge e = g.createEdge(u, v);
        EdgeLayout el = g.getLayout(e);
        el.addPoint(30, 40); el.addPoint(60, 40);
        el.setSourcePoint(new Point(5, 0)); el.setTargetPoint(new Point(-5, 0));
        EdgeMap sel = g.createEdgeMap(), src = g.createEdgeMap();
        sel.setBool(e, true); src.set(e, "s");
        g.addDataProvider(Layouter.SELECTION_KEY, sel);
        g.addDataProvider(LabelDataKeys.SOURCE_DATA_KEY, src);
        // Filled by the core, so the counts seen mid-layout can be checked after doLayout returns.
        int[] seen = new int[2];
        BendConverter bc = new BendConverter(2);
        bc.setCoreLayouter(new Layouter() {
            public boolean canLayout(Graph graph) { return true; }
            public void doLayout(Graph graph) {
                seen[0] = graph.nodeCount(); seen[1] = graph.edgeCount();
                assertFalse(graph.contains(e));
                // first runs from u to the first bend node, and that node's last edge is the
                // middle segment between the two bend nodes.
                Edge first = u.firstEdge(), middle = first.target().lastEdge();
                assertEquals("s", graph.getDataProvider(LabelDataKeys.SOURCE_DATA_KEY).get(first));
                assertNull(graph.getDataProvider(LabelDataKeys.SOURCE_DATA_KEY).get(middle));
                assertTrue(graph.getDataProvider(Layouter.SELECTION_KEY).getBool(middle));
                assertEquals(new Point(5, 0), graph.getLayout(first).getSourcePoint());
                for (NodeCursor nc = graph.nodes(); nc.ok(); nc.next()) {
                    // Bend nodes are picked out by width 2, the size given to the constructor;
                    // moving them down 10 must turn the bends (30,40) and (60,40) into (30,50) and
                    // (60,50).
                    if (graph.getWidth(nc.node()) == 2) graph.moveBy(nc.node(), 0, 10);
                }
            }
        });
        assertTrue(bc.canLayout(g));
        bc.doLayout(g);
        // Two nodes plus two bend nodes, and the two-bend edge split into three segments.
        assertArrayEquals(new int[] {4, 3}, seen);
        assertEquals(2, g.nodeCount());
        assertTrue(g.contains(e));
        assertEquals(2, el.pointCount());
        assertEquals(new Point(30, 50), el.getPoint(0));
        assertEquals(new Point(60, 50), el.getPoint(1));
        assertEquals(new Point(5, 0), el.getSourcePoint());
        assertEquals(new Point(-5, 0), el.getTargetPoint());
        assertSame(sel, g.getDataProvider(Layouter.SELECTION_KEY));
        assertSame(src, g.getDataProvider(LabelDataKeys.SOURCE_DATA_KEY));
    }

    @Test(expected = IllegalArgumentException.class)
    public void negativeBendSizeIsRefused() {
        new BendConverter(-1);
    }
}
