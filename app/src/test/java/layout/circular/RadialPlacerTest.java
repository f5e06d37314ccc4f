/*
 * Checks RadialPlacer, which puts the nodes of a layout graph evenly on a circle, records them in
 * getPlacedNodes and marks them in the placed map. The tests cover four cases: the automatic
 * radius, taken from the node farthest from the centre; a fixed radius; a fixed layout that
 * records nodes without moving them; and a centre other than the origin.
 */
package layout.circular;

import static org.junit.Assert.*;

import app.graph.DataMap;
import app.graph.Node;
import app.graph.NodeCursor;
import app.geom.Point;
import app.labeling.DefaultLayoutGraph;
import org.junit.Test;

public class RadialPlacerTest {

    private final DefaultLayoutGraph graph = new DefaultLayoutGraph();
    private final RadialPlacer placer = new RadialPlacer();
    private final DataMap placed = new DataMap();

    private void scatter() {
        // Distances from the origin are 10, 7, about 5.1, 6.7 and 5.7, so the node at (10, 0) sets
        // the radius to 10.
        double[][] centers = {{10, 0}, {0, 7}, {-5, 1}, {-3, -6}, {4, -4}};
        for (double[] c : centers) {
            Node v = graph.createNode();
            graph.setSize(v, 4, 2);
            graph.setCenter(v, c[0], c[1]);
        }
        // doLayout marks each placed node true in this map, as the tests check.
        placer.setPlacedMap(placed);
    }

    /**
     * The angle of a centre as seen from the origin, in the range -PI to PI.
     */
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
            // Node k must sit 2 PI k / 5 past the first node; IEEEremainder makes the check ignore
            // whole turns.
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
        // The first node stays at its original x of 10, so it was not moved.
        assertEquals(10, graph.getCenterX(graph.getNodeArray()[0]), 0);
        placer.setFixedLayout(false);
        // With auto radius off, the fixed radius 3 replaces the farthest-node distance.
        placer.setAutoRadius(false);
        placer.setFixedRadius(3);
        placer.doLayout(graph);
        Node v = placer.getPlacedNodes().firstNode();
        assertEquals(3, Math.hypot(graph.getCenterX(v), graph.getCenterY(v)), 1e-9);
    }

    @Test
    public void placesAroundTheGivenCenterInTheOrderOfTheAnglesThere() {
        // Seen from (200, 100), the offsets are (-50, 0), (0, 40) and (60, 0). Their angles are
        // PI, PI / 2 and 0, and the farthest distance, 60, becomes the radius.
        double[][] centers = {{150, 100}, {200, 140}, {260, 100}};
        Node[] nodes = new Node[3];
        for (int i = 0; i < 3; i++) {
            nodes[i] = graph.createNode();
            graph.setSize(nodes[i], 10, 10);
            graph.setCenter(nodes[i], centers[i][0], centers[i][1]);
        }
        placer.setCenter(new Point(200, 100));
        placer.doLayout(graph);
        assertEquals(60, placer.getRadius(), 0);
        NodeCursor nc = placer.getPlacedNodes().nodes();
        for (int k = 0; k < 3; k++, nc.next()) {
            Node v = nc.node();
            // Nodes come out in rising angle order: nodes[2], nodes[1], nodes[0]. Node k is set at
            // 2 PI k / 3, so nodes[2] keeps angle 0.
            assertSame(nodes[2 - k], v);
            double a = Math.atan2(graph.getCenterY(v) - 100, graph.getCenterX(v) - 200);
            assertEquals(60, Math.hypot(graph.getCenterX(v) - 200, graph.getCenterY(v) - 100), 1e-9);
            assertEquals(0, Math.IEEEremainder(a - 2 * Math.PI * k / 3, 2 * Math.PI), 1e-9);
        }
    }
}
