package app.layout.grouping;

/**
 * Keeps nodes from overlapping: pushes a node away from each node of its own group (or of the top
 * level) whose disc overlaps its own, by half the overlap, so that two nodes pushed apart in one
 * round just touch. The level says how much of the size counts: a third of the radius per level,
 * all of it from level 3 on.
 */
class NodeSizeForce implements ForceModel {
    private int level = 3;

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public Vector3 computeForce(ForceNode node, IterationContext context, MutableVector3 resultHolder) {
        return repel(node, context, resultHolder, Math.min(level, 3) / 3.0, 0, Double.MAX_VALUE);
    }

    /**
     * Pushes the node away from each sibling nearer than share times the sum of the radii plus
     * gap, by half the shortfall but at most half of cap. Siblings on the same spot part along x,
     * the one made first to the left.
     */
    static Vector3 repel(ForceNode node, IterationContext context, MutableVector3 resultHolder,
                         double share, double gap, double cap) {
        double fx = 0;
        double fy = 0;
        for (ForceNode other : context.nodes) {
            if (other == node || other.parent != node.parent) {
                continue;
            }
            double dx = node.getX() - other.getX();
            double dy = node.getY() - other.getY();
            double d = Math.hypot(dx, dy);
            double shortfall = Math.min(cap, (node.getRadius() + other.getRadius()) * share + gap - d);
            if (shortfall <= 0) {
                continue;
            }
            if (d == 0) {
                dx = node.getNode().index() < other.getNode().index() ? -1 : 1;
                d = 1;
            }
            fx += dx / d * shortfall / 2;
            fy += dy / d * shortfall / 2;
        }
        resultHolder.set(fx, fy, 0);
        return resultHolder;
    }
}
