/*
 * A routing step with a main route call, a cost between two nodes on a layer, and a closing finish
 * call.
 */
package app.layout.edgerouting;

import app.labeling.Graph;
import app.graph.Node;

public abstract interface RoutingStep
{
  public abstract void route(Graph paramGraph, Layering paramLayering, NodeInfoMap paramNodeInfoMap);
  
  public abstract double cost(Graph paramGraph, Layer paramLayer, NodeInfoMap paramNodeInfoMap, Node paramNode1, Node paramNode2);
  
  public abstract void finish(Graph paramGraph, Layering paramLayering, NodeInfoMap paramNodeInfoMap);
}
