/*
 * Checks GroupingManager. applyGrouping reads a GroupInfo for each edge end from src and tgt. It
 * replaces the edges of one group at a shared node with edges through a new dummy node, marks
 * dummies in dummies, stores group ids in ids and reports each replacement to its listeners.
 * undoGrouping restores the original edges and removes the dummies. assignRoutingWeights fills
 * weight and flag maps for the edges of a grouped graph. Tests build nodes and edges with the
 * helpers, call apply once, and read the log of listener calls.
 */
package layout.grouping;

import static org.junit.Assert.*;

import app.geom.Point;
import app.graph.DataMap;
import app.graph.Edge;
import app.graph.Node;
import app.labeling.DefaultLayoutGraph;
import app.labeling.GraphDataKeys;
import diagram.layout.trace.EdgeTraceListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;

public class GroupingManagerTest {

    DefaultLayoutGraph g = new DefaultLayoutGraph();
    DataMap src = new DataMap(), tgt = new DataMap(), dummies = new DataMap(), ids = new DataMap();
    GroupingManager gm = new GroupingManager();
    /**
     * Each entry holds the kind, then the original edge, then its pieces, so replaced and restored
     * calls can be compared with equals.
     */
    List<List<Object>> log = new ArrayList<>();

    Node node(double x, double y) {
        Node n = g.createNode();
        g.setSize(n, 10, 10);
        g.setCenter(n, x, y);
        return n;
    }

    Edge edge(Node s, Node t, GroupInfo sg, GroupInfo tg, Point... bends) {
        Edge e = g.createEdge(s, t);
        src.set(e, sg);
        tgt.set(e, tg);
        for (Point p : bends) {
            g.getEdgeLayout(e).addPoint(p.x, p.y);
        }
        return e;
    }

    static List<Object> entry(String kind, Edge old, Edge[] pieces) {
        List<Object> l = new ArrayList<>(Arrays.asList(kind, old));
        l.addAll(Arrays.asList(pieces));
        return l;
    }

    void apply() {
        // Each call adds a listener, so a second call would add a second one and log every change
        // twice.
        gm.addListener(new EdgeTraceListener() {
            public void edgeReplaced(Edge old, Edge[] pieces) {
                log.add(entry("replaced", old, pieces));
            }
            public void edgeRestored(Edge[] pieces, Edge old) {
                log.add(entry("restored", old, pieces));
            }
        });
        gm.applyGrouping(g, dummies, src, tgt, ids);
    }

    Node dummy() {
        // The dummy is taken to be the node created last, and the assert checks that dummies marks
        // it.
        Node d = g.getNodeArray()[g.nodeCount() - 1];
        assertTrue(dummies.getBool(d));
        return d;
    }

    @Test
    public void bundlesTheEdgesOfADirectedGroupAtOneDummy() {
        GroupInfo gi = new GroupInfo(true, true, false, false);
        Node a = node(50, 50);
        Edge[] es = {edge(a, node(100, 0), gi, null), edge(a, node(100, 50), gi, null),
            edge(a, node(100, 100), gi, null)};
        DataMap blocking = new DataMap();
        blocking.setBool(es[0], true);
        g.addDataProvider(GraphDataKeys.EDGE_BLOCKING_KEY, blocking);
        apply();
        // Four input nodes plus one dummy, shared by the three edges leaving a.
        assertEquals(5, g.nodeCount());
        Node d = dummy();
        assertEquals(1, ids.getInt(d));
        assertEquals(new Point(0, 0), g.getCenter(d));
        assertEquals(2, g.getWidth(d), 0);
        // The three grouped edges become a->d plus one d->target edge each.
        assertEquals(4, g.edgeCount());
        Edge ad = a.getEdgeTo(d);
        // The blocking flag of es[0] carries over to its piece between the dummy and its target.
        assertTrue(blocking.getBool(d.getEdgeTo(es[0].target())));
        for (Edge e : es) {
            assertFalse(g.contains(e));
            Edge[] pieces = {ad, d.getEdgeTo(e.target())};
            // Each original edge is reported as replaced by the shared a->d and its own d->target
            // piece.
            assertTrue(log.contains(entry("replaced", e, pieces)));
        }
        GroupingManager.NodeGroup ng =
            (GroupingManager.NodeGroup) g.getDataProvider(GroupingManager.DUMMY_GROUP_KEY).get(d);
        assertSame(gi, ng.getGroup());
        assertSame(a, ng.getNode());
    }

    @Test
    public void undirectedGroupsShareADummyAndSingleOrInactiveOnesAreLeftAlone() {
        GroupInfo gi = new GroupInfo(true, false, false, false);
        GroupInfo off = new GroupInfo(false, true, false, false);
        Node a = node(0, 0), b = node(50, 0), c = node(100, 0);
        // At a, gi tags b->a at its target and a->c at its source, so a's two edges share one
        // dummy even though they point opposite ways. b's single gi edge has nothing to share
        // with.
        edge(b, a, null, gi);
        edge(a, c, gi, null);
        edge(b, c, gi, null);
        edge(c, b, off, null);
        // Edges tagged off share c but are not grouped.
        edge(c, a, off, null);
        apply();
        // Only one dummy is added, and the two edges it serves give the two log entries.
        assertEquals(4, g.nodeCount());
        Node d = dummy();
        assertNotNull(d.getEdgeTo(a));
        assertNotNull(b.getEdgeTo(d));
        assertNotNull(d.getEdgeTo(c));
        assertEquals(2, log.size());
    }

