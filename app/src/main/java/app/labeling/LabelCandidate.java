package app.labeling;

import app.geom.Dimension;
import app.geom.Point;

/**
 * A candidate box of an edge label; its model parameter is the placement flag that puts the
 * label there. Deep candidates lie on the edge itself.
 */
public class LabelCandidate extends LabelCandidateBox {

    private final boolean deep;

    public LabelCandidate(Point location, Dimension size, Object placement, EdgeFeature feature,
            boolean deep) {
        super(location, size, placement, feature);
        this.deep = deep;
    }

    /** The placement flag of this candidate. */
    public Object getPlacement() {
        return getModelParameter();
    }

    public boolean isDeep() {
        return deep;
    }
}
