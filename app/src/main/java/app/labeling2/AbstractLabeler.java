package app.labeling2;

import app.geom.Rectangle;
import app.geom.Segment;
import app.geom.SegmentCursor;
import app.geom.Sorting;
import app.graph.BendCursor;
import app.graph.Edge;
import app.graph.EdgeCursor;
import app.graph.EdgeValueProvider;
import app.graph.ListCell;
import app.graph.Node;
import app.graph.NodeCursor;
import app.graph.NodeList2;
import app.labeling.AbstractLabelLayout;
import app.labeling.CostModel;
import app.labeling.DefaultCostModel;
import app.labeling.EdgeFeature;
import app.labeling.Graph;
import app.labeling.LabelAlgorithm;
import app.labeling.LabelCandidateBox;
import app.labeling.LabelDataKeys;
import app.labeling.LabelLayout;
import app.labeling.LayoutUtils;
import app.labeling.NodeLabel;
import app.labeling.NodeLayout;
import app.labeling.PriorityData;
import app.labeling.cache.CacheKeys;
import app.labeling.cache.LabelCache;
import app.util.DoubleProvider;
import app.util.Log;
import app.util.Timer;

import java.util.Hashtable;

/**
 * Abstract superclass for all label algorithms.
 */
public abstract class AbstractLabeler extends LabelAlgorithm {

    private CostModel costModel = null;
    private boolean edgeOverlapCleanup = false;
    private boolean nodeOverlapCleanup = false;
    /**
     * Indicates whether the overlaps of a label with an edge that is adjacent
     * to the given node should be ignored or not (interactive labeling)
     */
    private boolean edgeOverlapRemoval = false;

    /**
     * When enabled computes labels for nodes
     */
    private boolean nodeLabelsEnabled = true;
    /**
     * when enabled consider edge labels for labeling
     */
    private boolean edgeLabelsEnabled = true;
    /**
     * An object key to a data provider that determines which elements will be
     * currently labeled.
     */
    private Object dataProviderKey = null;
    /**
     * Label cache used for interactive labeling.
     */
    LabelCache labelCache;

    /**
     * Holds the current candidates (computed during last run).
     */
    NodeList2 candidateList;
    /**
     * Boolean: if true remember the current candicates and make them available
     * through getCandidateList()
     */
    boolean storeResults = false;


    /**
     * Installs DefaultCostModel, so costOf only falls back to priorities after setCostModel(null).
     */
    protected AbstractLabeler() {
        setCostModel(new DefaultCostModel());
    }

    public void setNodeOverlapCleanup(boolean b) {
        nodeOverlapCleanup = b;
    }

    public void setEdgeOverlapCleanup(boolean b) {
        edgeOverlapCleanup = b;
    }

    public boolean isNodeOverlapCleanup() {
        return nodeOverlapCleanup;
    }

    public boolean isEdgeOverlapCleanup() {
        return edgeOverlapCleanup;
    }


    public void setNodeLabelsEnabled(boolean b) {
        nodeLabelsEnabled = b;
    }

    public void setEdgeLabelsEnabled(boolean b) {
        edgeLabelsEnabled = b;
    }

    public boolean isNodeLabelsEnabled() {
        return nodeLabelsEnabled;
    }

    public boolean isEdgeLabelsEnabled() {
        return edgeLabelsEnabled;
    }

    public void setDataProviderKey(Object o) {
        dataProviderKey = o;
    }

    public Object getDataProviderKey() {
        return dataProviderKey;
    }


    /**
     * The labeler accepts a graph if the core labeler accepts the graph.
     */
    public boolean canLayout(Graph g) {
        if (getCoreLayouter() != null)
            return getCoreLayouter().canLayout(g);
        // Without a core labeler every graph is accepted.
        return true;
    }

    public void doLayout(Graph g) {
        // The core labeler runs first, so its result is on the graph before the candidates are
        // built.
        if (getCoreLayouter() != null)
            getCoreLayouter().doLayout(g);
        runLabeling(g);
    }

    /**
     * Starts the core labeling process.
     */
    public void runLabeling(Graph g) {
        try {
            Log.log(this, "Start labeling");

            // if a cache provider is given we are in interactive mode
            if (g.getDataProvider(CacheKeys.LABEL_CACHE) != null) {
                labelCache = new LabelCache(g);
            }

            Timer timer = new Timer();
            // With no key, or no provider under it, nothing is filtered and every label is placed,
            // subject to the enabled flags.
            EdgeValueProvider currentLabelProvider = (dataProviderKey != null) ? g.getDataProvider(dataProviderKey)
                    : null;
            // collect all label from the nodes and edges named in the edge value provider
            NodeLabelPlacer[] placers = createLabelItems(g, currentLabelProvider);
            Log.log(this, "Label Number: " + placers.length);

            placeLabels(g, placers);
            storeCandidates(placers);

            Log.log(this, "Time: " + timer);
        } finally {
            // Disposing in finally also covers a failing run. Clearing the field makes a later
            // call without a cache provider run non-interactively.
            if (labelCache != null) {
                labelCache.dispose();
                labelCache = null; // new labelcache created during next call
            }
        }
    }


