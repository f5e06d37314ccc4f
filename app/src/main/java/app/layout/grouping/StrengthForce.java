package app.layout.grouping;

import app.graph.Edge;
import app.graph.EdgeCursor;

/**
 * Forces that pull the ends of an edge toward its desired length.
 */
class StrengthForce {

    private StrengthForce() {
    }

    /**
     * A linear spring on each edge of the node: the node moves by half the difference between the
     * edge's length and its desired length, toward the other end when the edge is too long. The
     * desired length is the one the grouping data holds for the edge, or the sum of the radii.
     */
    static class Simple implements ForceModel {
        public Vector3 computeForce(ForceNode node, IterationContext context, MutableVector3 resultHolder) {
            double fx = 0;
            double fy = 0;
            for (EdgeCursor ec = node.getNode().edges(); ec.ok(); ec.next()) {
                Edge e = ec.edge();
                ForceNode other = context.forceNode(e.opposite(node.getNode()));
                double dx = other.getX() - node.getX();
                double dy = other.getY() - node.getY();
                double d = Math.hypot(dx, dy);
                double length = context.grouping.getEdgeInfo(e).getLength();
                if (length <= 0) {
                    length = node.getRadius() + other.getRadius();
                }
                if (d > 0) {
                    fx += dx / d * (d - length) / 2;
                    fy += dy / d * (d - length) / 2;
                }
            }
            resultHolder.set(fx, fy, 0);
            return resultHolder;
        }
    }
}
