/*
 * Builds the region forces used for fixed groups, meaning group nodes flagged under
 * FIXED_GROUP_KEY, or every group when no such provider exists. For each fixed group it creates a
 * content force and an enlarged bounds force, then marks the group fixed with weight 1 in the
 * grouping data. Each other node is mapped to a list of forces: the content list of its nearest
 * fixed ancestor, or a shared list of outer bounds forces. Edges that cross fixed-group borders
 * get lengths derived from the group geometry. The node map and the GroupMapSource that publishes
 * it stay in fields until dispose removes them, so each initialize should be paired with one
 * dispose.
 */
package app.layout.grouping;

import app.algo.DataProviders;
import app.graph.Edge;
import app.graph.EdgeCursor;
import app.graph.EdgeValueProvider;
import app.graph.Node;
import app.graph.NodeCursor;
import app.graph.NodeMap;
import app.labeling.Graph;
import app.labeling.cache.LabelCache;
import app.layout.hierarchy.LayoutKeys;

import java.awt.Insets;
import java.util.ArrayList;
import java.util.List;

class FixedGroupingInitializer implements GroupInitializer {

    private final LayoutConfiguration layoutContext;
    /**
     * Per-node lists of ForceComponents, created in initialize and freed only in dispose;
     * GroupMapSource reads it during the layout.
     */
    private NodeMap groupMap;
    /**
     * Set and added to the configuration only when at least one fixed group was found.
     */
    private GroupMapSource groupMapper;

    FixedGroupingInitializer(LayoutConfiguration layoutContext) {
        this.layoutContext = layoutContext;
    }

    /**
     * Without a provider under FIXED_GROUP_KEY this falls back to a constant Boolean.TRUE
     * provider, so every group node is treated as fixed.
     */
    private EdgeValueProvider getGroupProvider(Graph graph) {
        EdgeValueProvider fixGroupDp = graph.getDataProvider(FixedGroupingFeature.FIXED_GROUP_KEY);
        if (fixGroupDp == null) {
            fixGroupDp = DataProviders.constant(Boolean.TRUE);
        }
        return fixGroupDp;
    }

