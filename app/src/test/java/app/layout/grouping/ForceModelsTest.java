/*
 * Tests single force models directly on hand-made ForceNodes. It checks SpringForce's scale and
 * force against values set in the layout data, and the push of a NodeRegion at several positions.
 * It also checks that a ForceComponent of weight 0 has no effect in a full run.
 */
package app.layout.grouping;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import app.graph.Node;
import app.labeling.DefaultLayoutGraph;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Random;
import org.junit.Test;

public class ForceModelsTest {

    /**
     * The Random is seeded with 0, so runs repeat.
     */
    private static IterationContext context(List<ForceNode> nodes) {
        return new IterationContext(new DefaultLayoutGraph(), nodes, new HashMap<>(), null, new Random(0));
    }

    @Test
    public void springScalesTheOffsetFromTheCenter() {
        // The node sits 10 right of and 20 below the centre set next.
        ForceNode node = new ForceNode(null, 110, 220, 0);
        IterationContext ctx = context(Collections.singletonList(node));
        ctx.getLayoutData().center.set(100, 200, 0);
        ctx.getLayoutData().radius = 100;
        ctx.getLayoutData().currentRadius = 50;
        SpringForce spring = new SpringForce(0.2);
        double s = Math.sqrt(0.4);
        assertEquals(s, spring.computeScale(ctx), 1e-12);
        Vector3 f = spring.computeForce(node, ctx, new MutableVector3());
        // The force is the offset (10, 20) times the scale, minus the offset.
        assertEquals(10 * s - 10, f.getX(), 1e-12);
        assertEquals(20 * s - 20, f.getY(), 1e-12);

        // With radius 0 the holder comes back unchanged, its x still 7.
        ctx.getLayoutData().radius = 0;
        MutableVector3 holder = new MutableVector3();
        holder.set(7, 7, 0);
        assertEquals(7, spring.computeForce(node, ctx, holder).getX(), 0);
    }

    private static void assertForce(double x, double y, Vector3 f) {
        assertEquals(x, f.getX(), 1e-12);
        assertEquals(y, f.getY(), 1e-12);
    }

    @Test
    public void nodeRegionPushesOutwardInBandsAndCorners() {
        // A 100 by 100 square at the origin, with 10 as the last argument.
        FixedGroupingInitializer.NodeRegion r = new FixedGroupingInitializer.NodeRegion(0, 0, 100, 100, 10);
        MutableVector3 h = new MutableVector3();
        // The probes are a point 5 inside the right side, one 2 inside the top, a corner point, a
        // point closer to the corner, one outside the square and a node with z 10.
        assertForce(0.5, 0, r.computeForce(new ForceNode(null, 95, 50, 0), null, h));
        assertForce(0, -0.2, r.computeForce(new ForceNode(null, 50, 2, 0), null, h));
        double sf = (1 - Math.sqrt(50) / 10) / Math.sqrt(2);
        assertForce(sf, sf, r.computeForce(new ForceNode(null, 95, 95, 0), null, h));
        assertForce(0, 0, r.computeForce(new ForceNode(null, 99, 99, 0), null, h));
        assertForce(0, 0, r.computeForce(new ForceNode(null, 101, 50, 0), null, h));
        assertForce(0.6, -0.8, r.computeForce(new ForceNode(null, 72, 44, 10), null, h));
    }

    @Test
    public void zeroWeightTurnsAComponentOff() {
        DefaultLayoutGraph g = new DefaultLayoutGraph();
        Node n = g.createNode();
        LayoutConfiguration cfg = new LayoutConfiguration();
        // The single node starts at centre 0; with weight 0 the random force leaves it there, and
        // with weight 1 it moves.
        ForceComponent jitter = new ForceComponent(new RandomForce(), ForceComponent.DEFAULT_MODE, 0, 1);
        jitter.setWeight(0);
        cfg.addForce(jitter);
        new ForceLayouter(cfg).doLayout(g);
        assertEquals(0, g.getCenterX(n), 0);
        jitter.setWeight(1);
        new ForceLayouter(cfg).doLayout(g);
        assertNotEquals(0, g.getCenterX(n), 0);
    }
}
