package app.layout.grouping;

import java.util.List;

/**
 * Hands each node the force components that act on it as a member of its group, besides the ones
 * registered in the configuration.
 */
public abstract class GroupingSource {

    /** The ForceComponents for the node; never null. */
    protected abstract List getGroupMembers(ForceNode node, IterationContext context);
}
