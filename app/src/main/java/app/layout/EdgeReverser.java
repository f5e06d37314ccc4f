package app.layout;

import app.graph.Edge;
import app.graph.EdgeCursor;
import app.graph.EdgeList;
import app.graph.GraphMapRegistry;
import app.graph.NodeMap;

/**
 * Reverses back edges and undoes the effects on request.
 * 
 */
public class EdgeReverser {

  /**
   * Reverses edges pointing upwards to get only source up target down edges.
   * Returns an EdgeList containing all reversed edges.
   * 
   * @param graph
   *          a graph
   * @param layers
   *          a NodeMap containing layer information for each node
   * @return an EdgeList of reversed edges
   */
  public static EdgeList reverseBackEdges(GraphMapRegistry graph, NodeMap layers) {
    EdgeList reversedEdges = new EdgeList();
    for (EdgeCursor ec = graph.edges(); ec.ok(); ec.next()) {
      Edge edge = ec.edge();
      // Only edges from a higher layer index to a lower one are reversed. Edges within one layer
      // stay as they are.
      if (layers.getInt(edge.source()) > layers.getInt(edge.target())) {
        graph.reverseEdge(edge);
        reversedEdges.addLast(edge);
      }
    }
    return reversedEdges;
  }

  /**
   * Restores all edges contained in the specified edge list.
   * 
   * @param graph
   *          a graph
   * @param edges
   *          the edge list to be restored.
   */
  public void restoreEdges(GraphMapRegistry graph, EdgeList edges) {
    for (EdgeCursor ec = edges.edges(); ec.ok(); ec.next())
      graph.reverseEdge(ec.edge());
  }

}
