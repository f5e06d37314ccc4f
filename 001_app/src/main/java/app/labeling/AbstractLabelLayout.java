package app.labeling;

import app.geom.Dimension;
import app.geom.Point;

/**
 * A label box: a position (the upper left corner), a size, the model parameter that places the
 * label there, and the label it belongs to, a NodeLabel or an EdgeFeature.
 */
public abstract class AbstractLabelLayout {

    private final Point location;
    private final Dimension size;
    private final Object modelParameter;
    private final Object owner;

    protected AbstractLabelLayout(Point location, Dimension size, Object modelParameter,
            NodeLabel label) {
        this(location, size, modelParameter, label, false);
    }

    /**
     * With <code>transferLabelSize</code> the box takes the size of the label instead of the
     * given one.
     */
    protected AbstractLabelLayout(Point location, Dimension size, Object modelParameter,
            NodeLabel label, boolean transferLabelSize) {
        this(location, transferLabelSize ? label.getSize() : size, modelParameter, (Object) label);
    }

    protected AbstractLabelLayout(Point location, Dimension size, Object modelParameter,
            EdgeFeature feature) {
        this(location, size, modelParameter, (Object) feature);
    }

    private AbstractLabelLayout(Point location, Dimension size, Object modelParameter,
            Object owner) {
        this.location = location;
        this.size = size;
        this.modelParameter = modelParameter;
        this.owner = owner;
    }

    /** The upper left corner. */
    public Point getLocation() {
        return location;
    }

    public Dimension getSize() {
        return size;
    }

    public Object getModelParameter() {
        return modelParameter;
    }

    /** The NodeLabel or EdgeFeature this box belongs to. */
    public Object getOwner() {
        return owner;
    }
}
