package app.labeling;

import app.geom.Dimension;

/**
 * A label of a node: its text, its size, the model of its possible placements and the model
 * parameter of its current placement.
 */
public class NodeLabel {

    private final String text;
    private final Dimension size;
    private final LabelModel labelModel;
    private Object modelParameter;

    public NodeLabel(String text, Dimension size, LabelModel labelModel) {
        this.text = text;
        this.size = size;
        this.labelModel = labelModel;
    }

    public String getText() {
        return text;
    }

    public Dimension getSize() {
        return size;
    }

    public LabelModel getLabelModel() {
        return labelModel;
    }

    public Object getModelParameter() {
        return modelParameter;
    }

    public void setModelParameter(Object modelParameter) {
        this.modelParameter = modelParameter;
    }

    public String toString() {
        return "NodeLabel " + text;
    }
}
