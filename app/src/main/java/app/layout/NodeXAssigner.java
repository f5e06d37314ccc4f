package app.layout;

import app.graph.Node;
import app.graph.NodeCursor;
import app.graph.NodeList;
import app.graph.NodeMap;
import app.labeling.Graph;

/**
 * Computes x positions for the nodes of the rows. Each row starts at 0 and runs left to right in
 * list order; two neighbours that both have an entry in the ignored nodes (they stand for edges)
 * keep the edge spacing between them, all others the node distance.
 */
public class NodeXAssigner {

    private double edgeSpacing;
    private double nodeDistance;

    public void setEdgeSpacing(double edgeSpacing) {
        this.edgeSpacing = edgeSpacing;
    }

    public void setNodeDistance(double nodeDistance) {
        this.nodeDistance = nodeDistance;
    }

    /**
     * Writes the left x of every node in the rows into nodeX.
     *
     * @param ignoredNodes the nodes that stand for edges, or null when there are none
     */
    public void assign(Graph graph, NodeList[] rows, NodeMap ignoredNodes, NodeMap nodeX) {
        for (NodeList row : rows) {
            double x = 0d;
            Node last = null;
            for (NodeCursor nc = row.nodes(); nc.ok(); nc.next()) {
                Node node = nc.node();
                if (last != null) {
                    boolean edges = ignoredNodes != null && ignoredNodes.get(last) != null
                            && ignoredNodes.get(node) != null;
                    x += graph.getWidth(last) + (edges ? edgeSpacing : nodeDistance);
                }
                nodeX.setDouble(node, x);
                last = node;
            }
        }
    }
}
