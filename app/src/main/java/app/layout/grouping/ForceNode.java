package app.layout.grouping;

import app.graph.Node;

/**
 * The force layouter's stand-in for one node: a disc at the node's centre.
 */
public class ForceNode implements GroupingData.Member {
    private final Node node;
    final MutableVector3 position = new MutableVector3();
    private final double radius;
    /** The step of the current round, as far as the layouter has summed it up. */
    final MutableVector3 step = new MutableVector3();
    /** The force node of the parent group, or null at the top level. */
    ForceNode parent;

    ForceNode(Node node, double x, double y, double radius) {
        this.node = node;
        this.radius = radius;
        position.set(x, y, 0);
    }

    public Node getNode() {
        return node;
    }

    /** The centre. */
    public Vector3 getPosition() {
        return position;
    }

    public double getX() {
        return position.getX();
    }

    public double getY() {
        return position.getY();
    }

    /** Half the diagonal of the node, so the disc covers it. */
    public double getRadius() {
        return radius;
    }
}
