package app.labeling;

import app.geom.Dimension;
import app.geom.Point;
import app.geom.Rectangle;
import app.graph.NodeList2;

/**
 * Where a node label may be placed. A model parameter stands for one placement.
 */
public interface LabelModel {

    /** The parameter of the default placement. */
    Object getLabelParameter();

    /** The upper left corner of a label of the given size at the placement the parameter names. */
    Point computeLabelPosition(Dimension labelSize, NodeLayout node, Object parameter);

    /** The parameter of the placement that best fits the given label box. */
    Object getLabelModelParameter(Rectangle labelBox, NodeLayout node);

    /** The candidate placements of the label, as label layouts. */
    NodeList2 createLabelPath(NodeLabel label, NodeLayout node);
}
