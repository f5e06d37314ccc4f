package app.algo;

import app.graph.GraphMapRegistry;
import app.graph.Node;
import app.graph.NodeCursor;
import app.graph.NodeMap;

import java.util.LinkedHashSet;
import java.util.Objects;
import java.util.Set;

/**
 * Hides and shows parts of a graph by a partition map, so that one part at a time can be worked
 * on. What a placer hides it shows again on {@link #finish()}; nodes hidden by others (such as an
 * enclosing placer) stay hidden, so placers nest.
 */
public class GroupPlacer {

    private final GraphMapRegistry graph;
    private NodeMap partition;
    /** The nodes this placer has hidden, in the order it hid them. */
    private final Set<Node> hidden = new LinkedHashSet<>();

    /** Hides nothing yet. */
    public GroupPlacer(GraphMapRegistry graph, NodeMap partition) {
        this.graph = graph;
        this.partition = partition;
    }

    /** Replaces the partition map. */
    public void setPartition(NodeMap partition) {
        this.partition = partition;
    }

    /**
     * Undoes the previous selection, then hides every visible node whose partition value does not
     * equal the key (by equals), with its edges.
     */
    public void select(Object key) {
        finish();
        for (NodeCursor nc = graph.nodes(); nc.ok(); nc.next()) {
            if (!Objects.equals(partition.get(nc.node()), key)) {
                removeNode(nc.node());
            }
        }
    }

    /** Same as {@link #select(Object)}. */
    public void addGroup(Object key) {
        select(key);
    }

    /** Shows again every node this placer has hidden, with those of its edges not hidden otherwise. */
    public void finish() {
        for (Node v : hidden) {
            graph.unhide(v);
        }
        hidden.clear();
    }

    /** Same as {@link #finish()}. */
    public void apply() {
        finish();
    }

    /** Hides all visible nodes. */
    public void begin() {
        for (NodeCursor nc = graph.nodes(); nc.ok(); nc.next()) {
            removeNode(nc.node());
        }
    }

    /** Shows a node this placer has hidden. */
    public void addNode(Node v) {
        if (hidden.remove(v)) {
            graph.unhide(v);
        }
    }

    /** Hides a visible node. */
    public void removeNode(Node v) {
        if (v.index() >= 0) {
            graph.hide(v);
            hidden.add(v);
        }
    }
}
