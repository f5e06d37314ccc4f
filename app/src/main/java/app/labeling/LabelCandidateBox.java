package app.labeling;

import app.geom.Dimension;
import app.geom.Point;

/**
 * A label box of an edge label.
 */
public class LabelCandidateBox extends AbstractLabelLayout {

    public LabelCandidateBox(Point location, Dimension size, Object modelParameter,
            EdgeFeature feature) {
        super(location, size, modelParameter, feature);
    }
}
