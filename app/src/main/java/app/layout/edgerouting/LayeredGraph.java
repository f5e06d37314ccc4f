/*
 * Declares what edge routing reads from a layered graph: its node cells and edge list, elements
 * and numbers looked up by an int index, and a call taking a single edge.
 */
package app.layout.edgerouting;

import app.graph.Edge;
import app.graph.EdgeList;
import app.graph.ListCell;

/**
 * A graph seen layer by layer while edges are routed.
 */
public interface LayeredGraph {

    void reroute(Edge edge);

    ListCell getNodes();

    LayerElement getNodeAt(int index);

    double getWeight(int index);

    EdgeList getEdges();

    LayerElement getLayerNode(int index);

    double getHeight(int index);

    LayerElement getPredecessorAt(int index);

    double getOffset(int index);

    int getLayerIndex(int index);
}
