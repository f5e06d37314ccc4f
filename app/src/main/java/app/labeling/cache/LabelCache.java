package app.labeling.cache;

import app.graph.Edge;
import app.graph.EdgeValueProvider;
import app.graph.Node;
import app.graph.NodeCursor;
import app.labeling.Graph;
import app.labeling.LayoutGraphCopy;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * The node hierarchy of a graph, read once from the provider under
 * {@link CacheKeys#LABEL_CACHE}, which maps each node to its parent group node (null at the top
 * level). The root of the hierarchy is null, so walking up with {@link #getParent} or
 * {@link #parentOf} ends at null, which {@link #getRoot} returns.
 */
public class LabelCache {

    /** Each node of the graph the cache was built for, mapped to its parent (or null). */
    private final Map<Node, Node> parents = new HashMap<>();

    /** The nodes that are some node's parent. */
    private final Set<Node> groups = new HashSet<>();

    public LabelCache(Graph graph) {
        EdgeValueProvider hierarchy = graph.getDataProvider(CacheKeys.LABEL_CACHE);
        for (NodeCursor nc = graph.nodes(); nc.ok(); nc.next()) {
            Object parent = hierarchy != null ? hierarchy.get(nc.node()) : null;
            // On a copy, the provider answers with the original's parent: keep its copy.
            if (parent != null && graph instanceof LayoutGraphCopy) {
                parent = ((LayoutGraphCopy) graph).getCopyNode(parent);
            }
            parents.put(nc.node(), (Node) parent);
        }
        groups.addAll(parents.values());
        groups.remove(null);
    }

    /** Releases what the cache holds. */
    public void dispose() {
        parents.clear();
        groups.clear();
    }

    /** Whether the graph has a hierarchy provider, which turns the cache on. */
    public static boolean isActive(Graph graph) {
        return graph.getDataProvider(CacheKeys.LABEL_CACHE) != null;
    }

    /** Whether the graph has no hierarchy provider. */
    public static boolean isFlat(Graph graph) {
        return !isActive(graph);
    }

    /** Whether the node belonged to the graph the cache was built for. */
    public boolean hasNode(Node node) {
        return parents.containsKey(node);
    }

    /** The parent group node, or null (the root) at the top level. */
    public Node parentOf(Node node) {
        return parents.get(node);
    }

    public Node getParent(Node node) {
        return parentOf(node);
    }

    /** The root of the hierarchy: null. */
    public Node getRoot() {
        return null;
    }

    /** Whether some node has this node as its parent. */
    public boolean isGroupNode(Node node) {
        return groups.contains(node);
    }

    /** Whether the edge joins a group node and one of its own members. */
    public boolean isGroupEdge(Edge edge) {
        return parentOf(edge.source()) == edge.target() || parentOf(edge.target()) == edge.source();
    }
}
