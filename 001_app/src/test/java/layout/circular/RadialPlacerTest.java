package layout.circular;

import static org.junit.Assert.*;

import app.graph.DataMap;
import app.graph.Node;
import app.graph.NodeCursor;
import app.labeling.DefaultLayoutGraph;
import org.junit.Test;

public class RadialPlacerTest {

    private final DefaultLayoutGraph graph = new DefaultLayoutGraph();
    private final RadialPlacer placer = new RadialPlacer();
    private final DataMap placed = new DataMap();

    private void scatter() {
        double[][] centers = {{10, 0}, {0, 7}, {-5, 1}, {-3, -6}, {4, -4}};
        for (double[] c : centers) {
            Node v = graph.createNode();
            graph.setSize(v, 4, 2);
            graph.setCenter(v, c[0], c[1]);
        }
        placer.setPlacedMap(placed);
    }

    private double angle(Node v) {
        return Math.atan2(graph.getCenterY(v), graph.getCenterX(v));
    }

    @Test
    public void placesNodesEvenlyOnTheCircleThroughTheFarthestNode() {
        scatter();
        placer.doLayout(graph);
        assertEquals(5, placer.getPlacedNodes().size());
        double start = angle(placer.getPlacedNodes().firstNode());
        // the first node keeps the angle of its candidate, a multiple of PI/8 for 5 nodes
        assertEquals(0, Math.IEEEremainder(start, Math.PI / 8), 1e-9);
        int k = 0;
        for (NodeCursor nc = placer.getPlacedNodes().nodes(); nc.ok(); nc.next(), k++) {
            Node v = nc.node();
            assertTrue(placed.getBool(v));
            assertEquals(10, Math.hypot(graph.getCenterX(v), graph.getCenterY(v)), 1e-9);
            assertEquals(0, Math.IEEEremainder(angle(v) - start - 2 * Math.PI * k / 5, 2 * Math.PI), 1e-9);
        }
    }

    @Test
    public void fixedLayoutOnlyFillsTheListsAndAFixedRadiusIsUsed() {
        scatter();
        placer.setFixedLayout(true);
        placer.doLayout(graph);
        assertEquals(5, placer.getPlacedNodes().size());
        assertTrue(placed.getBool(graph.getNodeArray()[4]));
        assertEquals(10, graph.getCenterX(graph.getNodeArray()[0]), 0);
        placer.setFixedLayout(false);
        placer.setAutoRadius(false);
        placer.setFixedRadius(3);
        placer.doLayout(graph);
        Node v = placer.getPlacedNodes().firstNode();
        assertEquals(3, Math.hypot(graph.getCenterX(v), graph.getCenterY(v)), 1e-9);
    }
}
