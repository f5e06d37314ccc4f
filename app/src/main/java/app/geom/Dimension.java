/*
 * Holds a fixed width and height; Rectangle extends it with a corner, and Bounds reads sizes
 * through the getters.
 */
package app.geom;

/**
 * An immutable width and height.
 */
public class Dimension {

    public final double width;
    public final double height;

    public Dimension(double width, double height) {
        this.width = width;
        this.height = height;
    }

    public double getWidth() {
        return width;
    }

    public double getHeight() {
        return height;
    }
}