    public void initialize(IterationContext context, GroupingData grouping) {

        Graph graph = grouping.getGraph();

        // nothing to do for graphs without groups
        if (LabelCache.isFlat(graph)) {
            // Returns before any map is created, so groupMap and groupMapper keep whatever values
            // they already had.
            return;
        }

        EdgeValueProvider insetsProvider = graph.getDataProvider(LayoutKeys.NODE_INSETS_KEY);
        // Created even when no group turns out to be fixed; dispose frees it later.
        groupMap = graph.createNodeMap();

        // map each node to its groups
        LabelCache table = new LabelCache(graph);
        // contentRegionMap holds, for each fixed group, a list that starts with its content force
        // and later gains nested fixed groups' bounds forces; boundsRegionMap holds each fixed
        // group's single bounds force. Both are freed at the end of this method.
        NodeMap contentRegionMap = graph.createNodeMap();
        NodeMap boundsRegionMap = graph.createNodeMap();
        List fixedGroupRegions = new ArrayList();
        // Insets of 5 on every side are used when there is no insets provider or it has no entry
        // for a node.
        double autoGroupBoundsMargin = 5;
        Insets defaultInsets = new Insets((int) autoGroupBoundsMargin, (int) autoGroupBoundsMargin,
                (int) autoGroupBoundsMargin, (int) autoGroupBoundsMargin);
        EdgeValueProvider fixGroupDP = getGroupProvider(graph);
        int fixNodesCount = 0;
        for (NodeCursor nc = graph.nodes(); nc.valid(); nc.next()) {
            Node node = nc.node();
            // Only group nodes whose flag reads true are handled here; other nodes are handled in
            // the third pass.
            if (table.isGroupNode(node) && fixGroupDP.getBool(node)) {
                fixNodesCount++;
                Insets insets = defaultInsets;
                if (insetsProvider != null) {
                    insets = (Insets) insetsProvider.get(node);
                    if (insets == null) {
                        insets = defaultInsets;
                    }
                }

                // create region movement forces for the content bounds of each group
                double x = graph.getX(node) + insets.left;
                double y = graph.getY(node) + insets.top;
                double w = graph.getWidth(node) - insets.left - insets.right;
                double h = graph.getHeight(node) - insets.top - insets.bottom;
                // Example: a group at (100, 50) sized 200 by 120 with insets of 5 gives content at
                // (105, 55) sized 190 by 110, and margin = min(190, 110) / 10 = 11.
                double margin = Math.min(w, h) / 10;
                // The content force uses REGION_MODE with weight 10 and becomes the first entry of
                // the group's content list.
                ForceComponent region =
                        new ForceComponent(new ContentRegion(x, y, w, h, margin), ForceComponent.REGION_MODE, 0.0, 1.0);
                region.setWeight(10);
                // Initial capacity is 1, but the list grows when nested fixed groups add their
                // bounds forces.
                ArrayList contentRegions = new ArrayList(1);
                contentRegions.add(region);
                contentRegionMap.set(node, contentRegions);

                // create region movement forces for the bounds of each group
                region = new ForceComponent(new NodeRegion(
                        graph.getX(node) - margin, graph.getY(node) - margin,
                        graph.getWidth(node) + 2 * margin,
                        graph.getHeight(node) + 2 * margin, margin), ForceComponent.DEFAULT_MODE, 0.0, 1.0);
                // The bounds rectangle is the group node enlarged by margin on each side; in the
                // example above it is (89, 39) sized 222 by 142.
                region.setRange(ForceComponent.REGION_RANGE);
                region.setWeight(10);

                // Top-level fixed groups go into this shared list here, fixed groups inside free
                // groups only below. Nodes with no fixed ancestor receive it.
                if (table.getParent(node) == table.getRoot()) {
                    // it's a top level group
                    fixedGroupRegions.add(region);
                }
                // Every fixed group's bounds force is kept here, top-level or not, so the second
                // pass can file it.
                boundsRegionMap.set(node, region);

                // The fixed flag set here lets the third pass skip these nodes.
                grouping.getNodeInfo(node).setWeight(1.0);
                grouping.getNodeInfo(node).setFixed(true);

            }
        }

        // A nested fixed group's bounds region joins the content list of its nearest fixed
        // ancestor. That ancestor is fixed, so its list from the first loop exists. With no fixed
        // ancestor it joins the shared list.
        if (fixNodesCount > 0) {
            // map each inner group bounds region to its parent group's content region
            for (NodeCursor nc = graph.nodes(); nc.valid(); nc.next()) {
                Node node = nc.node();
                if (table.isGroupNode(node)) {
                    if (fixGroupDP.getBool(node)) {
                        // Climbing stops at the first fixed ancestor or at the root.
                        Node leader = table.getParent(node);
                        while (leader != table.getRoot() && !fixGroupDP.getBool(leader)) {
                            leader = table.getParent(leader);
                        }
                        if (leader != table.getRoot()) {
                            ((List) contentRegionMap.get(leader)).add(boundsRegionMap.get(node));
                        } else if (table.getParent(node) != table.getRoot()) {
                            // Top-level fixed groups were added to the shared list in the first
                            // loop; the parent check keeps them from being added twice.
                            fixedGroupRegions.add(boundsRegionMap.get(node));
                        }
                    }
                }
            }
        }

        // Assigns each remaining node its force list; it depends on both lists above being
        // complete.
        if (fixNodesCount > 0) {
            for (NodeCursor nc = graph.nodes(); nc.valid(); nc.next()) {
                Node node = nc.node();
                // Fixed group nodes get no entry, so GroupMemberSource returns an empty list for
                // them.
                if (grouping.getNodeInfo(node).isFixed() && fixGroupDP.getBool(node)) {
                    continue;
                }
                // assign the content regions of the nearest fixed ancestor, or the top level fixed group regions
                Node leader = table.getParent(node);
                while (leader != table.getRoot() && !fixGroupDP.getBool(leader)) {
                    leader = table.getParent(leader);
                }
                if (leader != table.getRoot()) {
                    // Example: a node inside a non-fixed group G that sits in fixed group F gets
                    // F's list, made of F's content force plus the bounds forces of fixed groups
                    // nested under F.
                    groupMap.set(node, contentRegionMap.get(leader));
                } else {
                    // Nodes with no fixed ancestor all share this one list of bounds forces from
                    // fixed groups that have no fixed ancestor.
                    groupMap.set(node, fixedGroupRegions);
                }
            }

            for (EdgeCursor it = graph.edges(); it.valid(); it.next()) {
                Edge e = it.edge();
                if (!table.isGroupEdge(e)) {
                    // set the edge length based on the fixed groups of both end nodes
                    boolean sourceFixed, targetFixed;
                    Node source = e.source();
                    Node target = e.target();
                    // Only the direct parents are checked, so an end node whose parent is a
                    // non-fixed group counts as not fixed even under a fixed ancestor.
                    Node l1 = table.getParent(source);
                    Node l2 = table.getParent(target);
                    sourceFixed = (l1 != table.getRoot()) && fixGroupDP.getBool(l1);
                    targetFixed = (l2 != table.getRoot()) && fixGroupDP.getBool(l2);
                    // Example: group centers at (0, 0) and (300, 400) give an edge length of 500.
                    if (sourceFixed && targetFixed && l2 != l1) {
                        // both nodes are members of different fixed position groups, they must keep their distance
                        double x1 = graph.getCenterX(l1);
                        double y1 = graph.getCenterY(l1);
                        double x2 = graph.getCenterX(l2);
                        double y2 = graph.getCenterY(l2);

                        double d = Math.sqrt((x2 - x1) * (x2 - x1) + (y2 - y1) * (y2 - y1));
                        grouping.getEdgeInfo(e).setLength(d);
                    } else if (targetFixed && l1 == table.getRoot()) {
                        // only the target belongs to a fixed group
                        double w2 = graph.getWidth(l2) / 2.0;
                        double h2 = graph.getHeight(l2) / 2.0;
                        double rad = Math.sqrt(w2 * w2 + h2 * h2);
                        // Example: a 200 by 150 target group gives half sizes 100 and 75,
                        // half-diagonal 125 and length 37.5; this case applies only when the
                        // source sits directly under the root.
                        grouping.getEdgeInfo(e).setLength(rad * .3);
                    } else if (l2 == table.getRoot() && sourceFixed) {
                        // only the source belongs to a fixed group
                        double w1 = graph.getWidth(l1) / 2.0;
                        double h1 = graph.getHeight(l1) / 2.0;
                        double rad = Math.sqrt(w1 * w1 + h1 * h1);
                        grouping.getEdgeInfo(e).setLength(rad * .3);
                    }
                }
            }

            // The source is registered only here, so a run without fixed groups adds none.
            groupMapper = new GroupMapSource(groupMap);
            layoutContext.addSource(groupMapper);
        }

        // Only the helper maps are freed; the lists they referenced stay reachable through
        // groupMap.
        graph.disposeNodeMap(contentRegionMap);
        graph.disposeNodeMap(boundsRegionMap);
        table.dispose();
    }

