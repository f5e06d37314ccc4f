/*
 * Checks GreedyLabeler and AnnealingLabeler on small graphs whose node labels use a two-candidate
 * model with fixed offsets. The tests cover placing labels clear of one another, cleanup against
 * nodes and edges, labelling only chosen labels while fixed ones stay obstacles, repeatable
 * annealing with a fixed seed, a label inside its own group, the conflict graph built from
 * candidates, and how a candidate's cost is computed.
 */
package app.labeling2;

import static org.junit.Assert.*;

import app.geom.Dimension;
import app.geom.Point;
import app.geom.Rectangle;
import app.graph.DataMap;
import app.graph.Edge;
import app.graph.Node;
import app.graph.NodeList2;
import app.labeling.*;
import app.labeling.cache.CacheKeys;
import app.util.DoubleProvider;
import org.junit.Test;

public class LabelersTest {

    private final DefaultLayoutGraph graph = new DefaultLayoutGraph();

    /** Candidate i lies at offset i (x, y pairs) from the node's corner; the default is 0. */
    static class Offsets implements LabelModel {
        /**
         * Flat x, y pairs, one pair per candidate; half the length is the candidate count.
         */
        final double[] xy;

        Offsets(double... xy) {
            this.xy = xy;
        }

        public Object getLabelParameter() {
            return 0;
        }

        /**
         * The parameter is the candidate index; a 20x20 node at (0,0) with offsets (-10,20) gets
         * its label at (-10,20), right under the node.
         */
        public Point computeLabelPosition(Dimension size, NodeLayout n, Object p) {
            int i = (Integer) p;
            return new Point(n.getX() + xy[2 * i], n.getY() + xy[2 * i + 1]);
        }

        public Object getLabelModelParameter(Rectangle box, NodeLayout n) {
            return null;
        }

        public NodeList2 createLabelPath(NodeLabel l, NodeLayout n) {
            NodeList2 list = new NodeList2();
            for (int i = 0; i < xy.length / 2; i++) {
                // Each candidate carries its index as parameter and the label as owner; the size
                // is not used, so null is passed.
                list.add(new LabelLayout(computeLabelPosition(null, n, i), l.getSize(), i, l));
            }
            return list;
        }
    }

    /** A 20x20 node at (x, y) with a 40x10 label below (0) or above (1) it. */
    private NodeLabel node(double x, double y) {
        // A 40x10 label at x - 10 spans x - 10 to x + 30, sticking out 10 past each side of the
        // 20-wide node.
        return node(x, y, 20, new Offsets(-10, 20, -10, -10));
    }

    private Node box(double x, double y, double size) {
        Node n = graph.createNode();
        graph.setSize(n, size, size);
        graph.setLocation(n, x, y);
        return n;
    }

    private NodeLabel node(double x, double y, double size, LabelModel model) {
        Node n = box(x, y, size);
        NodeLabel label = new NodeLabel("l", new Dimension(40, 10), model);
        graph.setLabelLayout(n, label);
        return label;
    }

    @Test
    public void greedyPlacesEveryLabelClearOfTheOthers() {
        NodeLabel a = node(0, 0);
        NodeLabel b = node(30, 0);
        Node s = box(0, 100, 1);
        Node t = box(200, 100, 1);
        EdgeLabelLayoutImpl e = new EdgeLabelLayoutImpl();
        e.setSize(new Dimension(20, 10));
        graph.setLabelLayout(graph.createEdge(s, t), new EdgeFeature[] {e});
        // Labels of nodes at x 0 and 30 span -10..30 and 20..60 and would overlap on the same
        // side, so they must take different candidates.
        new GreedyLabeler().doLayout(graph);
        assertNotNull(a.getModelParameter());
        assertNotEquals(a.getModelParameter(), b.getModelParameter());
        assertEquals(LabelPlacer.BIT_1, e.getModelParameter());

        // The place below c lies on the next node; only the cleanup keeps it from coming first.
        NodeLabel c = node(0, 200);
        // This node covers y 225 to 245, and c's lower label spans y 220 to 230.
        node(0, 225);
        GreedyLabeler labeler = new GreedyLabeler();
        // Without a cost model the first candidate, 0, wins unless the cleanup removes it.
        labeler.setCostModel(null);
        labeler.doLayout(graph);
        assertEquals(0, c.getModelParameter());
        labeler.setNodeOverlapCleanup(true);
        labeler.doLayout(graph);
        assertEquals(1, c.getModelParameter());
    }

    @Test
    public void edgeOverlapRemovalChecksNodeAndEdgeLabelCandidates() {
        NodeLabel label = node(0, 0); // below it (0) runs the edge, above it (1) is free
        // The edge runs near y 24, across the lower label at y 20 to 30 but clear of the upper one
        // at -10 to 0.
        Edge edge = graph.createEdge(box(-60, 24, 1), box(60, 24, 1));
        DataMap bundles = new DataMap();
        bundles.set(edge, "b");
        graph.addDataProvider(LabelDataKeys.FEATURE_KEY_A, bundles);
        GreedyLabeler labeler = new GreedyLabeler();
        labeler.setEdgeOverlapRemoval(true);
        labeler.setEdgeOverlapCleanup(true);
        labeler.doLayout(graph);
        assertEquals(1, label.getModelParameter());

        // Without feature providers a centered edge label is checked against its edge all the same.
        graph.removeDataProvider(LabelDataKeys.FEATURE_KEY_A);
        // A model with BIT_128 alone offers the centre as its only candidate, and the label still
        // gets it.
        EdgeLabelLayoutImpl e = new EdgeLabelLayoutImpl(new LabelPlacer(LabelPlacer.BIT_128));
        e.setSize(new Dimension(20, 10));
        graph.setLabelLayout(edge, new EdgeFeature[] {e});
        labeler.setEdgeOverlapCleanup(false);
        labeler.doLayout(graph);
        assertEquals(LabelPlacer.BIT_128, e.getModelParameter());
    }

