package app.labeling;

/**
 * The geometry of a node: its upper left corner and its size.
 */
public interface NodeLayout {

    double getX();

    double getY();

    double getWidth();

    double getHeight();

    void setSize(double width, double height);

    /** Sets the upper left corner. */
    void setLocation(double x, double y);
}
