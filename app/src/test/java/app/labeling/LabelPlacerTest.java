/*
 * Checks LabelPlacer, the edge label model: where each placement flag puts a 40x10 label along a
 * straight edge, that findPlacement maps each box back to its flag, which candidates and default
 * placement a set of flags yields, and how edge direction, scale, a zero-length first segment and
 * a path with no room change the result.
 */
package app.labeling;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.geom.Dimension;
import app.geom.Point;
import app.geom.Rectangle;
import app.graph.Edge;
import app.graph.ListCell;
import app.graph.Node;
import app.graph.NodeList2;
import org.junit.Test;

public class LabelPlacerTest {

    private static final Dimension SIZE = new Dimension(40, 10);

    private final DefaultLayoutGraph graph = new DefaultLayoutGraph();

    /** An edge from a 20x20 node at (0,0) to one at (targetX,0); its path runs at y = 10. */
    private Edge edge(double targetX, boolean reversed) {
        Node a = graph.createNode();
        Node b = graph.createNode();
        graph.setSize(a, 20, 20);
        graph.setSize(b, 20, 20);
        graph.setLocation(b, targetX, 0);
        // reversed swaps source and target, which also swaps the sides above and below the edge.
        return reversed ? graph.createEdge(b, a) : graph.createEdge(a, b);
    }

    private Point place(EdgeLabelModel model, Edge e, int flag) {
        return model.placeLabel(SIZE, graph.getLayout(e), graph.getLayout(e.source()),
                graph.getLayout(e.target()), flag);
    }

    @Test
    public void placesEdgeLabelsAlongAStraightEdge() {
        Edge e = edge(200, false);
        EdgeFeature label = new EdgeLabelLayoutImpl();
        graph.setLabelLayout(e, new EdgeFeature[] {label});
        EdgeLabelModel model = label.getLabelModel();
        // The path runs from x = 30 to x = 190 (10 clear of the nodes); its middle is x = 110.
        assertEquals(new Point(90, 5), place(model, e, LabelPlacer.BIT_128));
        // BIT_2 puts it at the middle above the path with a gap of 2: y = 10 - 2 - 10 = -2; BIT_16
        // puts it below, at y = 10 + 2 = 12.
        assertEquals(new Point(90, -2), place(model, e, LabelPlacer.BIT_2));
        assertEquals(new Point(90, 12), place(model, e, LabelPlacer.BIT_16));
        // BIT_1 starts the label at the path's start, x = 30; BIT_4 ends it at the path's end, x =
        // 190 - 40 = 150.
        assertEquals(new Point(30, -2), place(model, e, LabelPlacer.BIT_1));
        assertEquals(new Point(150, -2), place(model, e, LabelPlacer.BIT_4));

        // The default model offers six candidates in the order of FLAG_VALUES, none deep, each
        // owned by the label.
        NodeList2 candidates = model.collectPlacements(label, graph.getLayout(e),
                graph.getLayout(e.source()), graph.getLayout(e.target()));
        assertEquals(6, candidates.size());
        int i = 0;
        for (ListCell c = candidates.firstCell(); c != null; c = c.next(), i++) {
            LabelCandidate candidate = (LabelCandidate) c.getInfo();
            assertEquals(LabelPlacer.FLAG_VALUES[i], candidate.getPlacement());
            assertFalse(candidate.isDeep());
            assertEquals(label, candidate.getOwner());
        }
        assertEquals(LabelPlacer.BIT_16, model.defaultPlacement());

        // findPlacement inverts placeLabel: each flag from BIT_1 to BIT_32, visited by doubling,
        // is recovered from the box it produced.
        for (int flag = LabelPlacer.BIT_1; flag <= LabelPlacer.BIT_32; flag *= 2) {
            Point p = place(model, e, flag);
            Rectangle box = new Rectangle(p.x, p.y, SIZE.width, SIZE.height);
            assertEquals(flag, model.findPlacement(box, graph.getLayout(e),
                    graph.getLayout(e.source()), graph.getLayout(e.target())));
        }
    }

