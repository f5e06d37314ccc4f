package app.layout.edgerouting;

import app.geom.Bend;
import app.graph.Edge;
import app.graph.EdgeList;
import app.graph.ListCell;

/**
 * Forwards every LayeredGraph call unchanged to the wrapped graph; the bend cache is the only
 * state this view owns.
 */
class DelegatingGraphView
  implements LayeredGraph
{
  private LayeredGraph delegate;
  private Bend[] bendCache;
  
  public DelegatingGraphView(LayeredGraph paramLayeredGraph)
  {
    delegate = paramLayeredGraph;
  }
  
  public Bend[] getBendCache()
  {
    // Allocated once, on first use. Every later call returns the same four-slot array, so callers
    // share it and may overwrite one another's entries.
    if (bendCache == null) {
      bendCache = new Bend[4];
    }
    return bendCache;
  }
  
  public void reroute(Edge paramEdge)
  {
    delegate.reroute(paramEdge);
  }
  
  public ListCell getNodes()
  {
    return delegate.getNodes();
  }
  
  public LayerElement getNodeAt(int paramInt)
  {
    return delegate.getNodeAt(paramInt);
  }
  
  public double getWeight(int paramInt)
  {
    return delegate.getWeight(paramInt);
  }
  
  public EdgeList getEdges()
  {
    return delegate.getEdges();
  }
  
  public LayerElement getLayerNode(int paramInt)
  {
    return delegate.getLayerNode(paramInt);
  }
  
  public double getHeight(int paramInt)
  {
    return delegate.getHeight(paramInt);
  }
  
  public LayerElement getPredecessorAt(int paramInt)
  {
    return delegate.getPredecessorAt(paramInt);
  }
  
  public double getOffset(int paramInt)
  {
    return delegate.getOffset(paramInt);
  }
  
  public int getLayerIndex(int paramInt)
  {
    return delegate.getLayerIndex(paramInt);
  }
}
