/*
 * Tests ChainCollapser, which replaces edges spanning several layers by chains of dummy nodes and
 * later folds such chains back into one edge with bends. Layering, RoutingEditor and NodeInfo are
 * supplied as dynamic proxies that answer from small lambdas. infos, read through map, holds the
 * type and layer of each node made by node() or the editor. node() makes type-0 nodes, and the
 * editor proxy makes type-1 dummies and records each new edge's two flags in flags.
 */
package app.layout.edgerouting;

import static org.junit.Assert.*;

import app.geom.Point;
import app.graph.Edge;
import app.graph.EdgeList;
import app.graph.Node;
import app.labeling.DefaultLayoutGraph;
import app.labeling.EdgeLayout;
import java.lang.reflect.Proxy;
import java.util.*;
import java.util.function.BiFunction;
import org.junit.Test;

public class ChainCollapserTest {

    /**
     * Carries only the layer index that the layering proxy was asked for.
     */
    static class L implements Layer {
        final int i;
        L(int i) { this.i = i; }
    }

    final DefaultLayoutGraph g = new DefaultLayoutGraph();
    final Map<Node, NodeInfo> infos = new HashMap<>();
    /**
     * Looks nodes up in infos; a node without an entry yields null.
     */
    final NodeInfoMap map = infos::get;
    final List<String> flags = new ArrayList<>();
    final ChainCollapser cc = new ChainCollapser();
    /**
     * Each Layering call answers with an L built from its first argument, which must be an
     * Integer.
     */
    final Layering layering = proxy(Layering.class, (m, a) -> new L((Integer) a[0]));
    // createNodeOn makes a dummy (type 1) on the layer; addEdge records its two flags.
    final RoutingEditor editor = proxy(RoutingEditor.class, (m, a) -> {
        if (m.equals("createNodeOn")) {
            Node n = g.createNode();
            infos.put(n, info(1, ((L) a[0]).i, (Edge) a[1]));
            return n;
        }
        // Any other editor call is taken as an edge request: arguments 0 and 1 are the ends, and 3
        // and 4 are the flags kept as text.
        flags.add(a[3] + "/" + a[4]);
        return g.createEdge((Node) a[0], (Node) a[1]);
    });

    /**
     * Each call on the proxy goes to f with the method name and the arguments.
     */
    static <T> T proxy(Class<T> c, BiFunction<String, Object[], Object> f) {
        return c.cast(Proxy.newProxyInstance(c.getClassLoader(), new Class<?>[] {c},
                (p, m, a) -> f.apply(m.getName(), a)));
    }

    static NodeInfo info(int type, int layer, Edge e) {
        // getType answers the type as a byte and getLayer answers the layer; any other method
        // answers the edge e.
        return proxy(NodeInfo.class, (m, a) -> m.equals("getType") ? (Object) (byte) type
                : m.equals("getLayer") ? (Object) layer : e);
    }

    Node node(int layer, double x, double y) {
        Node n = g.createNode();
        g.setCenter(n, x, y);
        infos.put(n, info(0, layer, null));
        return n;
    }

    List<Point> bends(Edge e) {
        EdgeLayout l = g.getLayout(e);
        List<Point> r = new ArrayList<>();
        for (int i = 0; i < l.pointCount(); i++) {
            r.add(l.getPoint(i));
        }
        return r;
    }