    @Test
    public void flagsChooseCandidatesDefaultAndModel() {
        // 0x1FF enables nine flags, giving nine candidates; the placements of the deep ones add up
        // to CENTER_MASK.
        LabelPlacer all = new LabelPlacer(0x1FF);
        Edge e = edge(200, false);
        NodeList2 candidates = all.collectPlacements(new EdgeLabelLayoutImpl(), graph.getLayout(e),
                graph.getLayout(e.source()), graph.getLayout(e.target()));
        assertEquals(9, candidates.size());
        int deep = 0;
        for (ListCell c = candidates.firstCell(); c != null; c = c.next()) {
            LabelCandidate candidate = (LabelCandidate) c.getInfo();
            if (candidate.isDeep()) {
                deep += (Integer) candidate.getPlacement();
            }
        }
        assertEquals(LabelPlacer.CENTER_MASK, deep);

        // The default prefers BIT_128, then BIT_64 over BIT_8, then BIT_8 over BIT_1, and falls
        // back to BIT_128 when only BIT_1 is set.
        assertEquals(LabelPlacer.BIT_128, all.defaultPlacement());
        assertEquals(LabelPlacer.BIT_64, new LabelPlacer(LabelPlacer.BIT_64 | LabelPlacer.BIT_8).defaultPlacement());
        assertEquals(LabelPlacer.BIT_8, new LabelPlacer(LabelPlacer.BIT_8 | LabelPlacer.BIT_1).defaultPlacement());
        assertEquals(LabelPlacer.BIT_128, new LabelPlacer(LabelPlacer.BIT_1).defaultPlacement());
        // The no-argument model enables BIT_32 but not the centre.
        assertTrue(new LabelPlacer().isFlagSet(LabelPlacer.BIT_32));
        assertFalse(new LabelPlacer().isFlagSet(LabelPlacer.BIT_128));

        // A centre-only model centres even a side flag.
        assertEquals(new Point(90, 5), place(new LabelPlacer(LabelPlacer.BIT_128), e, LabelPlacer.BIT_2));
    }

    @Test
    public void sidesFollowTheEdgeDirectionAndTheScale() {
        LabelPlacer model = new LabelPlacer();
        Edge back = edge(200, true);
        // On the reversed edge the sides swap: BIT_2 lands below at y = 12, BIT_16 above at -2.
        assertEquals(new Point(90, 12), place(model, back, LabelPlacer.BIT_2));
        assertEquals(new Point(90, -2), place(model, back, LabelPlacer.BIT_16));
        // The scale is the gap between path and label: 5 puts BIT_2 at 10 + 5 = 15.
        model.setScale(5);
        assertEquals(new Point(90, 15), place(model, back, LabelPlacer.BIT_2));

        // A first segment of zero length (a bend on the source port) takes the direction from
        // source to target: the label stays above the edge, as on a straight one. A null target
        // port stands for the node center.
        Edge bent = edge(200, false);
        // Relative to the centre (10,10) the port lies at (35,10), on the bend; with scale 5 the
        // label goes to y = 10 - 5 - 10 = -5.
        graph.getLayout(bent).setSourcePoint(new Point(25, 0));
        graph.getLayout(bent).addPoint(35, 10);
        assertEquals(new Point(35, -5), place(model, bent, LabelPlacer.BIT_1));
        graph.getLayout(bent).setTargetPoint(new Point(0, 0));
        assertEquals(new Point(35, -5), place(model, bent, LabelPlacer.BIT_1));

        // Nodes so close that no path is left: the label sits its height above the source node.
        Edge shortEdge = edge(25, false);
        // Nodes 20 wide at x = 0 and 25 leave 5 between them, less than the 10 kept clear at each
        // end.
        assertEquals(new Point(0, -10), place(model, shortEdge, LabelPlacer.BIT_2));
    }
}
