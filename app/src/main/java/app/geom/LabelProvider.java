package app.geom;

/**
 * Something that occupies a label box.
 */
public interface LabelProvider {

    /** The box of the label. */
    Rectangle getLabel();
}
