package app.labeling;

import app.geom.Dimension;
import app.geom.Point;
import app.geom.Rectangle;
import app.graph.NodeList2;

/**
 * Where an edge label may be placed. A placement object stands for one placement.
 */
public interface EdgeLabelModel {

    /** The default placement. */
    Object defaultPlacement();

    /** The placement that best fits the given label box. */
    Object findPlacement(Rectangle bounds, EdgeLayout edge, NodeLayout source, NodeLayout target);

    /** Whether the placement is one this model allows. */
    boolean isFlagSet(Object placement);

    /** The upper left corner of a label of the given size at the placement. */
    Point placeLabel(Dimension labelSize, EdgeLayout edge, NodeLayout source, NodeLayout target,
            Object placement);

    /** The candidate placements of the label. */
    NodeList2 collectPlacements(EdgeFeature feature, EdgeLayout edge, NodeLayout source,
            NodeLayout target);
}
