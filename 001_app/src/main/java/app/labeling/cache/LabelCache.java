package app.labeling.cache;

import app.graph.EdgeValueProvider;
import app.graph.Node;
import app.graph.NodeCursor;
import app.labeling.Graph;

import java.util.HashMap;
import java.util.Map;

/**
 * The node hierarchy of a graph, read once from the provider under
 * {@link CacheKeys#LABEL_CACHE}, which maps each node to its parent group node (null at the top
 * level).
 */
public class LabelCache {

    /** Each node of the graph the cache was built for, mapped to its parent (or null). */
    private final Map<Node, Node> parents = new HashMap<>();

    public LabelCache(Graph graph) {
        EdgeValueProvider hierarchy = graph.getDataProvider(CacheKeys.LABEL_CACHE);
        for (NodeCursor nc = graph.nodes(); nc.ok(); nc.next()) {
            parents.put(nc.node(), hierarchy != null ? (Node) hierarchy.get(nc.node()) : null);
        }
    }

    /** Releases what the cache holds. */
    public void dispose() {
        parents.clear();
    }

    /** Whether the graph has a hierarchy provider, which turns the cache on. */
    public static boolean isActive(Graph graph) {
        return graph.getDataProvider(CacheKeys.LABEL_CACHE) != null;
    }
}
