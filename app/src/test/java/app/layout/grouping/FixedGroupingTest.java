/*
 * Tests FixedGroupingFeature with the ForceLayouter. Group parents are supplied as a DataMap under
 * CacheKeys.LABEL_CACHE, and fixed groups as booleans under FIXED_GROUP_KEY. The checks show that
 * fixed groups keep their place and that their members end up inside the group, at an inset of 5
 * and apart from each other. They also show that the feature needs GroupingSettings configured on
 * the same LayoutConfiguration.
 */
package app.layout.grouping;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import app.graph.DataMap;
import app.graph.Edge;
import app.graph.Node;
import app.labeling.DefaultLayoutGraph;
import app.labeling.LayoutGraphCopy;
import app.labeling.cache.CacheKeys;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;

public class FixedGroupingTest {

    /**
     * Places the node by its top-left corner.
     */
    private static Node node(DefaultLayoutGraph g, double x, double y, double w, double h) {
        Node n = g.createNode();
        g.setSize(n, w, h);
        g.setLocation(n, x, y);
        return n;
    }

    @Test
    public void fixedGroupsStayAndHoldTheirMembers() {
        DefaultLayoutGraph g = new DefaultLayoutGraph();
        // group spans 0 to 100 by 0 to 80 and other spans 300 to 360; m1 and m2 overlap inside
        // group, and h lies inside other.
        Node group = node(g, 0, 0, 100, 80);
        Node other = node(g, 300, 0, 60, 80);
        Node m1 = node(g, 40, 30, 20, 20);
        Node m2 = node(g, 45, 35, 20, 20);
        Node h = node(g, 320, 30, 20, 20);
        DataMap parents = new DataMap();
        parents.set(m1, group);
        parents.set(m2, group);
        parents.set(h, other);
        g.addDataProvider(CacheKeys.LABEL_CACHE, parents);
        DataMap fixed = new DataMap();
        fixed.setBool(group, true);
        fixed.setBool(other, true);
        g.addDataProvider(FixedGroupingFeature.FIXED_GROUP_KEY, fixed);
        // The one edge joins members of two different fixed groups.
        Edge e = g.createEdge(m1, h);

        LayoutConfiguration cfg = new LayoutConfiguration();
        new FixedGroupingFeature().configure(cfg);
        ForceLayouter fl = new ForceLayouter(cfg);
        // Without GroupingSettings the run fails with IllegalStateException.
        try {
            fl.doLayout(g);
            fail("GroupingFeature is required");
        } catch (IllegalStateException expected) {
        }
        new GroupingSettings().configure(cfg);
        double[] length = new double[1];
        // The disposer is handed the run's layout data, so it can read e's length there.
        cfg.addDisposer((c, data) -> length[0] = data.getEdgeInfo(e).getLength());
        fl.doLayout(g);

        assertEquals("0.0 0.0", g.getX(group) + " " + g.getY(group));
        for (Node m : new Node[] {m1, m2}) {
            // The bounds 5 to 95 and 5 to 75 are the group inset by 5 on each side, for a member
            // of 20 by 20.
            assertTrue(g.getX(m) >= 5 && g.getX(m) + 20 <= 95 && g.getY(m) >= 5 && g.getY(m) + 20 <= 75);
        }
        // Parted means at least one node size, 20, between them on x or on y.
        assertTrue("members were parted", Math.abs(g.getX(m1) - g.getX(m2)) >= 20 || Math.abs(g.getY(m1) - g.getY(m2)) >= 20);
        assertEquals("centres (50, 40) and (330, 40)", 280, length[0], 1e-9);
        assertTrue("the disposer removed the source", cfg.sources.isEmpty());
    }

