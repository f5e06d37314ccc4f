package app.layout.grouping;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import app.graph.DataMap;
import app.graph.Edge;
import app.graph.Node;
import app.labeling.DefaultLayoutGraph;
import app.labeling.cache.CacheKeys;
import org.junit.Test;

public class FixedGroupingTest {

    private static Node node(DefaultLayoutGraph g, double x, double y, double w, double h) {
        Node n = g.createNode();
        g.setSize(n, w, h);
        g.setLocation(n, x, y);
        return n;
    }

    @Test
    public void fixedGroupsStayAndHoldTheirMembers() {
        DefaultLayoutGraph g = new DefaultLayoutGraph();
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
        Edge e = g.createEdge(m1, h);

        LayoutConfiguration cfg = new LayoutConfiguration();
        new FixedGroupingFeature().configure(cfg);
        ForceLayouter fl = new ForceLayouter(cfg);
        try {
            fl.doLayout(g);
            fail("GroupingFeature is required");
        } catch (IllegalStateException expected) {
        }
        new GroupingSettings().configure(cfg);
        double[] length = new double[1];
        cfg.addDisposer((c, data) -> length[0] = data.getEdgeInfo(e).getLength());
        fl.doLayout(g);

        assertEquals("0.0 0.0", g.getX(group) + " " + g.getY(group));
        for (Node m : new Node[] {m1, m2}) {
            assertTrue(g.getX(m) >= 5 && g.getX(m) + 20 <= 95 && g.getY(m) >= 5 && g.getY(m) + 20 <= 75);
        }
        assertTrue("members were parted", Math.abs(g.getX(m1) - g.getX(m2)) >= 20 || Math.abs(g.getY(m1) - g.getY(m2)) >= 20);
        assertEquals("centres (50, 40) and (330, 40)", 280, length[0], 1e-9);
        assertTrue("the disposer removed the source", cfg.sources.isEmpty());
    }
}
