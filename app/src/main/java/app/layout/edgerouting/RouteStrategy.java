package app.layout.edgerouting;

import app.labeling.Graph;

public interface RouteStrategy
{
  /**
   * Receives two layerings. Which one is read or changed is left to the implementation.
   */
  public abstract void route(Graph paramGraph, NodeInfoMap paramNodeInfoMap, Layering paramLayering1, Layering paramLayering2);
}
