/*
 * Holds a group's config, movement strategy and member list. getMembers returns a read-only view
 * of the internal list, while setMembers clears that list and copies the given elements in, so
 * later changes to the argument are not seen.
 */
package app.layout.grouping;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

abstract class GroupingBase implements GroupingContext {
    protected GroupConfig config;
    protected List members = new ArrayList();
    protected MovementStrategy strategy;

    public List getMembers() {
        return Collections.unmodifiableList(members);
    }

    public void setMembers(List members) {
        // The list is cleared before addAll, so a failing argument leaves the group empty.
        this.members.clear();
        this.members.addAll(members);
    }

    /**
     * Does nothing here.
     */
    public void reset() {
    }

    public MovementStrategy getStrategy() {
        return strategy;
    }

    public void setStrategy(MovementStrategy strategy) {
        this.strategy = strategy;
    }

    public GroupConfig getConfig() {
        return config;
    }

    public void setConfig(GroupConfig config) {
        this.config = config;
    }
}
