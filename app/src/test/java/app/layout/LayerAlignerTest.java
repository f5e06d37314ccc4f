/*
 * Drives RowBalancer, BlockCompactor, AlignmentDrawer and DummyNodeInserter on small layered
 * graphs and checks the coordinates they write back. Each test builds its rows through node(),
 * which records the layer number in layers and the node in rows, so both stay in step before they
 * are handed to layout together. Expected values are traced by hand from node sizes, nodeDistance,
 * edgeSpacing and the gap providers.
 */
package app.layout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import app.graph.Edge;
import app.graph.EdgeValueProvider;
import app.graph.Node;
import app.graph.NodeList;
import app.graph.NodeMap;
import app.labeling.DefaultLayoutGraph;
import app.labeling.Graph;
import app.util.DoubleProvider;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;

public class LayerAlignerTest {

    private final DefaultLayoutGraph g = new DefaultLayoutGraph();
    private final NodeMap layers = g.createNodeMap();
    /**
     * Starts empty and grows by one row whenever node() is asked for the next index.
     */
    private NodeList[] rows = {};

    /** Adds a node to the given row, which is made when it is the next one. */
    private Node node(int row, double width, double height) {
        // Rows must be opened in order: an index beyond rows.length fails on the array access, and
        // a lower one appends to the existing row.
        if (row == rows.length) {
            rows = Arrays.copyOf(rows, row + 1);
            rows[row] = new NodeList();
        }
        Node n = g.createNode();
        g.setSize(n, width, height);
        layers.setInt(n, row);
        rows[row].add(n);
        return n;
    }

    /**
     * The same value comes back for each node, so all nodes get identical gaps.
     */
    private static DoubleProvider constant(double value) {
        return new DoubleProvider() {
            public Object get(Object node) {
                return value;
            }
        };
    }

    @Test
    public void rowBalancerStacksRowsAlignsChainsAndBalances() {
        // x is 60 wide and first in row 2, so e starts at 60 + 20 = 80, and the chain above it is
        // drawn over to e's column.
        Node a = node(0, 20, 20), b = node(0, 20, 40), c = node(1, 20, 20);
        Node x = node(2, 60, 20), e = node(2, 20, 20), f = node(3, 20, 20);
        g.createEdge(a, c);
        g.createEdge(c, e);
        g.createEdge(e, f);
        g.createEdge(x, f);
        new RowBalancer().layout(g, rows, layers);
        assertEquals(10, g.getY(a), 0); // centred in the row of height 40
        assertEquals(100, g.getY(c), 0); // 40 + layerDistance 60
        assertEquals(180, g.getY(e), 0);
        assertEquals(80, g.getX(e), 0); // nodeDistance 20 right of x
        assertEquals(90, g.getCenterX(c), 0); // the chain c, e shares one column
        assertEquals(30, g.getCenterX(f), 0); // lower median of its predecessors x and e
        assertEquals(0, g.getX(a), 0); // wants 80, but b at 40 keeps it nodeDistance away
        assertEquals(40, g.getX(b), 0);
    }

    @Test
    public void blockCompactorPlacesCompactsAndStraightensChains() {
        // Row 3 has no edges and starts at 0: p spans 0 to 20 and q starts 5 further on, at 25,
        // which gives the centres 10 and 30.
        Node a = node(0, 20, 20), b = node(0, 10, 20), c = node(1, 20, 20);
        Node e = node(1, 10, 20), f = node(2, 10, 20), p = node(3, 20, 20), q = node(3, 10, 20);
        g.createEdge(a, c);
        g.createEdge(b, c);
        g.createEdge(e, f);
        BlockCompactor bc = new BlockCompactor();
        bc.setNodeDistance(5);
        bc.setIgnoredNodes(g.createNodeMap());
        bc.layout(g, rows, layers);
        assertEquals(10, g.getCenterX(p), 0); // widths 20 and 10, separation 5
        assertEquals(30, g.getCenterX(q), 0);
        // a and b stand 20 apart, which is their half widths 10 and 5 plus the separation 5, the
        // least allowed.
        assertEquals(5, g.getCenterX(a), 0);
        assertEquals(25, g.getCenterX(b), 0);
        assertEquals(15, g.getCenterX(c), 0); // between its predecessors
        assertEquals(35, g.getCenterX(e), 0); // pushed on by c, separation kept
        assertEquals(35, g.getCenterX(f), 0); // the chain e, f in one column
    }

