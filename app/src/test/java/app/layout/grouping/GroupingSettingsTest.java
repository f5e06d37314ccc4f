/*
 * Checks that GroupingSettings registers its five components on a LayoutConfiguration in a fixed
 * order, and that applyQuality sets the iterations and both levels from one number. It also checks
 * that a run with these settings parts four overlapping nodes.
 */
package app.layout.grouping;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.graph.Node;
import app.labeling.DefaultLayoutGraph;
import java.util.Arrays;
import org.junit.Test;

public class GroupingSettingsTest {

    @Test
    public void configuresQualityAndRunsApartOverlappingNodes() {
        GroupingSettings s = new GroupingSettings();
        LayoutConfiguration cfg = new LayoutConfiguration();
        s.configure(cfg);
        assertEquals(Arrays.asList(s.nodeSize, s.nodeSpacing, s.damping, s.strength, s.iterations), cfg.forces);
        s.applyQuality(0.75);
        assertEquals("0.1 3 3", s.getIterations() + " " + s.getNodeSizeLevel() + " " + s.getNodeSpacingLevel());
        s.applyQuality(0);
        assertEquals("0.0 1 1", s.getIterations() + " " + s.getNodeSizeLevel() + " " + s.getNodeSpacingLevel());
        s.applyQuality(1.0);
        assertEquals(2.0, s.getIterations(), 0);

        DefaultLayoutGraph g = new DefaultLayoutGraph();
        Node[] n = new Node[4];
        for (int i = 0; i < n.length; i++) {
            n[i] = g.createNode();
            g.setSize(n[i], 30, 30);
            // The 30 by 30 nodes start at most 9 apart in x and 1 apart in y, so each pair
            // overlaps.
            g.setLocation(n[i], 3 * i, i % 2);
        }
        g.createEdge(n[0], n[1]);
        new ForceLayouter(cfg).doLayout(g);
        for (int i = 0; i < n.length; i++) {
            for (int j = i + 1; j < n.length; j++) {
                double dx = Math.abs(g.getCenterX(n[i]) - g.getCenterX(n[j]));
                double dy = Math.abs(g.getCenterY(n[i]) - g.getCenterY(n[j]));
                // Two nodes count as apart when they are at least one node size, 30, apart on some
                // axis.
                assertTrue(i + "," + j + " overlap", dx >= 30 || dy >= 30);
            }
        }
    }
}
