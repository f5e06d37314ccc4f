package layout.grouping;

/**
 * A group that ends of edges belong to. The caller hands one in per edge end through the source
 * and target group providers of {@link GroupingManager#applyGrouping}; the edges of an active
 * group that meet at a node are bundled at a dummy node there. Groups are told apart by identity.
 */
public class GroupInfo {

    private final boolean active;
    private final boolean directed;
    private final boolean compact;
    private final boolean marked;

    /**
     * @param active whether the group's edges are bundled at all
     * @param directed whether incoming and outgoing edges get separate dummy nodes
     * @param compact whether the group is kept close together when routed
     * @param marked whether the group's edges get routing weight
     */
    public GroupInfo(boolean active, boolean directed, boolean compact, boolean marked) {
        this.active = active;
        this.directed = directed;
        this.compact = compact;
        this.marked = marked;
    }

    public boolean isActive() {
        return active;
    }

    public boolean isDirected() {
        return directed;
    }

    public boolean isCompact() {
        return compact;
    }

    public boolean isMarked() {
        return marked;
    }
}