    /**
     * Both fields are nulled after release, so a second call does nothing.
     */
    void dispose(GroupingData grouping) {
        if (groupMap != null) {
            grouping.getGraph().disposeNodeMap(groupMap);
            groupMap = null;
        }
        if (groupMapper != null) {
            layoutContext.removeSource(groupMapper);
            groupMapper = null;
        }
    }

    static class NodeRegion implements ForceModel {
        private double width;
        private double height;
        private double x;
        private double y;

        /**
         * These initializers run while x, y, width and height are still 0, so the centers stay 0
         * until setBounds or a setter recomputes them.
         */
        private double centerX = x + width / 2;
        private double centerY = y + height / 2;

        /**
         * The default of 50 applies only to the no-argument constructor; the bounds constructor
         * overwrites it.
         */
        private double margin = 50;


        public void setBounds(double x, double y, double width, double height) {
            this.x = x;
            this.y = y;
            this.width = width;
            this.height = height;
            this.centerX = x + width / 2;
            this.centerY = y + height / 2;
        }

        public double getMargin() {
            return margin;
        }

        public void setMargin(double margin) {
            this.margin = margin;
        }

        public double getHeight() {
            return height;
        }

        public void setHeight(double height) {
            this.height = height;
            this.centerY = y + height / 2;
        }

