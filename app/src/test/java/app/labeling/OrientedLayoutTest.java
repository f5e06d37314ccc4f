/*
 * Checks that OrientedLayout turns the graph into each of four orientations before the core
 * layouter runs and turns it back afterwards. For each orientation the core sees the turned node
 * centre and size, bend and source port, label size, position and location, edge label side and
 * node insets. Afterwards geometry and label must be as before, with the original placement and
 * insets providers back in place.
 */
package app.labeling;

import static org.junit.Assert.*;

import app.geom.Point;
import app.graph.Edge;
import app.graph.EdgeMap;
import app.graph.Node;
import app.graph.NodeMap;
import app.labeling.cache.CacheKeys;
import app.labeling.support.DataKeys;
import java.awt.Insets;
import org.junit.Test;

public class OrientedLayoutTest {

    @Test
    public void layoutIsTurnedForTheCoreAndBack() {
        // The centre (20,10) of n as each orientation shows it: unchanged, (x,y) to (-y,x), y
        // mirrored, and (x,y) to (y,-x).
        double[][] centers = {{20, 10}, {-10, 20}, {20, -10}, {10, -20}};
        for (byte o = 0; o < 4; o++) {
            DefaultLayoutGraph g = new DefaultLayoutGraph();
            Node n = g.createNode(), m = g.createNode();
            g.setSize(n, 40, 20);
            Edge e = g.createEdge(n, m);
            g.getLayout(e).addPoint(20, 10);
            g.getLayout(e).setSourcePoint(new Point(20, 10));
            Label label = new Label(5, 5, 30, 10, OrientationConstants.TOP);
            NodeMap labels = g.createNodeMap(), insets = g.createNodeMap();
            labels.set(n, new Label[] {label});
            insets.set(n, new Insets(1, 2, 3, 4));
            EdgeMap placement = g.createEdgeMap();
            placement.set(e, LabelPlacement.create((byte) 1, true));
            g.addDataProvider(GraphDataKeys.NODE_LABELS, labels);
            g.addDataProvider(LabelDataKeys.EDGE_PLACEMENT, placement);
            g.addDataProvider(DataKeys.INSETS, insets);
            g.addDataProvider(CacheKeys.LABEL_CACHE, g.createNodeMap());
            OrientedLayout layout = new OrientedLayout(o);
            // Odd orientations are sideways, so width and height swap: the 40x20 node becomes 20
            // wide.
            boolean sideways = o % 2 == 1;
            Point c = new Point(centers[o][0], centers[o][1]);
            // The placement created with side 1 must show these sides in the core while keeping
            // its flipped flag.
            int side = new int[] {1, 4, 2, 8}[o];
            // Insets turn with the graph: in orientation 1, (top 1, left 2, bottom 3, right 4)
            // becomes (2, 3, 4, 1).
            Insets turned = new Insets[] {new Insets(1, 2, 3, 4), new Insets(2, 3, 4, 1),
                new Insets(3, 2, 1, 4), new Insets(4, 1, 2, 3)}[o];
            // Only the mirrored orientation turns a TOP label into BOTTOM.
            byte pos = o == 2 ? OrientationConstants.BOTTOM : OrientationConstants.TOP;
            layout.setCoreLayouter(new Layouter() {
                public boolean canLayout(Graph graph) { return false; }
                public void doLayout(Graph graph) {
                    assertEquals(c, graph.getCenter(n));
                    assertEquals(sideways ? 20 : 40, graph.getWidth(n), 0);
                    assertEquals(c, graph.getLayout(e).getPoint(0));
                    assertEquals(c, graph.getLayout(e).getSourcePoint());
                    assertNull(graph.getLayout(e).getTargetPoint());
                    assertEquals(sideways ? 10 : 30, label.getWidth(), 0);
                    assertEquals(pos, label.getPosition());
                    // The 30-wide label at x 5 is centred on the node's x centre 20, so in the
                    // core its x is the turned centre less half its turned width.
                    assertEquals(c.x - label.getWidth() / 2, label.getX(), 0);
                    LabelPlacement lp = (LabelPlacement) graph.getDataProvider(LabelDataKeys.EDGE_PLACEMENT).get(e);
                    assertEquals(side, lp.getSide());
                    assertTrue(lp.isFlipped());
                    assertEquals(turned, graph.getDataProvider(DataKeys.INSETS).get(n));
                }
            });
            // canLayout passes on the core's answer.
            assertFalse(layout.canLayout(g));
            layout.doLayout(g);
            assertEquals(new Point(20, 10), g.getCenter(n));
            assertEquals(40, g.getWidth(n), 0);
            assertEquals(new Point(20, 10), g.getLayout(e).getPoint(0));
            assertEquals(new Point(20, 10), g.getLayout(e).getSourcePoint());
            // The turn there and back is compared with a tolerance, as the label x may carry
            // rounding.
            assertEquals(5, label.getX(), 1e-9);
            assertEquals(30, label.getWidth(), 0);
            assertEquals(OrientationConstants.TOP, label.getPosition());
            assertSame(placement, g.getDataProvider(LabelDataKeys.EDGE_PLACEMENT));
            assertSame(insets, g.getDataProvider(DataKeys.INSETS));
        }
    }
}