    @Test
    public void routedDummySitsAtTheMostCommonFirstBend() {
        GroupInfo gi = new GroupInfo(true, true, false, false);
        Node a = node(0, 0), b = node(100, -50), c = node(100, 0), dd = node(100, 50);
        // The first bends are (20, 0), (20, 0) and (30, 0), so the dummy goes to (20, 0) and takes
        // the two edges that share it.
        edge(a, b, gi, null, new Point(20, 0), new Point(20, -50));
        edge(a, c, gi, null, new Point(20, 0), new Point(98, 0));
        Edge ad = edge(a, dd, gi, null, new Point(30, 0), new Point(30, 50));
        gm.setRouteEdges(true);
        apply();
        Node d = dummy();
        assertEquals(new Point(20, 0), g.getCenter(d));
        assertEquals(Arrays.asList(new Point(20, -50)),
            Arrays.asList(g.getPoints(d.getEdgeTo(b)).toPointArray()));
        // The remaining bend (98, 0) lies inside c's 10 by 10 box around (100, 0), and d->c is
        // expected to have no points.
        assertEquals(0, g.getEdgeLayout(d.getEdgeTo(c)).pointCount());
        // a->dd bends first at (30, 0), so it is left as it was.
        assertTrue(g.contains(ad));
    }

    @Test
    public void undoRestoresTheEdgesThroughTheDummyAndRemovesIt() {
        // Undoing before any grouping is expected to pass without error.
        gm.undoGrouping(g, dummies);
        GroupInfo gi = new GroupInfo(true, true, false, false);
        Node a = node(50, 50);
        Edge ab = edge(a, node(100, 0), gi, null);
        edge(a, node(100, 50), gi, null);
        apply();
        Node d = dummy();
        // Moving the dummy shows where the restored edge's bend comes from.
        g.setCenter(d, 70, 20);
        Edge[] pieces = {a.getEdgeTo(d), d.getEdgeTo(ab.target())};
        gm.undoGrouping(g, dummies);
        assertEquals(3, g.nodeCount());
        assertEquals(2, g.edgeCount());
        assertTrue(g.contains(ab));
        // The restored edge gets the dummy's last centre as its one bend.
        assertEquals(Arrays.asList(new Point(70, 20)), Arrays.asList(g.getPoints(ab).toPointArray()));
        assertTrue(log.contains(entry("restored", ab, pieces)));
        // Undo also takes away the DUMMY_GROUP_KEY provider.
        assertNull(g.getDataProvider(GroupingManager.DUMMY_GROUP_KEY));
    }

    @Test
    public void undoAlsoRemovesTheEdgesJoiningOverlappingSourcesOfACompactGroup() {
        GroupInfo compact = new GroupInfo(true, true, true, false);
        Node t = node(100, 50), s1 = node(0, 0), s2 = node(4, 50); // x ranges of s1, s2 overlap
        edge(s1, t, null, compact, new Point(80, 50));
        edge(s2, t, null, compact, new Point(80, 50));
        gm.setRouteEdges(true);
        apply();
        // Grouping s1 and s2, whose x ranges overlap, adds an edge s1->s2.
        assertNotNull(s1.getEdgeTo(s2));
        gm.undoGrouping(g, dummies);
        // Undo removes that joining edge as well, leaving only the two input edges.
        assertEquals(2, g.edgeCount());
        assertNull(s1.getEdgeTo(s2));
    }

    @Test
    public void routingWeightsFollowMarkedGroupsPathsAndDummies() {
        GroupInfo m = new GroupInfo(true, true, false, true);
        GroupInfo compact = new GroupInfo(false, true, true, false);
        Node a = node(0, 0), b = node(50, 0), x = node(0, 50), y = node(0, 100), z = node(0, 150);
        edge(a, b, m, compact);
        edge(a, node(50, 50), m, null);
        // xy carries m at its source and zw carries it at its target, while yz and zv carry no
        // group.
        Edge xy = edge(x, y, m, null), yz = edge(y, z, null, null), zw = edge(z, node(50, 150), null, m);
        Edge zv = edge(z, node(0, 200), null, null);
        apply();
        Node d = dummy();
        // An edge added at the dummy after grouping counts as a group edge and gets weight 1,
        // while a->d does not count as one.
        Edge extra = g.createEdge(d, node(90, 90));
        DataMap w = new DataMap(), flags = new DataMap(), groupEdges = new DataMap();
        gm.assignRoutingWeights(g, w, flags, dummies, groupEdges);
        assertEquals(1, w.getInt(xy));
        // yz has no group but gets weight 1, since it links y, the end of xy, to z, the start of
        // zw; zv leads away from both and gets 0.
        assertEquals(1, w.getInt(yz));
        assertEquals(1, w.getInt(zw));
        assertEquals(0, w.getInt(zv));
        assertTrue(flags.getBool(d.getEdgeTo(b)));
        assertFalse(flags.getBool(a.getEdgeTo(d)));
        assertEquals(1, w.getInt(extra));
        assertTrue(groupEdges.getBool(extra));
        assertFalse(groupEdges.getBool(a.getEdgeTo(d)));
    }
}
