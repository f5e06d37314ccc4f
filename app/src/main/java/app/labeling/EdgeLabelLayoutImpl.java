/*
 * Holds one edge label's text, size, upper left position and model parameter in fields that can be
 * changed; the label model is fixed when the label is built. getBounds joins position and size
 * into a new box on each call.
 */
package app.labeling;

import app.geom.Dimension;
import app.geom.Point;
import app.geom.Rectangle;

/**
 * An edge label that stores its text, size, position and model parameter.
 */
public class EdgeLabelLayoutImpl implements EdgeFeature {

    private String text;
    /**
     * A new label has zero size at Point.ORIGIN, so getBounds gives a box of width 0 and height 0
     * at the origin; text and model parameter start null.
     */
    private Dimension size = new Dimension(0, 0);
    private Point position = Point.ORIGIN;
    private Object modelParameter;
    private final EdgeLabelModel labelModel;

    /** A label placed by a LabelPlacer with its default flags. */
    public EdgeLabelLayoutImpl() {
        // A new LabelPlacer serves as the label model.
        this(new LabelPlacer());
    }

    public EdgeLabelLayoutImpl(EdgeLabelModel labelModel) {
        this.labelModel = labelModel;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public Dimension getSize() {
        return size;
    }

    public void setSize(Dimension size) {
        this.size = size;
    }

    public Point getPosition() {
        return position;
    }

    public void setPosition(Point position) {
        this.position = position;
    }

    public Rectangle getBounds() {
        // For example, position (10, 20) and size 30 by 5 give a box at (10, 20) that is 30 wide
        // and 5 high. A null position or size set earlier makes this call throw.
        return new Rectangle(position.getX(), position.getY(), size.getWidth(), size.getHeight());
    }

    public EdgeLabelModel getLabelModel() {
        return labelModel;
    }

    public Object getModelParameter() {
        return modelParameter;
    }

    public void setModelParameter(Object modelParameter) {
        this.modelParameter = modelParameter;
    }

    public String toString() {
        return "EdgeLabel " + text;
    }
}
