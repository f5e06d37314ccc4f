/*
 * Returns a node's list of forces from a map that subclasses supply, keyed by the force node's
 * graph node. A missing map or entry yields Collections.EMPTY_LIST, so callers never get null.
 */
package app.layout.grouping;

import app.graph.EdgeValueProvider;
import app.labeling.Graph;

import java.util.Collections;
import java.util.List;

abstract class GroupMemberSource extends GroupingSource {

    protected List getGroupMembers(ForceNode node, IterationContext context) {
        EdgeValueProvider groupMap = getGroupMap(context.getLayoutData().getGraph());
        if (groupMap == null) {
            return Collections.EMPTY_LIST;
        }
        List members = (List) groupMap.get(node.getNode());
        if (members == null) {
            return Collections.EMPTY_LIST;
        } else {
            return members;
        }
    }

    /**
     * May return null, which getGroupMembers treats as no members.
     */
    protected abstract EdgeValueProvider getGroupMap(Graph graph);
}
