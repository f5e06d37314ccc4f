/*
 * One pass applied to a graph together with its layering and node info.
 */
package app.layout.edgerouting;

import app.labeling.Graph;

public interface RoutingPass
{
  public abstract void apply(Graph graph, Layering layering, NodeInfoMap nodeInfoMap);
}
