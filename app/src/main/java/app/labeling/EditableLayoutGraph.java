package app.labeling;

import java.awt.Rectangle;

/**
 * Gives the node, edge and label layouts of the elements of a graph, given as objects.
 */
public interface EditableLayoutGraph {

    NodeLayout getNodeLayout(Object node);

    EdgeLayout getEdgeLayout(Object edge);

    NodeLabel[] getNodeLabelLayout(Object node);

    EdgeFeature[] getEdgeLabelLayout(Object edge);

    /** The box covering all nodes and bends. */
    Rectangle getBoundingBox();
}