    /**
     * Runs the labeling with this modifier labeling the nodes specified by
     * dataProvider
     *
     * @param graph the given graph.
     */
    public void labelWithDataProvider(Graph graph, Object dataProviderKey) {
        // Unlike runLabeling, this path never builds a label cache. Overlap handling uses whatever
        // labelCache holds, which is null after the other entry points finish.
        Timer timer = new Timer();
        EdgeValueProvider dataSrc = graph.getDataProvider(dataProviderKey);

        // collect all label from the nodes and edges named in the edge value provider
        NodeLabelPlacer[] placers = createLabelItems(graph, dataSrc);
        Log.log(this, "Label Number: " + placers.length);

        placeLabels(graph, placers);
        storeCandidates(placers);

        Log.log(this, "Time: " + timer);
    }

    /**
     * Places only the labels in the two lists. Every other label is marked done and keeps its
     * current position as an obstacle. Elements must be NodeLabel and EdgeFeature objects
     * respectively, and must not be null, since Hashtable rejects null keys.
     */
    public void labelNodesAndEdges(Graph graph, NodeList2 nodeLabels, final NodeList2 edgeLabels) {
        try {
            Timer timer = new Timer();
            if (graph.getDataProvider(CacheKeys.LABEL_CACHE) != null) {
                labelCache = new LabelCache(graph);
            }
            final Hashtable labelSet = new Hashtable();
            // Any non-null value works here; Hashtable refuses null values, and accepts only tests
            // for presence.
            final Object token = new Object();
            BendCursor bc = nodeLabels.cursor();
            while (bc.valid()) {
                labelSet.put((NodeLabel) bc.value(), token);
                bc.next();
            }
            bc = edgeLabels.cursor();
            while (bc.valid()) {
                labelSet.put((EdgeFeature) bc.value(), token);
                bc.next();
            }
            final NodeLabelPlacer[] placers = createLabelItems(graph, new DoubleProvider() {
                public boolean accepts(Object label) {
                    // The lookup goes through the labels' equals and hashCode.
                    return labelSet.get(label) != null;
                }
            });
            // The provider is only consulted inside createLabelItems, so the set can be emptied
            // right after.
            labelSet.clear();

            placeLabels(graph, placers);
            storeCandidates(placers);
            Log.log(this, "Time: " + timer);
        }
        finally {
            if (labelCache != null) {
                labelCache.dispose();
                labelCache = null; // new labelcache created during next call
            }
        }
    }

    /**
     * Compute all label candidates, creates and returns the labeling items.
     *
     * @param graph
     * @param dataSrc if this is not null, items whose labels are not accepted
     *                by this data provider are marked as done
     * @return an array containing one NodeLabelPlacer for each label of
     *         the graph.
     */
    private NodeLabelPlacer[] createLabelItems(Graph graph, EdgeValueProvider dataSrc) {
        // The array is sized by countLabelItems, which walks nodes and edges in the same order.
        // The graph's labels must not change between counting and filling.
        int count = countLabelItems(graph);
        NodeLabelPlacer[] placers = new NodeLabelPlacer[count];

        // A placer's index is its position in the array: all node labels first, then all edge
        // labels.
        int index = 0;
        for (NodeCursor nc = graph.nodes(); nc.valid(); nc.next()) {
            NodeLabel[] labels = graph.getLabelLayout(nc.node());
            for (int i = 0; i < labels.length; i++) {
                placers[index] = new NodeLabelCandidate(index, labels[i]);
                // Done flags are set before placeLabels because that call branches on them.
                if (dataSrc != null && !dataSrc.accepts(labels[i])) {
                    placers[index].setDone(true);
                }
                if (!nodeLabelsEnabled) {
                    placers[index].setDone(true);
                }
                placers[index].placeLabels(graph);
                index++;
            }
        }

        for (EdgeCursor ec = graph.edges(); ec.valid(); ec.next()) {
            EdgeFeature[] labels = graph.getLabelLayout(ec.edge());
            for (int i = 0; i < labels.length; i++) {
                placers[index] = new EdgeLabelCandidate(index, labels[i]);
                if (dataSrc != null && !dataSrc.accepts(labels[i])) {
                    placers[index].setDone(true);
                }
                if (!edgeLabelsEnabled) {
                    placers[index].setDone(true);
                }
                placers[index].placeLabels(graph);
                index++;
            }
        }

        // determine label candidate boxes that collide with node rectangles
        handleNodeOverlaps(graph, placers);
        // now find all label/edge collisions and if requested eliminate them.
        handleEdgeOverlaps(graph, placers);

        return placers;
    }

