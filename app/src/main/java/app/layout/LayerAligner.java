package app.layout;

import app.graph.EdgeValueProvider;
import app.graph.NodeList;
import app.graph.NodeMap;
import app.labeling.Graph;

/**
 * Assigns the final x and y positions to the nodes of a layered graph whose rows are given.
 * <p>
 * The wrappers {@link AlignmentDrawer} and {@link DummyNodeInserter} name some settings
 * differently from {@link AbstractLayouter}; each such name calls the one that holds the setting:
 * setNodeMap is setIgnoredNodes, setMinimumLayerDistance is setLayerDistance,
 * setMinimumNodeDistance is setNodeDistance, setMinimumEdgeDistance is setEdgeSpacing and
 * setMinimumPortDistance is setOffset.
 */
public interface LayerAligner {

    /** Data provider key for the extra space left of a node (a double per node). */
    Object LEFT_GAP_DPKEY = "app.layout.LayerAligner.LEFT_GAP_DPKEY";

    /** Data provider key for the extra space right of a node (a double per node). */
    Object RIGHT_GAP_DPKEY = "app.layout.LayerAligner.RIGHT_GAP_DPKEY";

    /** Data provider key for the extra space above a node (a double per node). */
    Object TOP_GAP_DPKEY = "app.layout.LayerAligner.TOP_GAP_DPKEY";

    /** Data provider key for the extra space below a node (a double per node). */
    Object BOTTOM_GAP_DPKEY = "app.layout.LayerAligner.BOTTOM_GAP_DPKEY";

    /** Data provider key for given x values of the nodes (a double per node). */
    Object NODE_X_DPKEY = "app.layout.LayerAligner.NODE_X_DPKEY";

    /**
     * Places the nodes of the rows.
     *
     * @param layers the row index of each node
     */
    void layout(Graph graph, NodeList[] rows, EdgeValueProvider layers);

    /** Sets the map whose non-null entries (the main edges) mark nodes that stand for edges. */
    void setIgnoredNodes(NodeMap ignoredNodes);

    void setEdgeSpacing(double edgeSpacing);

    void setLayerDistance(double layerDistance);

    void setOffset(double offset);

    void setNodeDistance(double nodeDistance);

    default void setNodeMap(NodeMap nodeMap) {
        setIgnoredNodes(nodeMap);
    }

    default void setMinimumLayerDistance(double distance) {
        setLayerDistance(distance);
    }

    default void setMinimumNodeDistance(double distance) {
        setNodeDistance(distance);
    }

    default void setMinimumEdgeDistance(double distance) {
        setEdgeSpacing(distance);
    }

    default void setMinimumPortDistance(double distance) {
        setOffset(distance);
    }
}
