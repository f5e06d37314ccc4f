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
  public void expandLongEdges(Graph paramGraph, Layering paramLayering, NodeInfoMap paramNodeInfoMap, RoutingEditor paramRoutingEditor)
  {
    // The edge array is taken before the loop because insertDummyNodes adds edges and hides the
    // original while the loop runs.
    Edge[] edges = paramGraph.getEdgeArray();
    for (int i = 0; i < edges.length; i++)
    {
      Edge localEdge = edges[i];
      NodeInfo sourceInfo = paramNodeInfoMap.get(localEdge.source());
      NodeInfo targetInfo = paramNodeInfoMap.get(localEdge.target());
      // Dummies are inserted only when the layers are two or more apart. Edges between adjacent
      // layers, within one layer, or pointing to a lower layer are left alone.
      if (targetInfo.getLayer() - sourceInfo.getLayer() > 1) {
        insertDummyNodes(paramGraph, localEdge, paramLayering, paramNodeInfoMap, paramRoutingEditor, false);
      }
    }
  }
  
  // Restores each hidden original edge with the path collected along its dummy chain,
  // then removes all dummy nodes.
  public void collapseChains(Graph paramGraph, NodeInfoMap paramNodeInfoMap)
  {
    NodeCursor localNodeCursor = paramGraph.nodes();
    while (localNodeCursor.valid())
    {
      Node localNode1 = localNodeCursor.node();
      NodeInfo localNodeInfo = paramNodeInfoMap.get(localNode1);
      // The original edge is hidden only while its chain is uncollapsed. After the unhide below,
      // the other dummies of the same chain fail this test, so each chain is rebuilt once.
      if ((localNodeInfo.getType() == NodeInfo.TYPE_1) && (!paramGraph.contains(localNodeInfo.getEdge())))
      {
        // Walks back to the first dummy so the path starts at the real source. This assumes each
        // dummy has exactly one in-edge.
        Node predecessor = localNode1.firstInEdge().source();
        while (paramNodeInfoMap.get(predecessor).getType() == NodeInfo.TYPE_1)
        {
          localNode1 = predecessor;
          predecessor = localNode1.firstInEdge().source();
        }
        paramGraph.unhide(localNodeInfo.getEdge());
        Edge localEdge1 = localNode1.firstInEdge();
        ObjectList localObjectList = new ObjectList();
        // Each edge adds its source point, its bends, and its target point, dropping the target
        // point when it equals the next edge's source point, which is added next. The last edge,
        // into the real target, drops its target point only when it equals its own source point.
        while (paramNodeInfoMap.get(localEdge1.target()).getType() == NodeInfo.TYPE_1)
        {
          Point localPoint1 = paramGraph.getSourcePointAbs(localEdge1);
          localObjectList.add(localPoint1);
          localObjectList.addAll(paramGraph.getPointList(localEdge1));
          Point localPoint2 = paramGraph.getTargetPointAbs(localEdge1);
          if (!localPoint2.equals(paramGraph.getSourcePointAbs(localEdge1.target().firstOutEdge()))) {
            localObjectList.add(localPoint2);
          }
          localEdge1 = localEdge1.target().firstOutEdge();
        }
        Point localPoint3 = paramGraph.getSourcePointAbs(localEdge1);
        localObjectList.add(localPoint3);
        localObjectList.addAll(paramGraph.getPointList(localEdge1));
        Point localPoint4 = paramGraph.getTargetPointAbs(localEdge1);
        if (!localPoint4.equals(localPoint3)) {
          localObjectList.add(localPoint4);
        }
        paramGraph.setPath(localNodeInfo.getEdge(), localObjectList);
      }
      localNodeCursor.next();
    }
    // Dummies are removed in a second pass so the first pass can still walk chains that later
    // nodes belong to.
    NodeCursor localNodeCursor2 = paramGraph.nodes();
    while (localNodeCursor2.valid())
    {
      if (paramNodeInfoMap.get(localNodeCursor2.node()).getType() == NodeInfo.TYPE_1) {
        paramGraph.removeNode(localNodeCursor2.node());
      }
      localNodeCursor2.next();
    }
  }
  
  // Joins the incoming and outgoing edge of the node into one edge and removes the node.
  public void mergeChain(Graph paramGraph, Layering paramLayering, Node paramNode, NodeInfoMap paramNodeInfoMap, RoutingEditor paramRoutingEditor)
  {
    // The node must have an in-edge and an out-edge. Only the first of each is merged.
    Edge localEdge1 = paramNode.firstInEdge();
    Edge localEdge2 = paramNode.firstOutEdge();
    EdgeLayout localEdgeLayout1 = paramGraph.getEdgeLayout(localEdge1);
    EdgeLayout localEdgeLayout2 = paramGraph.getEdgeLayout(localEdge2);
    // The junction becomes one bend, or two when the ports differ. For example, target (10,20) and
    // source (10,25) give two bends.
    Point localPoint1 = paramGraph.getTargetPointAbs(localEdge1);
    localEdgeLayout1.addPoint(localPoint1.x, localPoint1.y);
    Point localPoint2 = paramGraph.getSourcePointAbs(localEdge2);
    if ((localPoint2.x != localPoint1.x) || (localPoint2.y != localPoint1.y)) {
      localEdgeLayout1.addPoint(localPoint2.x, localPoint2.y);
    }
    for (int i = 0; i < localEdgeLayout2.pointCount(); i++)
    {
      Point localPoint3 = localEdgeLayout2.getPoint(i);
      localEdgeLayout1.addPoint(localPoint3.x, localPoint3.y);
    }
    // The out-edge's layout is read here, before that edge is removed below.
    localEdgeLayout1.setTargetPoint(localEdgeLayout2.getTargetPoint());
    paramGraph.changeEdge(localEdge1, localEdge1.source(), localEdge2.target());
    paramGraph.removeEdge(localEdge2);
    paramGraph.removeNode(paramNode);
  }
  
  // Replaces the edge by a chain through one dummy node per skipped layer; the new edges
  // are returned only when requested.
  public EdgeList insertDummyNodes(Graph paramGraph, Edge paramEdge, Layering paramLayering, NodeInfoMap paramNodeInfoMap, RoutingEditor paramRoutingEditor, boolean collectEdges)
  {
    NodeInfo sourceInfo = paramNodeInfoMap.get(paramEdge.source());
    NodeInfo targetInfo = paramNodeInfoMap.get(paramEdge.target());
    // Returns null rather than an empty list when no layer is skipped. For example, source layer 2
    // and target layer 5 get dummies on layers 3 and 4, joined by three edges.
    if (sourceInfo.getLayer() + 1 >= targetInfo.getLayer()) {
      return null;
    }
    EdgeList localEdgeList = null;
    if (collectEdges) {
      localEdgeList = new EdgeList();
    }
    Node previous = paramEdge.source();
    for (int i = sourceInfo.getLayer() + 1; i < targetInfo.getLayer(); i++)
    {
      Node localNode = paramRoutingEditor.createNodeOn(paramLayering.getLayer(i), paramEdge);
      Edge localEdge = paramRoutingEditor.addEdge(previous, localNode, paramEdge, previous == paramEdge.source(), false);
      if (localEdgeList != null) {
        localEdgeList.append(localEdge);
      }
      previous = localNode;
    }
    Edge localEdge2 = paramRoutingEditor.addEdge(previous, paramEdge.target(), paramEdge, false, true);
    if (localEdgeList != null) {
      localEdgeList.append(localEdge2);
    }
    // The original edge is hidden, not removed, so collapseChains can unhide it and give it the
    // collected path.
    if (paramGraph.contains(paramEdge)) {
      paramGraph.hide(paramEdge);
    }
    return localEdgeList;
  }
}
