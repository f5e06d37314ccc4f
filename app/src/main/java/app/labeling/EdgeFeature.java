package app.labeling;

import app.geom.Dimension;
import app.geom.Point;
import app.geom.Rectangle;

/**
 * A label or other feature of an edge, placed by its edge label model.
 */
public interface EdgeFeature {

    String getText();

    Dimension getSize();

    /** The upper left corner. */
    Point getPosition();

    /** The box at the position with the size. */
    Rectangle getBounds();

    EdgeLabelModel getLabelModel();

    Object getModelParameter();

    void setModelParameter(Object modelParameter);
}
