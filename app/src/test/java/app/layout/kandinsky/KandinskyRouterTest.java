/*
 * Checks KandinskyRouter on tiny drawings. build turns each undirected edge into two opposite
 * darts and hands the graph and a position-based embedding to the router through setGraph. route
 * then writes bend strings and angle values into the embedding, or writes the bends into a map
 * when one is set. build must run before route, since the router has no graph until then. Tests
 * that need a second drawing create a fresh test instance, so its graph, embedding and router stay
 * apart from this instance's fields.
 */
package app.layout.kandinsky;

import static org.junit.Assert.*;

import B.D.H;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;

public class KandinskyRouterTest {
    private static final double[][] SQUARE = {{0, 0}, {1, 0}, {1, 1}, {0, 1}};
    /**
     * With SQUARE positions this ring visits the corners in order, so each even dart runs around
     * the square one way and each odd dart the other way.
     */
    private static final int[][] RING4 = {{0, 1}, {1, 2}, {2, 3}, {3, 0}};
    private final B.D.D g = new B.D.D();
    private final KandinskyRouter router = new KandinskyRouter();
    private H[] darts;
    private B.C.I.Embedding emb;

    /** Edge i {a, b} gives the darts a>b (2i) and b>a (2i+1); positions give the embedding. */
    private void build(double[][] pos, int[][] edges) {
        B.D.Y[] v = new B.D.Y[pos.length];
        for (int i = 0; i < v.length; i++) v[i] = g.createNode();
        darts = new H[2 * edges.length];
        for (int i = 0; i < edges.length; i++) {
            darts[2 * i] = g.createEdge(v[edges[i][0]], v[edges[i][1]]);
            darts[2 * i + 1] = g.createEdge(v[edges[i][1]], v[edges[i][0]]);
        }
        emb = new B.C.I.Embedding(g, pos);
        router.setGraph(g, emb);
    }

    @Test
    public void squareNeedsNoBendAndTriangleOne() {
        build(SQUARE, RING4);
        router.route();
        assertEquals(0, router.bendTotal);
        for (int i = 0; i < darts.length; i++) {
            assertEquals("", emb.getBends(darts[i]));
            assertEquals(i % 2 == 0 ? 1 : 3, emb.E(darts[i])); // 90 degrees inside, 270 outside
        }
        // A fresh instance keeps the triangle's graph apart from the square already built in this
        // one.
        KandinskyRouterTest t = new KandinskyRouterTest();
        t.build(new double[][] {{0, 0}, {1, 0}, {0, 1}}, new int[][] {{0, 1}, {1, 2}, {2, 0}});
        t.router.route();
        assertEquals(1, t.router.bendTotal);
        String all = "";
        // Each dart with a bend adds one mark, picked by comparing d.U().R() with d.W().R(); the
        // two darts of one edge compare the same pair in opposite order, so they give opposite
        // marks.
        for (H d : t.darts) all += t.emb.getBends(d).isEmpty() ? "" : d.U().R() < d.W().R() ? "<" : ">";
        // One bend in total must show as exactly one mark of each kind, in either order.
        assertTrue(all, all.equals("<>") || all.equals("><"));
    }

    @Test
    public void leftAndRightCurveGadgetEdgesBothCostTheCurveWeight() {
        build(SQUARE, RING4);
        List<Integer> left = new ArrayList<>(), right = new ArrayList<>();
        // The subclass lets super build the flow network, then walks its nodes. For each node
        // labelled NC-, it records the weight of the node's outgoing edge in left when the label
        // starts with NC-L, and in right otherwise.
        KandinskyRouter probe = new KandinskyRouter() {
            protected int buildNetwork(B.D.D network, B.D.J weightR, ArrayList bendsR,
                    B.D.Y[] endNodes, B.D.I labels, ArrayList bendGroups) {
                int flow = super.buildNetwork(network, weightR, bendsR, endNodes, labels, bendGroups);
                for (B.D.E nc = network.nodes(); nc.C(); nc.B()) {
                    String label = String.valueOf(labels.D(nc.N()));
                    // a curve node's one outgoing edge is its gadget edge
                    if (label.startsWith("NC-")) {
                        (label.startsWith("NC-L") ? left : right).add(weightR.A(nc.N().Q()));
                    }
                }
                return flow;
            }
        };
        probe.setGraph(g, emb);
        probe.route();
        assertEquals(8, right.size());
        // Comparing whole lists means the left and right gadget edges must appear in the same
        // order with the same weights, not just with the same totals.
        assertEquals(left, right);
    }

