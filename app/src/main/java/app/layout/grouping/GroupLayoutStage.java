/*
 * Runs the core layouter if present and then adjusts fixed groups. It maps each node that is not a
 * fixed group to its nearest fixed ancestor, or to the root, and hands this map to a GroupPlacer.
 * For each fixed group it registers the group and calls BoundsTool.placeInRect with the group's
 * inset content rectangle, then applies the placer. Unlike the initializer, it does nothing unless
 * a provider exists under FIXED_GROUP_KEY.
 */
package app.layout.grouping;

import app.algo.GroupPlacer;
import app.graph.EdgeValueProvider;
import app.graph.Node;
import app.graph.NodeCursor;
import app.graph.NodeList;
import app.graph.NodeMap;
import app.labeling.Graph;
import app.labeling.LabelAlgorithm;
import app.labeling.Layouter;
import app.labeling.cache.LabelCache;
import app.layout.hierarchy.LayoutKeys;
import app.layout.util.BoundsTool;

import java.awt.Insets;
import java.awt.geom.Rectangle2D;
import java.util.HashSet;
import java.util.Iterator;

class GroupLayoutStage extends LabelAlgorithm {
    public GroupLayoutStage(Layouter coreLayouter) {
        super(coreLayouter);
    }

    public GroupLayoutStage() {
    }

    /**
     * Accepts every graph; flat graphs simply skip the fixed-group step.
     */
    public boolean canLayout(Graph graph) {
        return true;
    }

    public void doLayout(Graph graph) {
        Layouter coreLayouter = getCoreLayouter();
        // With no core layouter this stage only performs the fixed-group adjustment.
        if (coreLayouter != null) {
            coreLayouter.doLayout(graph);
        }
        EdgeValueProvider insetsProvider = graph.getDataProvider(LayoutKeys.NODE_INSETS_KEY);
        EdgeValueProvider fixPositionProvider = graph.getDataProvider(FixedGroupingFeature.FIXED_GROUP_KEY);

        final boolean groupsExist = !LabelCache.isFlat(graph);
        // The core layouter has already run, so returning here still leaves its result in place.
        if (!groupsExist || fixPositionProvider == null) {
            return;
        }

        // Same default insets of 5 as FixedGroupingInitializer.
        Insets defaultInsets = new Insets(5, 5, 5, 5);

        LabelCache table = new LabelCache(graph);
        NodeMap leaderMap = graph.createNodeMap();
        HashSet fixNodes = new HashSet();
        for (NodeCursor nc = graph.nodes(); nc.valid(); nc.next()) {
            Node n2 = nc.node();
            // Fixed group nodes go into fixNodes and get no leaderMap entry; every other node maps
            // to its nearest fixed ancestor or to the root.
            if (!table.isGroupNode(n2) || !fixPositionProvider.getBool(n2)) {
                // not a fixed group node, map it to its nearest fixed ancestor
                Node leader = table.getParent(n2);
                while (leader != table.getRoot() && !fixPositionProvider.getBool(leader)) {
                    leader = table.getParent(leader);
                }
                leaderMap.set(n2, leader);
            } else {
                fixNodes.add(n2);
            }
        }

        GroupPlacer placer = new GroupPlacer(graph, leaderMap);
        // HashSet order is unspecified, so groups are added and placed in no fixed order.
        for (Iterator it = fixNodes.iterator(); it.hasNext();) {
            Node group = (Node) it.next();
            placer.addGroup(group);

            Insets insets = null;
            if (insetsProvider != null) {
                insets = (Insets) insetsProvider.get(group);
            }
            // Falls back to the defaults both when there is no provider and when it has no entry
            // for this group.
            if (insets == null) {
                insets = defaultInsets;
            }
            BoundsTool.placeInRect(graph, graph.getX(group) + insets.left, graph.getY(group) + insets.top, graph.getWidth(group) - insets.left - insets.right, graph.getHeight(group) - insets.top - insets.bottom);
        }

        placer.apply();

        // leaderMap is freed only after apply, which receives it through the placer.
        graph.disposeNodeMap(leaderMap);

        table.dispose();
    }

    // centers the nodes of the list in the given bounds and shrinks them to fit
    private void fitGroupIntoBounds(Rectangle2D bnds, Graph graph, NodeList group) {
        // The list must not be empty, because firstNode seeds the bounding box.
        double cx = bnds.getCenterX();
        double cy = bnds.getCenterY();
        double sx = 0;
        double sy = 0;
        double minx = graph.getCenterX(group.firstNode()) - graph.getWidth(group.firstNode()) / 2;
        double miny = graph.getCenterY(group.firstNode()) - graph.getHeight(group.firstNode()) / 2;
        double maxx = graph.getCenterX(group.firstNode()) + graph.getWidth(group.firstNode()) / 2;
        double maxy = graph.getCenterY(group.firstNode()) + graph.getHeight(group.firstNode()) / 2;
        NodeCursor nc = group.nodes();
        while (nc.valid()) {
            Node n = nc.node();
            double pos_x = graph.getCenterX(n);
            double pos_y = graph.getCenterY(n);
            double wn = graph.getWidth(n) / 2;
            double hn = graph.getHeight(n) / 2;
            sx += pos_x;
            sy += pos_y;
            minx = Math.min(minx, pos_x - wn);
            miny = Math.min(miny, pos_y - hn);
            maxx = Math.max(maxx, pos_x + wn);
            maxy = Math.max(maxy, pos_y + hn);
            nc.next();
        }
        // The shift moves the bounding-box center, not the mean of the node centers, onto the
        // rectangle's center.
        sx = minx + (maxx - minx) / 2;
        sy = miny + (maxy - miny) / 2;
        double dx = cx - sx;
        double dy = cy - sy;

        // The scale factors are applied only when below 1, so groups are shrunk but never
        // enlarged.
        double fx = bnds.getWidth() / (maxx - minx);
        double fy = bnds.getHeight() / (maxy - miny);
        for (nc = group.nodes(); nc.valid();) {
            Node n = nc.node();
            double pos_x = graph.getCenterX(n);
            double pos_y = graph.getCenterY(n);
            pos_x += dx;
            pos_y += dy;
            if (fx < 1.0) {
                // The half size is rounded up, so scaled positions leave at least the node's half
                // extent.
                double ww = Math.ceil(graph.getWidth(n) / 2);
                if (pos_x < cx) {
                    // Each node's outer edge is scaled toward the center and its size is kept;
                    // example: cx = 0, center 150, half width 10 and factor 0.5 give 0 + 160 * 0.5
                    // - 10 = 70.
                    pos_x = cx + (pos_x - ww - cx) * fx + ww;
                } else {
                    pos_x = cx + (pos_x + ww - cx) * fx - ww;
                }
            }
            if (fy < 1.0) {
                double hh = Math.ceil(graph.getHeight(n) / 2);

                if (pos_y < cy) {
                    pos_y = cy + (pos_y - hh - cy) * fy + hh;
                } else {
                    pos_y = cy + (pos_y + hh - cy) * fy - hh;
                }
            }
            graph.setCenter(n, pos_x, pos_y);
            nc.next();
        }
    }

}