    @Test
    public void gapProvidersWidenThePlacementExceptForIgnoredNodes() {
        // r is marked by mapping it to its edge to s; p and q are unmarked.
        Node p = node(0, 20, 20), q = node(0, 10, 20), r = node(1, 10, 20), s = node(2, 10, 20);
        NodeMap ignored = g.createNodeMap();
        ignored.set(r, g.createEdge(r, s));
        g.addDataProvider(LayerAligner.LEFT_GAP_DPKEY, constant(3));
        g.addDataProvider(LayerAligner.RIGHT_GAP_DPKEY, constant(2));
        g.addDataProvider(LayerAligner.TOP_GAP_DPKEY, constant(4));
        BlockCompactor bc = new BlockCompactor();
        bc.setNodeDistance(5);
        bc.setIgnoredNodes(ignored);
        bc.layout(g, rows, layers);
        // p starts after its left gap 3, so its centre is 3 + 10 = 13.
        assertEquals(13, g.getCenterX(p), 0);
        // q's centre is p's right side 23, plus p's right gap 2, nodeDistance 5, q's left gap 3
        // and q's half width 5, which gives 38.
        assertEquals(38, g.getCenterX(q), 0);
        // The outer width adds both gaps, 3 + 20 + 2 = 25, and the top reaches 4 above the node.
        assertEquals(25, bc.getOuterWidth(p), 0);
        assertEquals(g.getY(p) - 4, bc.getTop(p), 0);
        // For the marked node r the gap providers are skipped, so its outer width is just its
        // width and its top gap is 0.
        assertEquals(10, bc.getOuterWidth(r), 0);
        assertEquals(0, bc.getTopGap(r), 0);
    }

    @Test
    public void dummiesOfEdgesWithACommonEndTakeTheNodeDistance() {
        Node u = node(0, 10, 10), v = node(0, 10, 10);
        Node p = node(1, 10, 10), q = node(1, 10, 10), r = node(1, 10, 10);
        NodeMap ignored = g.createNodeMap();
        // Each edge ends at its own new row-2 node, so only the sources can be shared; this first
        // call also opens row 2.
        ignored.set(p, g.createEdge(u, node(2, 10, 10)));
        ignored.set(q, g.createEdge(u, node(2, 10, 10))); // same source as p's edge
        ignored.set(r, g.createEdge(v, node(2, 10, 10)));
        BlockCompactor bc = new BlockCompactor();
        bc.setNodeDistance(5);
        bc.setEdgeSpacing(15);
        bc.setIgnoredNodes(ignored);
        bc.layout(g, rows, layers);
        assertEquals(20, g.getCenterX(q), 0); // 5 + width 10 + nodeDistance 5
        assertEquals(45, g.getCenterX(r), 0); // edges without a common end: edgeSpacing 15
    }

    @Test
    public void gridSnappingRoundsCentresToTheGrid() {
        // No distances are set here, and with the defaults the centres land on multiples of 20.
        Node p = node(0, 20, 20), q = node(0, 10, 20);
        BlockCompactor bc = new BlockCompactor();
        bc.setIgnoredNodes(g.createNodeMap());
        bc.setSnapToGrid(true);
        bc.layout(g, rows, layers);
        assertEquals(20, g.getCenterX(p), 0); // 10 rounds up to the grid of 20
        assertEquals(60, g.getCenterX(q), 0); // 30 + 5 + 20 = 55 rounds to 60
    }

    @Test
    public void aWideEdgeSpacingKeepsTheGridAndTheSeparation() {
        Node p = node(0, 20, 20), q = node(0, 10, 20), r = node(0, 30, 20);
        BlockCompactor bc = new BlockCompactor();
        bc.setIgnoredNodes(g.createNodeMap());
        bc.setNodeDistance(20);
        bc.setEdgeSpacing(30);
        bc.setSnapToGrid(true);
        bc.layout(g, rows, layers);
        // distinct centres on the grid of 30, neighbours at least the separation 30 apart
        assertEquals("0.0 60.0 120.0", g.getCenterX(p) + " " + g.getCenterX(q) + " " + g.getCenterX(r));
    }

    @Test
    public void nodeXComesFromTheProviderOrTheAssignerPlusGaps() {
        Node p = node(0, 20, 20), q = node(0, 10, 20);
        List<Double> seen = new ArrayList<>();
        // The probe replaces the row arrangement, so a run only records the x values getNodeX
        // reports for p and q.
        AbstractLayouter probe = new AbstractLayouter() {
            protected void arrangeRows(NodeList[] rows, EdgeValueProvider layers) {
                seen.add(getNodeX(p));
                seen.add(getNodeX(q));
            }
        };
        g.addDataProvider(LayerAligner.RIGHT_GAP_DPKEY, constant(5));
        g.addDataProvider(LayerAligner.LEFT_GAP_DPKEY, constant(3));
        // p then gains its right gap 5 and q's left gap 3, reaching 8, while q, last in its row,
        // stays at 40.
        probe.layout(g, rows, layers); // assigner: 0 and 20 + nodeDistance 20
        NodeMap given = g.createNodeMap();
        given.setDouble(p, 50);
        given.setDouble(q, 100);
        g.addDataProvider(LayerAligner.NODE_X_DPKEY, given);
        // With the given map the same rule yields 50 + 8 = 58 for p and 100 for q.
        probe.layout(g, rows, layers);
        // Every node but the last of its row gains its right gap and the next node's left gap.
        assertEquals(Arrays.asList(8.0, 40.0, 58.0, 100.0), seen);
    }