    @Test
    public void bendMapIsFilledNotAppliedAndEdgeCostPicksTheBentEdge() {
        build(new double[][] {{0, 0}, {1, 0}, {0, 1}}, new int[][] {{0, 1}, {1, 2}, {2, 0}});
        B.D.J map = g.createEdgeMap();
        router.setBendMap(map);
        // Darts 2 and 3 are the edge {1, 2}, from (1, 0) to (0, 1); making it the cheapest edge,
        // at 1 against 5, is what pulls the triangle's single bend onto it.
        router.setEdgeCost(new B.A.D() {
            public int A(Object e) { return e == darts[2] || e == darts[3] ? 1 : 5; }
        });
        router.route();
        assertEquals(1, router.bendTotal);
        for (int i = 0; i < darts.length; i++) {
            // With a bend map set, the bends land in the map, and the embedding's bend strings
            // stay null rather than empty.
            assertEquals(i == 2 ? "<" : i == 3 ? ">" : "", map.D(darts[i]));
            assertNull(emb.getBends(darts[i]));
        }
    }

    @Test
    public void nodeOfDegreeFiveTakesAZeroAngleAndOneBend() {
        // A star: node 0 at the origin with five leaves, so even darts leave the centre and odd
        // darts come into it.
        build(new double[][] {{0, 0}, {1, 0}, {1, 1}, {0, 1}, {-1, 1}, {-1, -1}},
                new int[][] {{0, 1}, {0, 2}, {0, 3}, {0, 4}, {0, 5}});
        router.skipLowDegreeCurves = true; // the leaves go without curve gadgets
        router.route();
        assertEquals(1, router.bendTotal);
        int sum = 0;
        H zero = null, bent = null;
        for (int i = 0; i < 5; i++) {
            H in = darts[2 * i + 1];
            // Only the five in-darts at the centre are summed; each out-dart is checked on its own
            // to give 4.
            sum += emb.E(in);
            if (emb.E(in) == 0) zero = in;
            if (!emb.getBends(in).isEmpty()) bent = in;
            assertEquals(4, emb.E(darts[2 * i]));
        }
        assertEquals(4, sum);
        // one of the two edges that meet at the zero angle bends
        assertTrue(bent == zero || emb.Q().C(bent) == zero);
    }

    @Test
    public void vertexNodeSendsItsSupplyThroughTheFirstCellEdge() {
        // The two calls differ only in which dart comes first in the cell. The outside dart 1>0
        // first gives no bend; the inside dart 3>0 first gives one.
        assertEquals(0, routeSquareWithVertexCell(false));
        assertEquals(1, routeSquareWithVertexCell(true));
    }

    /** Node 0 is a vertex node with one type-0 cell of its in-edges 1>0 (outside) and 3>0. */
    private int routeSquareWithVertexCell(boolean insideFirst) {
        KandinskyRouterTest t = new KandinskyRouterTest();
        t.build(SQUARE, RING4);
        // Dart 6 is 3>0 and dart 1 is 1>0; the flag chooses which one goes in first.
        B.D.A edges = new B.D.A();
        edges.add(t.darts[insideFirst ? 6 : 1]);
        edges.add(t.darts[insideFirst ? 1 : 6]);
        B.D.I cells = t.g.createNodeMap();
        // Each of the four nodes, reached as darts[2i].U(), gets its own B.D.a, and the cell is
        // added only to the one for darts[0].U().
        for (int i = 0; i < 4; i++) cells.A(t.darts[2 * i].U(), new B.D.a());
        ((B.D.a) cells.D(t.darts[0].U())).add(new Cell(0, edges, 1, 0));
        // Both the vertex mark and the cells are set before route runs.
        t.emb.markVertex(t.darts[0].U());
        t.router.setNodeCells(cells);
        t.router.route();
        return t.router.bendTotal;
    }
}
