/*
 * Editing operations on a layered graph during routing. They create, insert, hide and remove nodes
 * and layers, add, reverse and split edges, and look up node info and route segments.
 * ChainCollapser uses only createNodeOn and addEdge, to lay a chain of dummy nodes along an edge
 * that skips layers.
 */
package app.layout.edgerouting;

import java.awt.geom.Rectangle2D;
import app.labeling.Label;
import app.graph.Edge;
import app.graph.EdgeList;
import app.graph.Node;

public abstract interface RoutingEditor
{
  public abstract Layer newLayer(boolean paramBoolean, int paramInt);
  
  public abstract Layer getLayer(boolean paramBoolean, int paramInt);
  
  public abstract void addLayer(Layer paramLayer, boolean paramBoolean);
  
  public abstract EdgeList edgesOf(Edge paramEdge);
  
  public abstract void removeEdge(Edge paramEdge);
  
  public abstract void hideNode(Node paramNode);
  
  public abstract void showNode(Node paramNode);
  
  public abstract Node splitEdge(Edge paramEdge, boolean paramBoolean);
  
  public abstract Edge getOutEdge(Node paramNode);
  
  public abstract Node insertNode(Layer paramLayer, Node paramNode, Edge paramEdge);
  
  public abstract void removeNode(Node paramNode);
  
  public abstract Node createNode(Layer paramLayer, Object paramObject);
  
  /**
   * insertDummyNodes calls this once per skipped layer, each time with the same original edge. An
   * edge from layer 2 to layer 5 therefore gets dummies on layers 3 and 4.
   */
  public abstract Node createNodeOn(Layer layer, Edge edge);
  
  public abstract Node createNodeIn(Layer paramLayer, Rectangle2D.Double paramDouble, Edge[] paramArrayOfEdge);
  
  public abstract void deleteNode(Node paramNode);
  
  /**
   * In insertDummyNodes, atSource is true only for the edge leaving the original source, and
   * atTarget only for the final edge into the original target. For a one-dummy chain, the first
   * call passes true, false and the last call passes false, true.
   */
  public abstract Edge addEdge(Node source, Node target, Edge original, boolean atSource, boolean atTarget);
  
  public abstract Edge connect(Node paramNode1, Node paramNode2, Edge paramEdge, boolean paramBoolean1, boolean paramBoolean2);
  
  public abstract Edge connectSimple(Node paramNode1, Node paramNode2, Edge paramEdge);
  
  public abstract Edge insertEdge(Layer paramLayer, Edge paramEdge, Node paramNode);
  
  public abstract Edge reverseEdge(Edge paramEdge);
  
  public abstract Node getNodeOn(Layer paramLayer, Edge paramEdge);
  
  public abstract Edge getEdgeOf(Node paramNode);
  
  public abstract NodeInfo getInfo(Node paramNode);
  
  public abstract NodeInfo nodeInfo(Node paramNode1, Node paramNode2, Edge paramEdge);
  
  public abstract NodeInfo nodeInfoFor(Node paramNode, Edge paramEdge);
  
  public abstract NodeInfo nodeInfoWith(Node paramNode, Object paramObject, boolean paramBoolean);
  
  public abstract NodeInfo nodeInfoOf(Node paramNode);
  
  public abstract Node createDummy(Node paramNode, Layer paramLayer, byte paramByte);
  
  public abstract Node createRoot();
  
  public abstract RouteSegment routeOf(Edge paramEdge);
  
  public abstract RouteSegment reverseRoute(Edge paramEdge);
  
  public abstract RouteSegment route(Edge paramEdge);
  
  public abstract void clearRoute(Edge paramEdge);
  
  public abstract RouteSegment routeWith(Edge paramEdge, boolean paramBoolean, Label paramLabel);
  
  public abstract Edge addEdgeBetween(Node paramNode1, Node paramNode2);
  
  public abstract Node createNodeWith(Node paramNode, Object paramObject, Layer paramLayer);
}
