/*
 * Wraps another LayeredGraph and forwards each of its methods unchanged to that graph, so it
 * reports the same nodes, edges, weights, heights, offsets and layer indexes. Its only state of
 * its own is a bend array that is created on the first request.
 */
package app.layout.edgerouting;

import app.geom.Bend;
import app.graph.Edge;
import app.graph.EdgeList;
import app.graph.ListCell;

class DelegatingGraphView
  implements LayeredGraph
{
  private LayeredGraph delegate;
  private Bend[] bendCache;
  
  public DelegatingGraphView(LayeredGraph graph)
  {
    delegate = graph;
  }
  
  public Bend[] getBendCache()
  {
    // Built on the first call; later calls return the same four-slot array, so callers share its
    // contents.
    if (bendCache == null) {
      bendCache = new Bend[4];
    }
    return bendCache;
  }
  
  public void reroute(Edge edge)
  {
    delegate.reroute(edge);
  }
  
  public ListCell getNodes()
  {
    return delegate.getNodes();
  }
  
  public LayerElement getNodeAt(int index)
  {
    return delegate.getNodeAt(index);
  }
  
  public double getWeight(int index)
  {
    return delegate.getWeight(index);
  }
  
  public EdgeList getEdges()
  {
    return delegate.getEdges();
  }
  
  public LayerElement getLayerNode(int index)
  {
    return delegate.getLayerNode(index);
  }
  
  public double getHeight(int index)
  {
    return delegate.getHeight(index);
  }
  
  public LayerElement getPredecessorAt(int index)
  {
    return delegate.getPredecessorAt(index);
  }
  
  public double getOffset(int index)
  {
    return delegate.getOffset(index);
  }
  
  public int getLayerIndex(int index)
  {
    return delegate.getLayerIndex(index);
  }
}