        public double getWidth() {
            return width;
        }

        public void setWidth(double width) {
            this.width = width;
            this.centerX = x + width / 2;
        }

        public double getX() {
            return x;
        }

        public void setX(double x) {
            this.x = x;
            this.centerX = x + width / 2;
        }

        public double getY() {
            return y;
        }

        public void setY(double y) {
            this.y = y;
            this.centerY = y + height / 2;
        }

        public NodeRegion() {
        }

        public NodeRegion(double x, double y, double width, double height, double margin) {
            setBounds(x, y, width, height);
            this.margin = margin;
        }

        /**
         * Returns a vector that points away from the rectangle's center. Inside the inner
         * rectangle, shrunk by margin on each side, it has unit length. In the margin band it
         * fades from 1 at the inner edge to 0 at the border, and outside the rectangle it is zero.
         */
        public Vector3 computeForce(ForceNode node, IterationContext context, MutableVector3 resultHolder) {
            Vector3 location = node.getPosition();
            // For an empty rectangle, resultHolder is returned untouched, not cleared.
            if (width <= 0 || height <= 0) {
                return resultHolder;
            }
            double mw = width - 2 * margin;
            double mh = height - 2 * margin;
            // Both offsets are shifted by the node radius, so the node is measured from a point
            // offset diagonally from its position.
            double dx = location.getX() - centerX - node.getRadius();
            double dy = location.getY() - centerY - node.getRadius();

            if (Math.abs(dx) > width / 2 || Math.abs(dy) > height / 2) {
                resultHolder.clear();
            } else if (!(Math.abs(dx) <= mw / 2 && Math.abs(dy) <= mh / 2)) {
                double fx = 0;
                double fy = 0;
                if (dx > mw / 2) {
                    // fx is the distance to the right border; example: width 100 and margin 10
                    // give mw 80, and dx = 45 gives fx = 5, a force of 0.5.
                    fx = width / 2 - dx;
                    if (Math.abs(dy) <= mh / 2) {
                        resultHolder.set(fx / margin, 0, 0);
                        return resultHolder;
                    }
                } else if (dx < -mw / 2) {
                    fx = -width / 2 - dx;
                    if (Math.abs(dy) <= mh / 2) {
                        resultHolder.set(fx / margin, 0, 0);
                        return resultHolder;
                    }
                }
                if (dy > mh / 2) {
                    fy = height / 2 - dy;
                    if (Math.abs(dx) <= mw / 2) {
                        resultHolder.set(0, fy / margin, 0);
                        return resultHolder;
                    }
                } else if (dy < -mh / 2) {
                    fy = -height / 2 - dy;
                    if (Math.abs(dx) <= mw / 2) {
                        resultHolder.set(0, fy / margin, 0);
                        return resultHolder;
                    }
                }
                // Corner case: dhx and dhy are the distances past the inner corner; example:
                // margin 10, fx 6 and fy 8 give d of about 4.47, sf of about 0.553, and a result
                // of about (0.33, 0.44).
                double dhx = margin - Math.abs(fx);
                double dhy = margin - Math.abs(fy);
                double d = Math.sqrt(dhx * dhx + dhy * dhy);
                // Points farther than margin from the inner corner get zero, so the band is
                // rounded at the corners.
                if (d > margin) {
                    resultHolder.clear();
                    return resultHolder;
                }
                double sf = (1 - d / margin);
                resultHolder.set(fx, fy, 0);
                resultHolder.normalize();
                resultHolder.scale(sf);
            } else {
                // Inside the inner rectangle the offset is normalized to unit length.
                resultHolder.set(dx, dy, 0);
                resultHolder.normalize();
            }
            return resultHolder;
        }
    }

    /**
     * Serves the map given at construction for any graph argument.
     */
    static class GroupMapSource extends GroupMemberSource {

        private EdgeValueProvider groupMap;

        GroupMapSource(EdgeValueProvider groupMap) {
            this.groupMap = groupMap;
        }

        protected EdgeValueProvider getGroupMap(Graph graph) {
            return groupMap;
        }
    }
}
