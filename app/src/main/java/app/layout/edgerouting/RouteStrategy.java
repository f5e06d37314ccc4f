/*
 * Routes the edges of a graph using node info and two layerings.
 */
package app.layout.edgerouting;

import app.labeling.Graph;

public interface RouteStrategy
{
  public abstract void route(Graph graph, NodeInfoMap nodeInfoMap, Layering layering1, Layering layering2);
}
