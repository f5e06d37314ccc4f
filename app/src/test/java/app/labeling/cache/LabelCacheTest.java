/*
 * Checks LabelCache, which reads a node hierarchy from the LABEL_CACHE provider: a graph is flat
 * until the provider is added, group nodes are those some node names as parent, and only nodes
 * present when the cache was built are known.
 */
package app.labeling.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import app.graph.DataMap;
import app.graph.Node;
import app.labeling.DefaultLayoutGraph;
import org.junit.Test;

public class LabelCacheTest {

    @Test
    public void readsTheHierarchyFromTheProvider() {
        DefaultLayoutGraph graph = new DefaultLayoutGraph();
        Node group = graph.createNode();
        Node member = graph.createNode();
        Node other = graph.createNode();
        assertTrue(LabelCache.isFlat(graph));
        DataMap parents = new DataMap();
        parents.set(member, group);
        graph.addDataProvider(CacheKeys.LABEL_CACHE, parents);
        assertFalse(LabelCache.isFlat(graph));

        LabelCache cache = new LabelCache(graph);
        // Created after the cache, so hasNode reports it as unknown.
        Node later = graph.createNode();
        assertEquals(group, cache.getParent(member));
        assertNull("top-level nodes have the root, null, as parent", cache.parentOf(group));
        assertTrue(cache.isGroupNode(group) && !cache.isGroupNode(member));
        // An edge between a node and its own group is a group edge; one to an unrelated node is
        // not.
        assertTrue(cache.isGroupEdge(graph.createEdge(member, group)));
        assertFalse(cache.isGroupEdge(graph.createEdge(member, other)));
        assertTrue(cache.hasNode(other) && !cache.hasNode(later));
    }
}
