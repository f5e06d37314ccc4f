/*
 * Exercises the geometry of DefaultLayoutGraph: node centres, edge paths made of source port,
 * bends and target port, ports kept relative to their node, the bounding box, and the registry
 * tying each label to its node or edge.
 */
package app.labeling;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import app.geom.Dimension;
import app.geom.Point;
import app.geom.PointList;
import app.graph.Edge;
import app.graph.Node;

import java.util.Arrays;
import java.util.Vector;
import org.junit.Test;

public class DefaultLayoutGraphTest {

    private final DefaultLayoutGraph graph = new DefaultLayoutGraph();

    private Node node(double x, double y, double w, double h) {
        Node node = graph.createNode();
        graph.setSize(node, w, h);
        graph.setLocation(node, x, y);
        return node;
    }

    private static PointList path(Point... points) {
        return new PointList(new Vector(Arrays.asList(points)));
    }

    @Test
    public void nodeAndEdgeGeometry() {
        Node a = node(10, 10, 40, 20);
        Node b = node(100, 0, 20, 20);
        Edge e = graph.createEdge(a, b);
        // The location is the upper-left corner: the node at (10,10) sized 40x20 has its centre at
        // (30,20).
        assertEquals(new Point(30, 20), graph.getCenter(a));

        graph.setPath(e, path(new Point(35, 10), new Point(60, 10), new Point(60, 50),
                new Point(110, 15)));
        // The first path point becomes the source port relative to a's centre: (35,10) - (30,20) =
        // (5,-10); b's centre is (110,10), so the last point gives (0,5).
        assertEquals(new Point(5, -10), graph.getSourcePointRel(e));
        assertEquals(new Point(0, 5), graph.getTargetPointRel(e));
        assertArrayEquals(new Point[] {new Point(35, 10), new Point(60, 10), new Point(60, 50),
                new Point(110, 15)}, graph.getPath(e).toPointArray());
        // Only the two middle points are bends.
        assertEquals(2, graph.getPoints(e).size());

        // a's centre moves to (35,20), and its relative port (5,-10) follows to (40,10).
        graph.moveBy(a, 5, 0);
        assertEquals("ports move with their node", new Point(40, 10), graph.getSourcePointAbs(e));
        // setPoints replaces only the bends, so one bend plus the two ports gives a path of three.
        graph.setPoints(e, path(new Point(70, 70)));
        assertEquals(3, graph.getPath(e).size());

        // The box covers nodes and bends: x from a's new left edge 15 to b's right edge 120, y
        // from b's top 0 to the bend at 70.
        assertEquals(new java.awt.Rectangle(15, 0, 105, 70), graph.getBoundingBox());
    }

    @Test
    public void nullPortsStandForTheNodeCentre() {
        Node a = node(0, 0, 10, 10);
        Node b = node(50, 0, 10, 10);
        Edge e = graph.createEdge(a, b);
        // A null relative port yields the node centre as absolute point.
        assertNull(graph.getSourcePointRel(e));
        assertEquals(new Point(5, 5), graph.getSourcePointAbs(e));
        assertEquals(new Point(55, 5), graph.getTargetPointAbs(e));
    }

    @Test
    public void pathBendsEndAtTheTargetPointObject() {
        Node a = node(0, 0, 10, 10);
        Node b = node(50, 0, 10, 10);
        Edge e = graph.createEdge(a, b);
        Point bend = new Point(20, 20);
        Point target = new Point(55, 5);
        // Only the last element becomes the target; (55,5) stays a bend though it equals the
        // target's value, and the bend object given twice stays twice.
        graph.setPath(e, path(new Point(5, 5), bend, bend, new Point(55, 5), target));
        assertEquals("repeated and equal-valued bends are kept", 3, graph.getLayout(e).pointCount());
    }

    @Test
    public void labelsAreFoundByTheirOwnerUntilReplaced() {
        Node a = node(0, 0, 10, 10);
        Node b = node(50, 0, 10, 10);
        Edge e = graph.createEdge(a, b);
        NodeLabel first = new NodeLabel("a", new Dimension(8, 4), null);
        NodeLabel second = new NodeLabel("b", new Dimension(8, 4), null);
        // Setting a single label replaces the whole array, so first loses its owner.
        graph.setLabelLayout(a, new NodeLabel[] {first, second});
        graph.setLabelLayout(a, second);
        assertNull(graph.getFeature(first));
        assertSame(a, graph.getFeature(second));
        assertArrayEquals(new NodeLabel[] {second}, graph.getLabelLayout(a));
        // A node without labels gives an empty array, not null.
        assertEquals(0, graph.getLabelLayout(b).length);

        EdgeFeature label = new EdgeLabelLayoutImpl();
        graph.setLabelLayout(e, new EdgeFeature[] {label});
        assertSame(e, graph.getFeature(label));
        // An empty array removes the edge's labels from the registry.
        graph.setLabelLayout(e, new EdgeFeature[0]);
        assertNull(graph.getFeature(label));
    }
}