    @Test
    public void alignmentDrawerPutsBottomsOnOneLine() {
        Node a = node(0, 20, 20), b = node(0, 20, 40), c = node(1, 20, 20);
        // Both row-0 nodes then end at y = 40, the height of the taller one.
        g.addDataProvider(AlignmentDrawer.alignmentKey, new AlignmentDrawer.HalfHeightOffset());
        new AlignmentDrawer(new RowBalancer()).layout(g, rows, layers);
        assertEquals(40, g.getY(a) + 20, 0);
        assertEquals(40, g.getY(b) + 40, 0);
        // c keeps the row pitch of RowBalancer alone: 40 + 60.
        assertEquals(100, g.getY(c), 0);
        try {
            // The constructor rejects a null delegate at once, before any layout.
            new AlignmentDrawer(null);
            throw new AssertionError("null delegate accepted");
        } catch (NullPointerException expected) {
        }
    }

    @Test
    public void extraAlignmentHeightMovesLaterLayersDown() {
        Node a = node(0, 20, 20), b = node(0, 20, 20), c = node(1, 20, 20);
        NodeMap offsets = g.createNodeMap();
        // The offsets are 20 apart, and c ends 20 lower than the 20 + 60 = 80 it gets without
        // them.
        offsets.setDouble(a, 10);
        offsets.setDouble(b, -10);
        g.addDataProvider(AlignmentDrawer.alignmentKey, offsets);
        new AlignmentDrawer(new RowBalancer()).layout(g, rows, layers);
        assertEquals(0, g.getY(a), 0);
        assertEquals(20, g.getY(b), 0);
        assertEquals(80 + 20, g.getY(c), 0);
    }

    @Test
    public void anEmptyLayerAddsNoAlignmentHeight() {
        node(0, 20, 20);
        // Row 1 is an empty NodeList, and node(2, ...) then opens row 2 because rows.length is 2.
        rows = Arrays.copyOf(rows, 2);
        rows[1] = new NodeList();
        Node c = node(2, 20, 20);
        new AlignmentDrawer(new RowBalancer()).layout(g, rows, layers);
        assertEquals(140, g.getY(c), 0); // as the balancer left it: 20 + 60 + 0 + 60
    }

    @Test
    public void dummyNodeCentresTheParentDuringTheRunAndIsGoneAfter() {
        Node a = node(0, 20, 20), b = node(1, 20, 20), c = node(1, 20, 20);
        Edge ab = g.createEdge(a, b);
        g.createEdge(a, c);
        // The override checks the graph as DummyNodeInserter hands it on, before the real
        // balancing runs.
        RowBalancer inner = new RowBalancer() {
            public void layout(Graph graph, NodeList[] rows, EdgeValueProvider key) {
                // The inserted dummy is read as the second entry of row 1, between b and c.
                Node dummy = (Node) rows[1].toArray()[1];
                assertEquals(4, graph.N());
                assertEquals(0, graph.getWidth(dummy) + graph.getHeight(dummy), 0);
                assertEquals(1, key.getInt(dummy));
                assertSame(dummy, ab.nextOutEdge().target()); // a's edge to it follows ab
                super.layout(graph, rows, key);
            }
        };
        DummyNodeInserter dni = new DummyNodeInserter(inner);
        // Setting the distance on the outer AlignmentDrawer reaches the innermost RowBalancer
        // through the DummyNodeInserter, as the edgeSpacing check shows.
        new AlignmentDrawer(dni).setMinimumEdgeDistance(7);
        assertEquals(7, inner.getEdgeSpacing(), 0);
        dni.layout(g, rows, layers);
        // With nodeDistance 20, b spans 0 to 20, the zero-width dummy follows at 40 and c covers
        // 60 to 80. The dummy and a therefore sit at 40, halfway between the centres 10 and 70.
        assertEquals(40, g.getCenterX(a), 0); // over the dummy, halfway between b and c
        // Afterwards the dummy has left both row 1 and the graph, together with its edges.
        assertEquals(2, rows[1].size());
        assertEquals(3, g.N());
        assertEquals(2, g.E());
        try {
            // A layer provider that is not a NodeMap is refused with IllegalStateException.
            dni.layout(g, rows, new DoubleProvider());
            throw new AssertionError("layer provider that is not a NodeMap accepted");
        } catch (IllegalStateException expected) {
        }
    }
}