    /**
     * Called by createLabelItems(...). Determines overlaps with nodes and
     * marks offending labels according to the current settings.
     */
    protected void handleNodeOverlaps(Graph graph, NodeLabelPlacer[] placers) {
        // determine overlaps with nodes:
        Timer t = new Timer();
        Log.log(this, "Handle Node Overlaps !");

        // Node rectangles and all candidate boxes share one list, so a single sort finds every
        // node/candidate pair. The remover ignores all other pairs.
        NodeList2 nl = new NodeList2();
        for (NodeCursor nc = graph.nodes(); nc.valid(); nc.next()) {
            nl.add(new NodeObstacle(graph.getRectangle(nc.node()), nc.node()));
        }

        for (int i = 0; i < placers.length; i++) {
            for (BendCursor bc = placers[i].getLabelList().cursor(); bc.valid(); bc.next()) {
                nl.add(bc.value());
            }
        }

        // The remover only sets node-overlap marks; removal happens afterwards.
        Sorting.sort(nl, new NodeOverlapRemover(graph, labelCache));

        // Candidates of done labels are removed too, so a placer can end up with an empty list.
        // AnnealingLabeler then leaves that label unassigned.
        if (nodeOverlapCleanup) {
            for (int i = 0; i < placers.length; i++) {
                NodeList2 ll = placers[i].getLabelList();
                ListCell lc = ll.first();
                while (lc != null) {
                    AbstractLabelLayout layout = (AbstractLabelLayout) lc.getElement();
                    if (layout.getNodeOverlap() > 0) ll.remove(lc);
                    lc = lc.next();
                }
            }
        }
        Log.log(this, "Time: " + t);
    }


    /**
     * Called by createLabelItems(...). Determines overlaps with edges and
     * removes the corresponding candidates from the list (if
     * edgeOverlapCleanup is true).
     */
    protected void handleEdgeOverlaps(Graph graph, NodeLabelPlacer[] placers) {
        Timer t = new Timer();
        Log.log(this, "Handle Edge Overlaps !");

        NodeList2 nl = new NodeList2();
        // put all candidates boxes on the list
        for (int i = 0; i < placers.length; i++) {
            for (BendCursor bc = placers[i].getLabelList().cursor(); bc.valid(); bc.next()) {
                nl.add(bc.value());
            }
        }
        // put all edge segments on the list...
        for (EdgeCursor ec = graph.edges(); ec.valid(); ec.next()) {
            // Each edge path is split into segments tagged with their edge, so the remover knows
            // which edge a hit belongs to.
            SegmentCursor sgc = LayoutUtils.pathOf(graph, ec.edge()).segments();
            while (sgc.valid()) {
                Segment seg = sgc.segment();
                nl.add(new EdgeObstacle(seg, ec.edge()));
                sgc.next();
            }
        }

        // edgeOverlapRemoval is passed on as the remover's checkFeatures flag.
        Sorting.sort(nl, new EdgeOverlapRemover(graph, edgeOverlapRemoval));

        if (edgeOverlapCleanup) {
            for (int i = 0; i < placers.length; i++) {
                NodeList2 ll = placers[i].getLabelList();
                ListCell lc = ll.first();
                while (lc != null) {
                    AbstractLabelLayout layout = (AbstractLabelLayout) lc.getElement();
                    if (layout.getEdgeOverlap() > 0) ll.remove(lc);
                    lc = lc.next();
                }
            }
        }
        Log.log(this, "Time: " + t);
    }

    /**
     * Must count exactly the labels createLabelItems iterates. An empty graph gives a zero-length
     * array.
     */
    static private int countLabelItems(Graph graph) {
        int items = 0;
        NodeCursor nc = graph.nodes();
        while (nc.valid()) {
            items += graph.getLabelLayout(nc.node()).length;
            nc.next();
        }
        EdgeCursor ec = graph.edges();
        while (ec.valid()) {
            items += graph.getLabelLayout(ec.edge()).length;
            ec.next();
        }
        return items;
    }

    /**
     * Sets the current cost model for this algorithm.
     */
    public void setCostModel(CostModel newModel) {
        costModel = newModel;
    }