    @Test
    public void aFixedGroupInsideAFreeGroupIsARegionForNodesWithNoFixedAncestor() {
        DefaultLayoutGraph g = new DefaultLayoutGraph();
        // free is not fixed; fixedGroup lies in it and holds member, and outside has free as its
        // only ancestor.
        Node free = node(g, 0, 0, 500, 400);
        Node fixedGroup = node(g, 50, 50, 300, 200);
        Node member = node(g, 60, 60, 20, 20);
        Node outside = node(g, 400, 300, 20, 20);
        DataMap parents = new DataMap();
        parents.set(fixedGroup, free);
        parents.set(member, fixedGroup);
        parents.set(outside, free);
        g.addDataProvider(CacheKeys.LABEL_CACHE, parents);
        DataMap fixed = new DataMap();
        fixed.setBool(fixedGroup, true);
        g.addDataProvider(FixedGroupingFeature.FIXED_GROUP_KEY, fixed);
        LayoutConfiguration cfg = new LayoutConfiguration();
        new GroupingSettings().configure(cfg);
        new FixedGroupingFeature().configure(cfg);
        ForceLayouter fl = new ForceLayouter(cfg);
        List<Object> regions = new ArrayList<>();
        // The initializer runs inside doLayout, once force nodes exist, and asks each registered
        // source which components act on outside.
        cfg.addInitializer((context, data) -> cfg.sources.forEach(
                source -> regions.addAll(source.getGroupMembers(fl.getForceNode(outside), context))));
        fl.doLayout(g);
        assertEquals(1, regions.size());
        // the fixed group's bounds widened by its margin, 190 / 10
        Object region = ((ForceComponent) regions.get(0)).getModel();
        assertEquals(31, ((FixedGroupingInitializer.NodeRegion) region).getX(), 0);
    }

    @Test
    public void groupsHoldTheirMembersWhenLaidOutOnACopy() {
        DefaultLayoutGraph g = new DefaultLayoutGraph();
        Node g1 = node(g, 0, 0, 200, 160);
        Node g2 = node(g, 400, 0, 200, 160);
        // Members 0 and 3 start outside their own groups: 0 at x 250 though g1 ends at 200, and 3
        // at 650 though g2 ends at 600. The run must pull them in.
        Node[] members = {node(g, 250, 40, 30, 30), node(g, 60, 60, 30, 30),
                node(g, 300, 200, 30, 30), node(g, 650, 20, 30, 30)};
        Node t1 = node(g, 250, 300, 30, 30);
        Node t2 = node(g, 700, 300, 30, 30);
        DataMap parents = new DataMap();
        DataMap fixed = new DataMap();
        for (int i = 0; i < 4; i++) {
            parents.set(members[i], i < 2 ? g1 : g2);
        }
        fixed.setBool(g1, true);
        fixed.setBool(g2, true);
        g.addDataProvider(CacheKeys.LABEL_CACHE, parents);
        g.addDataProvider(FixedGroupingFeature.FIXED_GROUP_KEY, fixed);
        g.createEdge(members[0], t1);
        g.createEdge(members[2], t2);
        LayoutConfiguration cfg = new LayoutConfiguration();
        new GroupingSettings().configure(cfg);
        new FixedGroupingFeature().configure(cfg);
        ForceLayouter fl = new ForceLayouter(cfg);

        // The run works on the copy, and LabelPlacer then writes the positions back onto g.
        LayoutGraphCopy copy = new LayoutGraphCopy(g);
        fl.doLayout(copy);
        new BaseLayouter.LabelPlacer(fl, copy).placeLabels();

        assertEquals("0.0 0.0 400.0 0.0", g.getX(g1) + " " + g.getY(g1) + " " + g.getX(g2) + " " + g.getY(g2));
        for (int i = 0; i < 4; i++) {
            // The inset bounds are 5 to 195 for g1 and 405 to 595 for g2, and 5 to 155 in y for
            // both.
            double left = i < 2 ? 5 : 405;
            Node m = members[i];
            assertTrue("member " + i, g.getX(m) >= left && g.getX(m) + 30 <= left + 190
                    && g.getY(m) >= 5 && g.getY(m) + 30 <= 155);
        }
    }
}
