/*
 * Holds shared spacing settings, stacks rows vertically and measures nodes with their per-side
 * gaps, leaving horizontal arrangement to arrangeRows in subclasses. layout stores the graph,
 * fills nodeX, calls arrangeRows and then clears nodeX, so getNodeX works only while arrangeRows
 * runs. The gap getters read the graph's gap providers and return zero for ignored nodes.
 */
package app.layout;

import app.graph.EdgeCursor;
import app.graph.EdgeValueProvider;
import app.graph.Node;
import app.graph.NodeCursor;
import app.graph.NodeList;
import app.graph.NodeMap;
import app.geom.Point;
import app.labeling.Graph;
import app.util.IndexMap;

/**
 * Abstract implementation of the {@link LayerAligner} interface.
 * 
 */
public abstract class AbstractLayouter implements LayerAligner {

  /**
   * Defaults for the space between neighbor nodes, between rows, and between edges as passed to
   * NodeXAssigner.
   */
  protected double nodeDistance = 20d;
  protected double layerDistance = 60d;
  protected double edgeSpacing = 5d;
  protected double offset = 0d;

  /**
   * Must be set before any gap getter runs, because the getters call get on it without a null
   * check; a non-null entry makes all four gaps of that node zero.
   */
  protected NodeMap ignoredNodes;
  /**
   * When set, edge values stored under this key can raise the distance below a row.
   */
  protected Object dataProviderKey;

  /**
   * working members
   */
  protected Graph graph;
  protected NodeMap nodeX;

  public void setEdgeSpacing(double edgeSpacing) {
    this.edgeSpacing = edgeSpacing;
  }

  public void setOffset(double offset) {
    this.offset = offset;
  }

  public double getEdgeSpacing() {
    return this.edgeSpacing;
  }

  public double getOffset() {
    return this.offset;
  }

  public void setNodeDistance(double nodeDistance) {
    this.nodeDistance = nodeDistance;
  }

  public void setLayerDistance(double layerDistance) {
    this.layerDistance = layerDistance;
  }

  public void setIgnoredNodes(NodeMap ignoredNodes) {
    this.ignoredNodes = ignoredNodes;
  }

  public double getNodeDistance() {
    return nodeDistance;
  }

  public double getLayerDistance() {
    return layerDistance;
  }

  public void setDataProviderKey(Object key) {
    this.dataProviderKey = key;
  }

  public void placeRows(
      Graph graph, NodeList[] rows) {
    NodeCursor[] ncs = new NodeCursor[rows.length];
    for (int i = 0; i < ncs.length; i++)
      ncs[i] = rows[i].nodes();
    placeRowCursors(graph, ncs);
  }

  public void placeRowCursors(
      Graph graph, NodeCursor[] ncs) {
    // posY is the top of the current row band; it grows by the tallest node plus the row distance,
    // so a tallest node of 50 and a distance of 60 put the next row at 110.
    double posY = 0d;
    double[] maxHeights = new double[ncs.length];
    for (int i = 0; i < ncs.length; i++) {
      double maxHeight = 0d;
      NodeCursor nc = ncs[i];
      for (nc.toFirst(); nc.ok(); nc.next()) {
        maxHeight = Math.max(maxHeight, graph.getHeight(nc.node()));
      }
      maxHeights[i] = maxHeight;
      double offY;
      // Centers each node vertically in its band and keeps its x: a node 30 high in a band 50 high
      // gets offY 10.
      for (nc.toFirst(); nc.ok(); nc.next()) {
        offY = (maxHeights[i] - graph.getHeight(nc.node())) / 2d;
        graph.setLocation(nc.node(), new Point(graph.getX(nc.node()), posY + offY));
      }
      // The row distance is the larger of layerDistance and every provider value for edges reached
      // from this row's nodes; it stays layerDistance when there is no key or no provider.
      double layerDist = getLayerDistance();
      if (dataProviderKey != null) {
        EdgeValueProvider evp = graph.getDataProvider(dataProviderKey);
        if (evp != null) {
          EdgeCursor ec;
          for (nc.toFirst(); nc.ok(); nc.next()) {
            for (ec = nc.node().edges(); ec.ok(); ec.next()) {
              layerDist = Math.max(layerDist, evp.getDouble(ec.edge()));
            }
          }
        }
      }
      posY += (maxHeights[i] + layerDist);
      // Leaves the cursor at its first node for callers that passed in their own cursors.
      nc.toFirst();
    }
  }

  public void layout(Graph graph, NodeList[] rows,
      EdgeValueProvider layers) {
    // arrangeRows may call getNodeX, so computeNodeX must come first, and releaseNodeX clears the
    // map afterward.
    this.graph = graph;
    computeNodeX(rows);
    arrangeRows(rows, layers);
    releaseNodeX();
  }

  protected abstract void arrangeRows(NodeList[] rows, EdgeValueProvider layers);

