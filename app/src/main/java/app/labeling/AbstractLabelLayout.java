package app.labeling;

import app.geom.Dimension;
import app.geom.LabelProvider;
import app.geom.Point;
import app.geom.Rectangle;

/**
 * A label box: a position (the upper left corner), a size, the model parameter that places the
 * label there, and the label it belongs to, a NodeLabel or an EdgeFeature. A labeler marks the
 * box where it overlaps nodes or edges and, through {@link #select()}, moves the label there.
 */
public abstract class AbstractLabelLayout implements LabelProvider {

    private final Point location;
    private final Dimension size;
    private final Object modelParameter;
    private final Object owner;
    private boolean fixed;
    private int nodeOverlap;
    private int edgeOverlap;
    private Object userData;
    private double preference;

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

    /** Whether the box is where its label stays (the label is not to be placed anew). */
    public boolean isFixed() {
        return fixed;
    }

    public void setFixed(boolean fixed) {
        this.fixed = fixed;
    }

    /** The box at the location with the size. */
    public Rectangle getBounds() {
        return new Rectangle(location.getX(), location.getY(), size.getWidth(), size.getHeight());
    }

    /** The box, as a {@link LabelProvider}. */
    public Rectangle getLabel() {
        return getBounds();
    }

    public double getX() {
        return location.getX();
    }

    public double getY() {
        return location.getY();
    }

    public double getWidth() {
        return size.getWidth();
    }

    public double getHeight() {
        return size.getHeight();
    }

    /** Above 0 when the box overlaps a node. */
    public int getNodeOverlap() {
        return nodeOverlap;
    }

    public void setNodeOverlap(int nodeOverlap) {
        this.nodeOverlap = nodeOverlap;
    }

    /** Above 0 when the box overlaps an edge. */
    public int getEdgeOverlap() {
        return edgeOverlap;
    }

    public void setEdgeOverlap(int edgeOverlap) {
        this.edgeOverlap = edgeOverlap;
    }

    /** The node and edge overlap marks together: above 0 when the box overlaps anything. */
    public int getOverlap() {
        return nodeOverlap + edgeOverlap;
    }

    /** Data for the cost of the box, such as a {@link PriorityData}. */
    public Object getUserData() {
        return userData;
    }

    public void setUserData(Object userData) {
        this.userData = userData;
    }

    /** Subtracted from the cost of the box where a labeler weighs its candidates. */
    public double getPreference() {
        return preference;
    }

    public void setPreference(double preference) {
        this.preference = preference;
    }

    /** Places the label in this box: gives the label the box's model parameter. */
    public void select() {
        if (owner instanceof NodeLabel) {
            ((NodeLabel) owner).setModelParameter(modelParameter);
        } else {
            ((EdgeFeature) owner).setModelParameter(modelParameter);
        }
    }
}
