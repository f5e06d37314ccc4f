/*
 * Stores a node's upper left corner and its size as four doubles, which are all zero until set;
 * the copy constructor takes all four from another NodeLayout.
 */
package app.labeling;

/**
 * A node layout that stores its location and size.
 */
public class NodeLayoutImpl implements NodeLayout {

    private double x;
    private double y;
    private double width;
    private double height;

    public NodeLayoutImpl() {
    }

    /** A copy of the given layout. */
    public NodeLayoutImpl(NodeLayout layout) {
        setLocation(layout.getX(), layout.getY());
        setSize(layout.getWidth(), layout.getHeight());
    }

    public double getX() {
        return x;
    }

    public double getY() {
        return y;
    }

    public double getWidth() {
        return width;
    }

    public double getHeight() {
        return height;
    }

    /**
     * Stored as given; LayoutUtils reads the box as running from x to x + width and from y to y +
     * height.
     */
    public void setSize(double width, double height) {
        this.width = width;
        this.height = height;
    }

    public void setLocation(double x, double y) {
        this.x = x;
        this.y = y;
    }
}
