package app.algo;

import app.graph.GraphMapRegistry;
import app.graph.NodeCursor;
import app.graph.NodeList;
import app.graph.NodeMap;

import java.util.ArrayList;
import java.util.List;

/**
 * Splits a directed graph into layers reached from given roots.
 */
public class PartitionBuilder {

    /**
     * The breadth-first layers along the out-edges of the visible graph: layer 0 holds the roots,
     * layer q+1 the successors of layer q not met before. Nodes not reached from the roots are in
     * no layer.
     *
     * @param layerMap receives the layer number of every layered node (by setInt)
     */
    public static NodeList[] build(GraphMapRegistry graph, NodeList roots, NodeMap layerMap) {
        boolean[] seen = new boolean[graph.nodeCount()];
        List<NodeList> layers = new ArrayList<>();
        NodeList layer = new NodeList();
        for (NodeCursor nc = roots.nodes(); nc.ok(); nc.next()) {
            seen[nc.node().index()] = true;
            layer.add(nc.node());
        }
        while (!layer.isEmpty()) {
            NodeList next = new NodeList();
            for (NodeCursor nc = layer.nodes(); nc.ok(); nc.next()) {
                layerMap.setInt(nc.node(), layers.size());
                for (NodeCursor succ = nc.node().successors(); succ.ok(); succ.next()) {
                    if (!seen[succ.node().index()]) {
                        seen[succ.node().index()] = true;
                        next.add(succ.node());
                    }
                }
            }
            layers.add(layer);
            layer = next;
        }
        return layers.toArray(new NodeList[0]);
    }
}
