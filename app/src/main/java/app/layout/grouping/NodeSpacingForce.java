package app.layout.grouping;

/**
 * Keeps a gap of level times {@link #GAP} between the discs of nodes of one group: pushes a node
 * away from each such node nearer than that, by half of what is missing of the gap. Overlaps
 * beyond the gap are left to NodeSizeForce.
 */
class NodeSpacingForce implements ForceModel {
    /** The gap per level. */
    static final double GAP = 5;

    private int level = 3;

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public Vector3 computeForce(ForceNode node, IterationContext context, MutableVector3 resultHolder) {
        double gap = level * GAP;
        return NodeSizeForce.repel(node, context, resultHolder, 1, gap, gap);
    }
}