    @Test
    public void placesOnlyTheChosenLabelsAndKeepsTheOthersAsObstacles() {
        NodeLabel a = node(0, 0);
        NodeLabel b = node(30, 0);
        b.setModelParameter(0);
        box(30, 22, 20); // lies on b's label, which the cleanup must keep all the same
        NodeList2 chosen = new NodeList2();
        chosen.add(a);
        GreedyLabeler labeler = new GreedyLabeler();
        labeler.setNodeOverlapCleanup(true);
        // Only a is placed; b's fixed label below, at x 20 to 60, blocks a's lower candidate, so a
        // goes above.
        labeler.labelNodesAndEdges(graph, chosen, new NodeList2());
        assertEquals(1, a.getModelParameter());
        assertEquals(0, b.getModelParameter());

        a.setModelParameter(null);
        b.setModelParameter(1);
        // The provider selects the labels to place by returning true for a alone.
        graph.addDataProvider("only a", new DoubleProvider() {
            public Object get(Object label) {
                return label == a;
            }
        });
        new GreedyLabeler().labelWithDataProvider(graph, "only a");
        // b now sits above, so a takes the lower place.
        assertEquals(0, a.getModelParameter());
        assertEquals(1, b.getModelParameter());
    }

    @Test
    public void annealingIsRepeatableAndEndsWithoutOverlaps() {
        NodeLabel[] labels = {node(0, 0), node(30, 0), node(60, 0), node(90, 0)};
        AnnealingLabeler labeler = new AnnealingLabeler();
        // A fixed seed makes the second run repeat the first.
        labeler.setFixedSeed(true);
        labeler.doLayout(graph);
        Object[] first = new Object[4];
        for (int i = 0; i < 4; i++) {
            first[i] = labels[i].getModelParameter();
            // Adjacent labels overlap on the same side, so neighbours must differ.
            if (i > 0) assertNotEquals(first[i - 1], first[i]);
            labels[i].setModelParameter(null);
        }
        labeler.doLayout(graph);
        for (int i = 0; i < 4; i++) assertEquals(first[i], labels[i].getModelParameter());
    }

    @Test
    public void aLabelInsideItsOwnGroupDoesNotOverlapIt() {
        Node group = box(0, 0, 100);
        // Candidate 0 lands at (10,35), inside the 100x100 group; candidate 1 at (210,10) lies
        // outside it.
        NodeLabel label = node(10, 10, 20, new Offsets(0, 25, 200, 0));
        DataMap parents = new DataMap();
        // The hierarchy is keyed by the label's node, found through getFeature.
        parents.set(graph.getFeature(label), group);
        graph.addDataProvider(CacheKeys.LABEL_CACHE, parents);
        GreedyLabeler labeler = new GreedyLabeler();
        labeler.setNodeOverlapCleanup(true);
        labeler.doLayout(graph);
        // With the group known as the node's parent, lying inside it is no overlap and candidate 0
        // stays; without the hierarchy the cleanup moves the label out.
        assertEquals(0, label.getModelParameter());
        graph.removeDataProvider(CacheKeys.LABEL_CACHE);
        labeler.doLayout(graph);
        assertEquals(1, label.getModelParameter());
    }

    @Test
    public void conflictEdgesJoinOnlyOverlappingCandidates() {
        // The labels of a and b overlap; those of b and c only touch.
        NodeLabel[] labels = {node(0, 0), node(30, 0), node(70, 0)};
        NodeLabelPlacer[] placers = new NodeLabelPlacer[3];
        for (int i = 0; i < 3; i++) {
            // Each placer gets its index and computes the two candidates of its label.
            placers[i] = new NodeLabelCandidate(i, labels[i]);
            placers[i].placeLabels(graph);
        }
        GreedyLabeler labeler = new GreedyLabeler();
        labeler.buildGraph(placers);
        // Three labels with two candidates each give six nodes; only a and b conflict, once per
        // side, giving two edges, while c's labels only touch b's at x 60.
        assertEquals(6, labeler.graph.nodeCount());
        assertEquals(2, labeler.graph.edgeCount());
    }

    @Test
    public void costOfUsesTheCostModelElseThePriority() {
        LabelLayout box = new LabelLayout(new Point(0, 0), new Dimension(1, 1), 0, null);
        box.setUserData(new PriorityData.Priority(0.75));
        GreedyLabeler labeler = new GreedyLabeler();
        // With priority 0.75 and no overlap the cost is 1; one node overlap lowers it to 0.5.
        assertEquals(1, labeler.costOf(box), 0);
        box.setNodeOverlap(1);
        assertEquals(0.5, labeler.costOf(box), 0);
        // A cost model overrides the priority-based value; setting it back to null restores that
        // value.
        labeler.setCostModel(layout -> 0.25);
        assertEquals(0.25, labeler.costOf(box), 0);
        labeler.setCostModel(null);
        assertEquals(0.5, labeler.costOf(box), 1e-9);
        box.setUserData(null);
        // Without priority data the cost is 1, even with the node overlap.
        assertEquals(1, labeler.costOf(box), 0);
    }
}