    /**
     * Determines the costs for the given label layout.
     *
     * @param layout the label layout
     * @return the cost model's costs, or costs derived from the label's
     *         priority if no cost model is set
     */
    public double costOf(AbstractLabelLayout layout) {
        if (costModel != null) {
            return costModel.costOf(layout);
        } else {
            // Priority p maps to 1 - |2p - 1|: p 0.5 gives 1, p 0.75 gives 0.5, and p 0 or 1 gives
            // 0. Without priority data the cost is 1.
            Object o = layout.getUserData();
            if (o instanceof PriorityData) {
                double v = (((PriorityData.Priority) o).value() - 0.5) * 2;
                return 1 - Math.abs(v);
            }
            return 1;
        }
    }

    protected abstract void placeLabels(Graph g, NodeLabelPlacer[] candidates);

    public NodeList2 getCandidateList() {
        return candidateList;
    }

    public void setStoreResults(boolean b) {
        storeResults = b;
    }

    public boolean isStoreResults() {
        return storeResults;
    }

    private void storeCandidates(NodeLabelPlacer[] placers) {
        // Does nothing unless storeResults is set. The previous list is cleared and reused, so a
        // list obtained earlier from getCandidateList changes too.
        if (!storeResults) return;

        if (candidateList == null) {
            candidateList = new NodeList2();
        } else {
            candidateList.clear();
        }

        // Collects the boxes that survived overlap cleanup, for all placers including done ones.
        for (int i = 0; i < placers.length; i++) {
            for (BendCursor bc = placers[i].getLabelList().cursor(); bc.valid(); bc.next()) {
                candidateList.add(bc.value());
            }
        }
    }

    public boolean isEdgeOverlapRemoval() {
        return edgeOverlapRemoval;
    }

    public void setEdgeOverlapRemoval(boolean edgeOverlapRemoval) {
        this.edgeOverlapRemoval = edgeOverlapRemoval;
    }

    /**
     * Copies the node's rectangle and keeps the node, so onOverlap can compare it with the label's
     * node hierarchy.
     */
    static final class NodeObstacle extends Rectangle {
        Node feature;

        public NodeObstacle(Rectangle r, Node feature) {
            super(r.x, r.y, r.width, r.height);
            this.feature = feature;
        }
    }

    /**
     * One path segment together with the edge it belongs to.
     */
    static class EdgeObstacle extends Segment {
        Edge feature;

        EdgeObstacle(Segment s, Edge feature) {
            super(s.start(), s.end());
            this.feature = feature;
        }

        Edge getFeature() {
            return feature;
        }
    }

    /**
     * Marks label candidates that overlap edge segments. If checkFeatures is
     * true, overlaps with edges that share a feature key value with the
     * label's edge are ignored.
     */
    static class EdgeOverlapRemover implements Sorting.SortComparator {
        Graph graph;
        boolean checkFeatures;

        EdgeOverlapRemover(Graph graph, boolean checkFeatures) {
            this.checkFeatures = checkFeatures;
            this.graph = graph;
        }

        /**
         * The pair can arrive in either order. Pairs of two candidates or two segments are
         * ignored.
         */
        public void onOverlap(Object o1, Object o2) {
            AbstractLabelLayout plc = null; // the candidate
            EdgeObstacle es = null;    // the edge

            if (o1 instanceof AbstractLabelLayout) {
                plc = (AbstractLabelLayout) o1;
            }
            if (o1 instanceof EdgeObstacle) {
                es = (EdgeObstacle) o1;
            }
            if (o2 instanceof AbstractLabelLayout) {

                if (plc != null) return; // two candidate labels
                plc = (AbstractLabelLayout) o2;
            }
            if (plc == null) return; // two segments - not our business

            if (o2 instanceof EdgeObstacle) {
                es = (EdgeObstacle) o2;
            }

            // overlaps with edges sharing a feature key value with the label's edge are ignored
            if (checkFeatures && plc.getOwner() instanceof EdgeFeature) {
                Edge edge = es.getFeature();

                EdgeValueProvider srp = graph.getDataProvider(LabelDataKeys.FEATURE_KEY_A);
                Object o = srp == null ? null : srp.get(edge);
                if (o != null && o.equals(srp.get(graph.getFeature((EdgeFeature) plc.getOwner())))) return;

                srp = graph.getDataProvider(LabelDataKeys.FEATURE_KEY_B);
                o = srp == null ? null : srp.get(edge);
                if (o != null && o.equals(srp.get(graph.getFeature((EdgeFeature) plc.getOwner())))) return;
            }

            // a fixed edge label does not overlap its own edge
            if (plc.isFixed() && plc.getOwner() instanceof EdgeFeature) {
                if (graph.getFeature((EdgeFeature) plc.getOwner()) == es.getFeature()) return;
            }

            // Only a real segment/box intersection marks the candidate. The mark stays 1 however
            // many segments cross it.
            if (es.intersects(plc.getBounds())) {
                plc.setEdgeOverlap(1);
            }
        }
    }

