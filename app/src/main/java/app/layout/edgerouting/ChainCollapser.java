package app.layout.edgerouting;

import app.labeling.EdgeLayout;
import app.labeling.Graph;
import app.geom.Point;
import app.graph.Edge;
import app.graph.EdgeList;
import app.graph.Node;
import app.graph.NodeCursor;
import app.graph.ObjectList;

final class ChainCollapser
{
  // Splits every edge that spans more than one layer by inserting dummy nodes.
  public void expandLongEdges(Graph graph, Layering layering, NodeInfoMap nodeInfoMap, RoutingEditor editor)
  {
    // The edge array is taken before the loop because insertDummyNodes adds edges and hides the
    // original while the loop runs.
    Edge[] edges = graph.getEdgeArray();
    for (int i = 0; i < edges.length; i++)
    {
      Edge edge = edges[i];
      NodeInfo sourceInfo = nodeInfoMap.get(edge.source());
      NodeInfo targetInfo = nodeInfoMap.get(edge.target());
      // Dummies are inserted only when the layers are two or more apart. Edges between adjacent
      // layers, within one layer, or pointing to a lower layer are left alone.
      if (targetInfo.getLayer() - sourceInfo.getLayer() > 1) {
        insertDummyNodes(graph, edge, layering, nodeInfoMap, editor, false);
      }
    }
  }
  
  // Restores each hidden original edge with the path collected along its dummy chain,
  // then removes all dummy nodes.
  public void collapseChains(Graph graph, NodeInfoMap nodeInfoMap)
  {
    NodeCursor nc = graph.nodes();
    while (nc.valid())
    {
      Node node = nc.node();
      NodeInfo info = nodeInfoMap.get(node);
      // The original edge is hidden only while its chain is uncollapsed. After the unhide below,
      // the other dummies of the same chain fail this test, so each chain is rebuilt once.
      if ((info.getType() == NodeInfo.TYPE_1) && (!graph.contains(info.getEdge())))
      {
        // Walks back to the first dummy so the path starts at the real source. This assumes each
        // dummy has exactly one in-edge.
        Node predecessor = node.firstInEdge().source();
        while (nodeInfoMap.get(predecessor).getType() == NodeInfo.TYPE_1)
        {
          node = predecessor;
          predecessor = node.firstInEdge().source();
        }
        graph.unhide(info.getEdge());
        Edge edge = node.firstInEdge();
        ObjectList path = new ObjectList();
        // Each edge adds its source point, its bends, and its target point, dropping the target
        // point when it equals the next edge's source point, which is added next. The last edge,
        // into the real target, drops its target point only when it equals its own source point.
        while (nodeInfoMap.get(edge.target()).getType() == NodeInfo.TYPE_1)
        {
          Point sourcePoint = graph.getSourcePointAbs(edge);
          path.add(sourcePoint);
          path.addAll(graph.getPointList(edge));
          Point targetPoint = graph.getTargetPointAbs(edge);
          if (!targetPoint.equals(graph.getSourcePointAbs(edge.target().firstOutEdge()))) {
            path.add(targetPoint);
          }
          edge = edge.target().firstOutEdge();
        }
        Point sourcePoint = graph.getSourcePointAbs(edge);
        path.add(sourcePoint);
        path.addAll(graph.getPointList(edge));
        Point targetPoint = graph.getTargetPointAbs(edge);
        if (!targetPoint.equals(sourcePoint)) {
          path.add(targetPoint);
        }
        graph.setPath(info.getEdge(), path);
      }
      nc.next();
    }
    // Dummies are removed in a second pass so the first pass can still walk chains that later
    // nodes belong to.
    NodeCursor removalCursor = graph.nodes();
    while (removalCursor.valid())
    {
      if (nodeInfoMap.get(removalCursor.node()).getType() == NodeInfo.TYPE_1) {
        graph.removeNode(removalCursor.node());
      }
      removalCursor.next();
    }
  }
  
  // Joins the incoming and outgoing edge of the node into one edge and removes the node.
  public void mergeChain(Graph graph, Layering layering, Node node, NodeInfoMap nodeInfoMap, RoutingEditor editor)
  {
    // The node must have an in-edge and an out-edge. Only the first of each is merged.
    Edge inEdge = node.firstInEdge();
    Edge outEdge = node.firstOutEdge();
    EdgeLayout inLayout = graph.getEdgeLayout(inEdge);
    EdgeLayout outLayout = graph.getEdgeLayout(outEdge);
    // The junction becomes one bend, or two when the ports differ. For example, target (10,20) and
    // source (10,25) give two bends.
    Point targetPoint = graph.getTargetPointAbs(inEdge);
    inLayout.addPoint(targetPoint.x, targetPoint.y);
    Point sourcePoint = graph.getSourcePointAbs(outEdge);
    if ((sourcePoint.x != targetPoint.x) || (sourcePoint.y != targetPoint.y)) {
      inLayout.addPoint(sourcePoint.x, sourcePoint.y);
    }
    for (int i = 0; i < outLayout.pointCount(); i++)
    {
      Point bend = outLayout.getPoint(i);
      inLayout.addPoint(bend.x, bend.y);
    }
    // The out-edge's layout is read here, before that edge is removed below.
    inLayout.setTargetPoint(outLayout.getTargetPoint());
    graph.changeEdge(inEdge, inEdge.source(), outEdge.target());
    graph.removeEdge(outEdge);
    graph.removeNode(node);
  }
  
  // Replaces the edge by a chain through one dummy node per skipped layer; the new edges
  // are returned only when requested.
  public EdgeList insertDummyNodes(Graph graph, Edge edge, Layering layering, NodeInfoMap nodeInfoMap, RoutingEditor editor, boolean collectEdges)
  {
    NodeInfo sourceInfo = nodeInfoMap.get(edge.source());
    NodeInfo targetInfo = nodeInfoMap.get(edge.target());
    // Returns null rather than an empty list when no layer is skipped. For example, source layer 2
    // and target layer 5 get dummies on layers 3 and 4, joined by three edges.
    if (sourceInfo.getLayer() + 1 >= targetInfo.getLayer()) {
      return null;
    }
    EdgeList newEdges = null;
    if (collectEdges) {
      newEdges = new EdgeList();
    }
    Node previous = edge.source();
    for (int i = sourceInfo.getLayer() + 1; i < targetInfo.getLayer(); i++)
    {
      Node dummy = editor.createNodeOn(layering.getLayer(i), edge);
      Edge chainEdge = editor.addEdge(previous, dummy, edge, previous == edge.source(), false);
      if (newEdges != null) {
        newEdges.append(chainEdge);
      }
      previous = dummy;
    }
    Edge lastEdge = editor.addEdge(previous, edge.target(), edge, false, true);
    if (newEdges != null) {
      newEdges.append(lastEdge);
    }
    // The original edge is hidden, not removed, so collapseChains can unhide it and give it the
    // collected path.
    if (graph.contains(edge)) {
      graph.hide(edge);
    }
    return newEdges;
  }
}