  /**
   * The outer bounds add the gaps to the node box: x 100, width 40 and a right gap of 5 give
   * getRight 145.
   */
  public double getLeft(Node node) {
    return graph.getX(node) - getLeftGap(node);
  }

  public double getRight(Node node) {
    return graph.getX(node) + graph.getWidth(node) + getRightGap(node);
  }

  public double getTop(Node node) {
    return graph.getY(node) - getTopGap(node);
  }

  public double getBottom(Node node) {
    return graph.getY(node) + graph.getHeight(node) + getBottomGap(node);
  }

  public double getOuterWidth(Node node) {
    return graph.getWidth(node) + getLeftGap(node) + getRightGap(node);
  }

  public double getOuterHeight(Node node) {
    return graph.getHeight(node) + getTopGap(node) + getBottomGap(node);
  }

  public double getLeftGap(Node node) {
    if (ignoredNodes.get(node) != null)
      return 0d;
    EdgeValueProvider pdp = graph.getDataProvider(LayerAligner.LEFT_GAP_DPKEY);
    if (pdp != null)
      return pdp.getDouble(node);
    return 0d;
  }

  public double getRightGap(Node node) {
    if (ignoredNodes.get(node) != null)
      return 0d;
    EdgeValueProvider pdp = graph.getDataProvider(LayerAligner.RIGHT_GAP_DPKEY);
    if (pdp != null)
      return pdp.getDouble(node);
    return 0d;
  }

  public double getTopGap(Node node) {
    if (ignoredNodes.get(node) != null)
      return 0d;
    EdgeValueProvider pdp = graph.getDataProvider(LayerAligner.TOP_GAP_DPKEY);
    if (pdp != null)
      return pdp.getDouble(node);
    return 0d;
  }

  public double getBottomGap(Node node) {
    if (ignoredNodes.get(node) != null)
      return 0d;
    EdgeValueProvider pdp = graph.getDataProvider(LayerAligner.BOTTOM_GAP_DPKEY);
    if (pdp != null)
      return pdp.getDouble(node);
    return 0d;
  }

  public double getHalfWidthLeft(Node node) {
    return graph.getWidth(node) / 2.0d + getLeftGap(node);
  }

  public double getHalfWidthRight(Node node) {
    return graph.getWidth(node) / 2.0d + getRightGap(node);
  }

  public double getHalfHeightTop(Node node) {
    return graph.getHeight(node) / 2.0d + getTopGap(node);
  }

  public double getHalfHeightBottom(Node node) {
    return graph.getHeight(node) / 2.0d + getBottomGap(node);
  }

  protected void computeNodeX(NodeList[] rows) {
    EdgeValueProvider rightGapProvider = graph.getDataProvider(LayerAligner.RIGHT_GAP_DPKEY);
    EdgeValueProvider leftGapProvider = graph.getDataProvider(LayerAligner.LEFT_GAP_DPKEY);
    EdgeValueProvider xProvider = graph.getDataProvider(LayerAligner.NODE_X_DPKEY);
    // Backed by an array with one slot per graph node, all starting at zero.
    nodeX = IndexMap.fromArray(new double[graph.N()]);
    // Without a NODE_X provider the values are computed by NodeXAssigner from the rows; otherwise
    // each node's provider value is copied.
    if (xProvider == null) {
      NodeXAssigner assigner = new NodeXAssigner();
      assigner.setEdgeSpacing(getEdgeSpacing());
      assigner.setNodeDistance(getNodeDistance());
      assigner.assign(graph, rows, ignoredNodes, nodeX);
    } else {
      NodeCursor nc = graph.nodes();
      while (nc.ok()) {
        Node node = nc.node();
        nodeX.setDouble(node, xProvider.getDouble(node));
        nc.next();
      }
    }
    // add the gaps between each node and its right neighbor
    Node current, next;
    // Each node except the last in a row grows by its own right gap plus the next node's left gap,
    // read directly from the providers without the ignoredNodes test the gap getters apply; 100
    // with gaps 4 and 6 becomes 110. Rows with fewer than two nodes stay unchanged.
    for (int i = 0; i < rows.length; i++) {
      NodeCursor nc = rows[i].nodes();
      if (nc.ok()) {
        current = nc.node();
        nc.next();
        while (nc.ok()) {
          next = nc.node();
          double x = nodeX.getDouble(current);
          if (rightGapProvider != null)
            x += rightGapProvider.getDouble(current);
          if (leftGapProvider != null)
            x += leftGapProvider.getDouble(next);
          nodeX.setDouble(current, x);
          current = next;
          nc.next();
        }
      }
    }
  }

  /**
   * Returns the value stored for the node by {@link #computeNodeX(NodeList[])}.
   * 
   * @param node
   *          the node
   * 
   * @return the value stored for the node
   */
  protected double getNodeX(Node node) {
    return nodeX.getDouble(node);
  }

  protected void releaseNodeX() {
    // Drops the map so per-node data does not outlive the layout call.
    this.nodeX = null;
  }

}
