/*
 * Checks RadialLabelPlacer, a node label model that yields one candidate pushed away from the
 * node's neighbours, and keeps the label centred when the node has no neighbours or has them on
 * opposite sides.
 */
package app.labeling;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import app.geom.Dimension;
import app.geom.Point;
import app.graph.NodeList2;
import app.graph.Node;
import org.junit.Test;

public class RadialLabelPlacerTest {

    private final DefaultLayoutGraph graph = new DefaultLayoutGraph();

    private Node node(double x, double y) {
        Node n = graph.createNode();
        // 30x40 nodes have a diagonal of 50, the distance used to push labels outward.
        graph.setSize(n, 30, 40);
        graph.setLocation(n, x, y);
        return n;
    }

    private NodeLabel label(Node n) {
        NodeLabel label = new NodeLabel("a", new Dimension(20, 10), new RadialLabelPlacer(graph, n));
        graph.setLabelLayout(n, label);
        return label;
    }

    @Test
    public void movesTheLabelAwayFromTheNeighbours() {
        Node v = node(100, 100);
        graph.createEdge(node(0, 100), v);
        NodeLabel label = label(v);
        // Centred at (105, 115), moved right by the diagonal 50 plus 10.
        NodeList2 candidates = label.getLabelModel().createLabelPath(label, graph.getLayout(v));
        assertEquals(1, candidates.size());
        LabelLayout candidate = (LabelLayout) candidates.firstCell().getInfo();
        // The neighbour lies straight left, so only x changes: 105 + 60 = 165.
        assertEquals(new Point(165, 115), candidate.getLocation());
        assertSame(label, candidate.getOwner());
    }

    @Test
    public void keepsTheLabelCentredWithoutADirection() {
        Node lonely = node(100, 100);
        Node middle = node(100, 300);
        graph.createEdge(node(0, 300), middle);
        graph.createEdge(middle, node(200, 300));
        Dimension size = new Dimension(20, 10);
        assertEquals(new Point(105, 115), label(lonely).getLabelModel()
                .computeLabelPosition(size, graph.getLayout(lonely), null));
        // middle has neighbours straight left and right; with them on opposite sides the label
        // stays centred, at y 315 for the node at y 300.
        assertEquals(new Point(105, 315), label(middle).getLabelModel()
                .computeLabelPosition(size, graph.getLayout(middle), null));
    }
}
