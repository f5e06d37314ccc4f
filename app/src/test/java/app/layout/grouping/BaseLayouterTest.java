/*
 * Runs a ForceLayouter on a LayoutGraphCopy and checks that a force node can be found from both
 * the original node and the copied node, and that the run leaves the original untouched. It then
 * checks that LabelRepulsion and LabelPlacer move the original node toward its force node.
 */
package app.layout.grouping;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import app.graph.Node;
import app.labeling.DefaultLayoutGraph;
import app.labeling.LayoutGraphCopy;
import org.junit.Test;

public class BaseLayouterTest {

    @Test
    public void layoutsFollowTheForceNodesThroughACopy() {
        DefaultLayoutGraph original = new DefaultLayoutGraph();
        Node a = original.createNode();
        Node b = original.createNode();
        // Both nodes are 20 by 10 at the origin, so their centres start at (10, 5).
        original.setSize(a, 20, 10);
        original.setSize(b, 20, 10);
        LayoutGraphCopy copy = new LayoutGraphCopy(original);
        LayoutConfiguration cfg = new LayoutConfiguration();
        new GroupingSettings().configure(cfg);
        ForceLayouter fl = new ForceLayouter(cfg);
        fl.doLayout(copy);
        ForceNode fa = fl.getForceNode(a);
        assertSame(fa, fl.getForceNode(copy.getCopyNode(a)));
        assertNull(fl.getForceNode("no node"));
        assertEquals("the run moved only the copy", 10, original.getCenterX(a), 0);

        // gap is the distance from a's force node to a's unmoved centre.
        double gap = Math.hypot(fa.getX() - 10, fa.getY() - 5);
        // Called with 2, the step reports 2 and shrinks that distance by exactly 2.
        assertEquals(2, new BaseLayouter.LabelRepulsion(fl, copy).repelLabels(2, 0.5), 0);
        assertEquals(gap - 2, Math.hypot(fa.getX() - original.getCenterX(a), fa.getY() - original.getCenterY(a)), 1e-9);

        // The placer puts the original node's centre on its force node, so the corner is the force
        // position less half the size, 10 and 5.
        new BaseLayouter.LabelPlacer(fl, copy).placeLabels();
        assertEquals(fa.getX() - 10, original.getX(a), 1e-9);
        assertEquals(fa.getY() - 5, original.getY(a), 1e-9);
        try {
            // Both helpers reject a null argument in the constructor.
            new BaseLayouter.LabelPlacer(null, copy);
            fail();
        } catch (IllegalArgumentException expected) {
        }
        try {
            new BaseLayouter.LabelRepulsion(fl, null);
            fail();
        } catch (IllegalArgumentException expected) {
        }
    }
}