    /**
     * Marks label candidates that overlap nodes.
     */
    static class NodeOverlapRemover implements Sorting.SortComparator {
        /**
         * used to determine regular parents when auto-labeling
         */
        LabelCache labelCache;
        /**
         * the analyzed graph.
         */
        Graph graph;

        /**
         * Constructor. The labelCache parameter may be null, it is only a
         * special case for interactive labeling.
         */
        public NodeOverlapRemover(Graph graph, LabelCache labelCache) {
            this.labelCache = labelCache;
            this.graph = graph;
        }

        /**
         * Called if two objects are intersecting.
         */
        public void onOverlap(Object o1, Object o2) {
            // Marks the candidate at the end unless one of the exemptions below returns first.
            AbstractLabelLayout plc = null; // the candidate
            Node ns = null;    // the node
            if (o1 instanceof AbstractLabelLayout) {
                plc = (AbstractLabelLayout) o1;
            } else if (o1 instanceof NodeObstacle) {
                ns = ((NodeObstacle) o1).feature;
            }
            if (o2 instanceof AbstractLabelLayout) {
                if (plc != null) return; // two candidate labels
                plc = (AbstractLabelLayout) o2;
            } else if (o2 instanceof NodeObstacle) {
                if (ns != null) return; // two nodes
                ns = ((NodeObstacle) o2).feature;
            }
            if (plc == null) return; // no candidate label - not our business

            if (plc instanceof LabelLayout) {
                LabelLayout ll = (LabelLayout) plc;
                // Fixed node labels are never marked.
                if (ll.isFixed()) return;

                // a node label lying inside its own node or one of that node's ancestors
                // does not create an overlap
                if (labelCache != null && ns != null && labelCache.hasNode(ns)) {
                    NodeLayout nl = graph.getNodeLayout(ns);
                    Node v = graph.getFeature((NodeLabel) ll.getOwner());
                    while (v != null) {
                        if (v == ns && // we are currently on the right node or a node that is higher up in the hierarchy
                                nl.getX() <= ll.getX() && // and the label is inside this node
                                nl.getY() <= ll.getY() &&
                                nl.getX() + nl.getWidth() >= ll.getX() + ll.getWidth() &&
                                nl.getY() + nl.getHeight() >= ll.getY() + ll.getHeight()) {
                            return;
                        }
                        v = labelCache.parentOf(v);
                    }
                }
            } else if (plc instanceof LabelCandidateBox && labelCache != null && ns != null && labelCache.hasNode(ns)) {
                // in case of an edge label ignore intersection with the ancestors of adjacent nodes
                LabelCandidateBox plb = (LabelCandidateBox) plc;
                Edge edge = graph.getFeature((EdgeFeature) plb.getOwner());
                NodeLayout nl = graph.getNodeLayout(ns);

                // The walk starts at the source's parent, so an overlap with the source node
                // itself is still marked. Only ancestors that fully contain the box are exempt.
                Node u = labelCache.parentOf(edge.getSource());
                while (u != null) {
                    if (u == ns &&                          // we are currently on the right node or a node that is higher up in the hierarchy
                            nl.getX() <= plb.getX() &&      // and the label is inside this node
                            nl.getY() <= plb.getY() &&
                            nl.getX() + nl.getWidth() >= plb.getX() + plb.getWidth() &&
                            nl.getY() + nl.getHeight() >= plb.getY() + plb.getHeight()) {
                        return; // the source node is not regarded as an obstacle
                    }
                    u = labelCache.parentOf(u);
                }

                // same for the target:
                u = labelCache.parentOf(edge.getTarget());
                while (u != null) {
                    if (u == ns &&                          // we are currently on the right node or a node that is higher up in the hierarchy
                            nl.getX() <= plb.getX() &&      // and the label is inside this node
                            nl.getY() <= plb.getY() &&
                            nl.getX() + nl.getWidth() >= plb.getX() + plb.getWidth() &&
                            nl.getY() + nl.getHeight() >= plb.getY() + plb.getHeight()) {
                        return; // the target node is not regarded as an obstacle
                    }
                    u = labelCache.parentOf(u);
                }
            }
            plc.setNodeOverlap(1);  // otherwise we are invalid
        }
    }
}
