package app.layout.grouping;

/**
 * Region force that keeps a node's disc inside a group's content area, as NodeRegion keeps other
 * nodes out of a group's bounds: zero deeper inside than the margin, pushing inward from each side
 * with a strength that grows linearly to 1 at that side and stays 1 beyond it.
 */
class ContentRegion implements ForceModel {
    private final double x;
    private final double y;
    private final double width;
    private final double height;
    private final double margin;

    ContentRegion(double x, double y, double width, double height, double margin) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.margin = margin;
    }

    /** A zero or negative width or height returns resultHolder as passed in. */
    public Vector3 computeForce(ForceNode node, IterationContext context, MutableVector3 resultHolder) {
        if (width <= 0 || height <= 0) {
            return resultHolder;
        }
        double r = node.getRadius();
        double fx = push(node.getX() - r - x) - push(x + width - node.getX() - r);
        double fy = push(node.getY() - r - y) - push(y + height - node.getY() - r);
        resultHolder.set(fx, fy, 0);
        return resultHolder;
    }

    /** The push away from a side that the disc is depth inside of (negative: outside). */
    private double push(double depth) {
        return depth >= margin ? 0 : Math.min(1, (margin - depth) / margin);
    }
}
