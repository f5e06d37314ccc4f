package app.labeling;

/**
 * A free label: its box and its position flags (OrientationConstants: a horizontal and a
 * vertical part).
 */
public class Label {

    private double x;
    private double y;
    private double width;
    private double height;
    private byte position;

    public Label(double x, double y, double width, double height, byte position) {
        setLocation(x, y);
        setSize(width, height);
        setPosition(position);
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

    public void setSize(double width, double height) {
        this.width = width;
        this.height = height;
    }

    /** Sets the upper left corner. */
    public void setLocation(double x, double y) {
        this.x = x;
        this.y = y;
    }

    public byte getPosition() {
        return position;
    }

    public void setPosition(byte position) {
        this.position = position;
    }
}