    @Test
    public void longEdgeBecomesDummyChainAndBack() {
        // e spans layers 0 to 3. Neither s to u, which spans one layer, nor the upward t to s is
        // expanded, as only three flag pairs appear.
        Node s = node(0, 0, 0), t = node(3, 0, 90), u = node(1, 50, 30);
        Edge e = g.createEdge(s, t);
        g.createEdge(s, u);
        g.createEdge(t, s);
        cc.expandLongEdges(g, layering, map, editor);
        assertFalse(g.contains(e));
        // The first new edge carries the first flag, the last edge carries the second, and the
        // middle one carries neither.
        assertEquals(Arrays.asList("true/false", "false/false", "false/true"), flags);
        // The dummies follow the three real nodes in the node array, on layers 1 and 2.
        Node d1 = g.getNodeArray()[3], d2 = g.getNodeArray()[4];
        assertEquals(5, g.nodeCount());
        assertEquals(1, infos.get(d1).getLayer());
        assertEquals(2, infos.get(d2).getLayer());
        assertSame(s, d1.firstInEdge().source());
        assertSame(d2, d1.firstOutEdge().target());
        assertSame(t, d2.firstOutEdge().target());

        // These dummy centres become e's bends once the chain is folded back.
        g.setCenter(d1, 10, 30);
        g.setCenter(d2, 20, 60);
        cc.collapseChains(g, map);
        assertTrue(g.contains(e));
        assertEquals(3, g.nodeCount());
        assertEquals(3, g.edgeCount());
        assertEquals(Arrays.asList(new Point(10, 30), new Point(20, 60)), bends(e));
        assertEquals(new Point(0, 90), g.getTargetPointAbs(e));
    }

    @Test
    public void insertDummyNodesReturnsNewEdgesOnlyWhenAsked() {
        Node a = node(2, 0, 0), b = node(3, 0, 0), c = node(5, 0, 0);
        Edge ab = g.createEdge(a, b), ac = g.createEdge(a, c), bc = g.createEdge(b, c);
        // a to b spans one layer, so nothing changes and null comes back.
        assertNull(cc.insertDummyNodes(g, ab, layering, map, editor, true));
        assertTrue(g.contains(ab));
        // a to c spans three layers: two dummies and three edges replace it, listed from a to c.
        EdgeList l = cc.insertDummyNodes(g, ac, layering, map, editor, true);
        Object[] edges = l.toArray();
        assertEquals(3, edges.length);
        assertSame(a, ((Edge) edges[0]).source());
        assertSame(c, ((Edge) edges[2]).target());
        assertFalse(g.contains(ac));
        // With false the chain is still built but no list comes back; b to c gets one dummy, so
        // the graph holds 3 + 2 + 1 = 6 nodes.
        assertNull(cc.insertDummyNodes(g, bc, layering, map, editor, false));
        assertFalse(g.contains(bc));
        assertEquals(6, g.nodeCount());
    }

    @Test
    public void mergeChainMakesJunctionOneBendOrTwoWhenPortsDiffer() {
        Node a = node(0, 0, 0), m = node(1, 10, 20), b = node(2, 40, 40);
        // out leaves m at (10, 25) rather than at its centre, bends at (30, 25) and ends 5 above
        // b's centre.
        Edge in = g.createEdge(a, m), out = g.createEdge(m, b);
        g.setSourcePointAbs(out, new Point(10, 25));
        g.getLayout(out).addPoint(30, 25);
        g.setTargetPointRel(out, new Point(0, -5));
        // m is removed and in is redirected to b. The bends are m's centre, out's differing source
        // point and out's own bend, and the target offset moves over to in, giving (40, 40) + (0,
        // -5).
        cc.mergeChain(g, layering, m, map, editor);
        assertSame(b, in.target());
        assertEquals(1, g.edgeCount());
        assertEquals(2, g.nodeCount());
        assertEquals(Arrays.asList(new Point(10, 20), new Point(10, 25), new Point(30, 25)), bends(in));
        assertEquals(new Point(40, 35), g.getTargetPointAbs(in));

        Node n = node(3, 50, 60);
        Edge bn = g.createEdge(b, n);
        // n's outgoing edge starts at n's centre, so this junction yields a single bend.
        g.createEdge(n, a);
        cc.mergeChain(g, layering, n, map, editor);
        assertSame(a, bn.target());
        assertEquals(Arrays.asList(new Point(50, 60)), bends(bn));
    }
}
