package app.labeling;

import app.geom.Dimension;
import app.geom.Point;
import app.geom.Rectangle;

/**
 * An edge feature given by a box alone.
 */
public class SimpleEdgeFeature extends EdgeLabelLayoutImpl {

    /** Sets position and size from the box. */
    public void setBounds(Rectangle bounds) {
        setPosition(new Point(bounds.x, bounds.y));
        setSize(new Dimension(bounds.width, bounds.height));
    }
}
