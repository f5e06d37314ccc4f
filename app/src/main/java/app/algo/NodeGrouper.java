package app.algo;

import app.graph.EdgeCursor;
import app.graph.EdgeList;
import app.graph.EdgeMap;
import app.graph.GraphMapRegistry;
import app.graph.Node;
import app.graph.NodeCursor;
import app.graph.NodeMap;

/**
 * Groups the nodes of a graph for a circular layout.
 */
public class NodeGrouper {

    /**
     * Gives every visible node the id of a biconnected component it belongs to (see
     * {@link ComponentSplitter#computeComponents}). A cut node, which belongs to several, takes the
     * one with the most edges (the lowest id among equals). A node without edges gets no id, so it
     * forms a group of its own.
     *
     * @param componentId receives the ids (by setInt)
     */
    public static void assignGroups(GraphMapRegistry graph, NodeMap componentId) {
        EdgeMap comp = graph.createEdgeMap();
        int numComp = ComponentSplitter.computeComponents(graph, comp, graph.createNodeMap());
        EdgeList[] lists = ComponentSplitter.toEdgeLists(graph, comp, numComp);
        for (NodeCursor nc = graph.nodes(); nc.ok(); nc.next()) {
            Node v = nc.node();
            int best = -1;
            for (EdgeCursor ec = v.edges(); ec.ok(); ec.next()) {
                int id = comp.getInt(ec.edge());
                if (best < 0 || lists[id].size() > lists[best].size()
                        || lists[id].size() == lists[best].size() && id < best) {
                    best = id;
                }
            }
            if (best >= 0) {
                componentId.setInt(v, best);
            }
        }
        graph.disposeEdgeMap(comp);
    }
}
