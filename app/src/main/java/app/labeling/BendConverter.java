package app.labeling;

import app.util.DoubleProvider;
import app.geom.Point;
import app.graph.Edge;
import app.graph.EdgeCursor;
import app.graph.EdgeValueProvider;
import app.graph.Node;
import app.graph.NodeCursor;
import app.graph.NodeList;
import app.graph.NodeList2;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Layout stage that replaces the bends of edges by small nodes connected by edge segments
 * before the core layouter runs, and turns these nodes back into bends afterwards.
 * Data providers registered for the original edges are made available for the edge segments.
 */
public class BendConverter implements LayoutStage {
  /** a data provider key that is used to restrict the bend conversion to certain edges */
  public static final Object SCOPE_KEY = "y.layout.BendConverter#SCOPE_DPKEY";
  private Layouter coreLayouter;
  private double bendSize;
  private EdgeValueProvider sourceDataProvider;
  private EdgeValueProvider targetDataProvider;
  private EdgeValueProvider targetPositionProvider;
  private EdgeValueProvider sourcePositionProvider;
  private EdgeValueProvider selectionProvider;
  private Map bendToEdge;
  private Map edgeToBends;
  private boolean selectionProviderEnabled;
  private boolean dataProvidersEnabled;
  private boolean positionProvidersEnabled;

  /**
   * Creates a new instance of BendConverter with a default bend size of 1.
   */
  public BendConverter() {
    // A bend size of 1 gives 1x1 bend nodes centered on each bend point.
    this(1.0);
  }

  /**
   * Creates a new instance of BendConverter with a given bend size.
   */
  public BendConverter(double size) {
    // Zero is accepted and gives zero-size bend nodes placed exactly on the bend point.
    if(size < 0) {
      throw new IllegalArgumentException("Size must be non-negative");
    }
    this.bendSize = size;
    selectionProviderEnabled = true;
    dataProvidersEnabled = true;
    positionProvidersEnabled = true;
  }

  public boolean canLayout(Graph graph) {
    // Without a core layouter this stage accepts any graph, and doLayout then leaves the graph
    // untouched.
    return coreLayouter == null || coreLayouter.canLayout(graph);
  }

  public void doLayout(Graph graph) {
    if(coreLayouter != null) {
      // Conversion and restoration bracket the core run, and restoreEdges relies on the maps
      // filled here.
      convertEdgesToBends(graph);
      coreLayouter.doLayout(graph);
      restoreEdges(graph);
    }
  }
  
  /**
   * Decomposes all (relevant) edges into chains of edge segments, 
   * making the implicit bends of the edge explicit. 
   */
  protected void convertEdgesToBends(Graph graph) {
    edgeToBends = new HashMap();
    bendToEdge = new HashMap();
    // Without a scope provider every edge with bends is converted; with one, only edges whose
    // value is true.
    EdgeValueProvider scope = graph.getDataProvider(SCOPE_KEY);
    for(EdgeCursor ec = graph.edges(); ec.valid(); ec.next()) {
      Edge edge = ec.edge();
      if(scope != null && !scope.getBool(edge)) {
        continue;
      }
      EdgeLayout el = graph.getEdgeLayout(edge);
      // Edges without bends stay in place and never enter edgeToBends.
      if(el.pointCount() > 0) {
        NodeList bends = new NodeList();
        edgeToBends.put(edge, bends);
        
        Node src = edge.source();
        for(int i = 0; i < el.pointCount(); i++) {
          Point p = el.getPoint(i);
          Node bend = graph.createNode();
          NodeLayout nl = graph.getNodeLayout(bend);
          bends.add(bend);
          nl.setSize(bendSize, bendSize);
          // Offset by half the size so the node center equals the bend point; size 1 and bend (10,
          // 20) give location (9.5, 19.5).
          nl.setLocation(p.x - 0.5*bendSize, p.y - 0.5*bendSize);
          Edge e = graph.createEdge(src, bend);
          bendToEdge.put(e, edge);
          // The next segment starts at this bend, so k bends produce k+1 segments, each recorded
          // in bendToEdge.
          src = bend;
        }
        Edge e = graph.createEdge(src, edge.target());
        bendToEdge.put(e, edge);
        graph.getEdgeLayout(e).setTargetPoint(el.getTargetPoint());
        // The first segment is the first edge created at the first bend node, so it gets the
        // original source port, just as the last segment got the target port.
        graph.getEdgeLayout(bends.firstNode().firstEdge()).setSourcePoint(el.getSourcePoint());
        onBendsCreated(graph, edge, bends);
        // Hidden so the core layouter sees only the segment chain; restoreEdges unhides it.
        graph.hide(edge);
      }
    }
    // The registered provider is kept in a field before being replaced, because the wrapper
    // delegates to it and restoreEdges puts it back.
    sourceDataProvider = graph.getDataProvider(LabelDataKeys.SOURCE_DATA_KEY);
    if(sourceDataProvider != null && isDataProvidersEnabled()) {
      DoubleProvider sourceDataProv = new DoubleProvider() {
        public Object get(Object dataHolder) {
          // Nodes and unconverted edges pass straight through; a segment gets the original edge's
          // value only when isSourceFree holds, otherwise null.
          Object edge = bendToEdge.get(dataHolder);
          if(edge == null) {
            return sourceDataProvider.get(dataHolder);
          } else if(isSourceFree((Edge)dataHolder, bendToEdge)) {
            return sourceDataProvider.get(edge);
          } else {
            return null;
          }
        }
      };
      graph.addDataProvider(LabelDataKeys.SOURCE_DATA_KEY, sourceDataProv);
    }
    // Same scheme for the target end, decided by isTargetFree.
    targetDataProvider = graph.getDataProvider(LabelDataKeys.TARGET_DATA_KEY);
    if(targetDataProvider != null && isDataProvidersEnabled()) {
      DoubleProvider targetDataProv = new DoubleProvider() {
        public Object get(Object dataHolder) {
          Object edge = bendToEdge.get(dataHolder);
          if(edge == null) {
            return targetDataProvider.get(dataHolder);
          } else if(isTargetFree((Edge)dataHolder, bendToEdge)) {
            return targetDataProvider.get(edge);
          } else {
            return null;
          }
        }
      };
      graph.addDataProvider(LabelDataKeys.TARGET_DATA_KEY, targetDataProv);
    }
    sourcePositionProvider = graph.getDataProvider(LabelDataKeys.SOURCE_POSITION_KEY);
    if(sourcePositionProvider != null && isPositionProvidersEnabled()) {
      DoubleProvider sourcePosDataProv = new DoubleProvider() {
        public Object get(Object dataHolder) {
          Object edge = bendToEdge.get(dataHolder);
          if(edge == null) {
            return sourcePositionProvider.get(dataHolder);
          } else if(isSourceFree((Edge)dataHolder, bendToEdge)) {
            return sourcePositionProvider.get(edge);
          } else {
            return null;
          }
        }
      };
      graph.addDataProvider(LabelDataKeys.SOURCE_POSITION_KEY, sourcePosDataProv);
    }
    targetPositionProvider = graph.getDataProvider(LabelDataKeys.TARGET_POSITION_KEY);
    if(targetPositionProvider != null && isPositionProvidersEnabled()) {
      DoubleProvider targetPosDataProv = new DoubleProvider() {
        public Object get(Object dataHolder) {
          Object edge = bendToEdge.get(dataHolder);
          if(edge == null) {
            return targetPositionProvider.get(dataHolder);
          } else if(isTargetFree((Edge)dataHolder, bendToEdge)) {
            return targetPositionProvider.get(edge);
          } else {
            return null;
          }
        }
      };
      graph.addDataProvider(LabelDataKeys.TARGET_POSITION_KEY, targetPosDataProv);
    }
    selectionProvider = graph.getDataProvider(Layouter.SELECTION_KEY);
    if(selectionProvider != null && isSelectionProviderEnabled()) {
      DoubleProvider selProv = new DoubleProvider() {
        // Every segment reports the selection state of its original edge.
        public boolean getBool(Object dataHolder) {
          Object o = bendToEdge.get(dataHolder);
          return o != null ? selectionProvider.getBool(o) : selectionProvider.getBool(dataHolder);
        }
      };
      graph.addDataProvider(Layouter.SELECTION_KEY, selProv);
    }
  }

  /** 
   * Recomposes the edges from the bend nodes and restores the actual selection data provider
   * and all other data providers which have been affected by the algorithm.
   */
  protected void restoreEdges(Graph graph) {
    // Requires a preceding convertEdgesToBends on the same graph, since both maps are set to null
    // at the end.
    for(Iterator it = edgeToBends.entrySet().iterator(); it.hasNext(); ) {
      Map.Entry entry = (Map.Entry)it.next();
      Edge edge = (Edge)entry.getKey();
      graph.unhide(edge);
      EdgeLayout el = graph.getEdgeLayout(edge);
      NodeList bends = (NodeList)entry.getValue();
      NodeList2 path = new NodeList2();
      Node src = bends.firstNode();
      Node tgt = bends.lastNode();
      // Port points are read before the loop removes the bend nodes and with them the segments.
      Point tp = graph.getEdgeLayout(tgt.lastEdge()).getTargetPoint();
      Point sp = graph.getEdgeLayout(src.firstEdge()).getSourcePoint();
      // Path order: points of the first segment, then for each bend its center followed by the
      // points of its outgoing segment.
      path.addAll(graph.getPointList(src.firstEdge()));
      for(NodeCursor nc = bends.cursor(); nc.valid(); nc.next()) {
        Node bend = nc.node();
        NodeLayout nl = graph.getNodeLayout(bend);
        // Inverse of the offset applied on creation: the node center becomes the bend.
        path.add(new Point(nl.getX() + 0.5*nl.getWidth(), nl.getY() + 0.5*nl.getHeight()));
        // The outgoing segment is this bend's last edge, since it was created after the incoming
        // one.
        path.addAll(graph.getPointList(bend.lastEdge()));
        graph.removeNode(bend);
      }
      el.setSourcePoint(sp);
      el.setTargetPoint(tp);
      graph.setPoints(edge, path);
   }
   //restore selection provider...
   graph.removeDataProvider(Layouter.SELECTION_KEY);
   if(selectionProvider != null) {
     graph.addDataProvider(Layouter.SELECTION_KEY, selectionProvider);
   }
   selectionProvider = null;
   //restore data providers
   graph.removeDataProvider(LabelDataKeys.SOURCE_DATA_KEY);
   if(sourceDataProvider != null) {
     graph.addDataProvider(LabelDataKeys.SOURCE_DATA_KEY, sourceDataProvider);
   }
   sourceDataProvider = null;
   graph.removeDataProvider(LabelDataKeys.TARGET_DATA_KEY);
   if(targetDataProvider != null) {
     graph.addDataProvider(LabelDataKeys.TARGET_DATA_KEY, targetDataProvider);
   }
   targetDataProvider = null;
   //restore position providers
   graph.removeDataProvider(LabelDataKeys.SOURCE_POSITION_KEY);
   if(sourcePositionProvider != null) {
     graph.addDataProvider(LabelDataKeys.SOURCE_POSITION_KEY, sourcePositionProvider);
   }
   sourcePositionProvider = null;
   graph.removeDataProvider(LabelDataKeys.TARGET_POSITION_KEY);
   if(targetPositionProvider != null) {
     graph.addDataProvider(LabelDataKeys.TARGET_POSITION_KEY, targetPositionProvider);
   }
   targetPositionProvider = null;
   //cleanup
   bendToEdge = null;
   edgeToBends = null; 
  }
  
  /** Checks if the given bend edge is the 'real' source edge of its attached original edge. */  
  private boolean isSourceFree(Edge bendEdge, Map bendToEdge) {
    // False only when the segment starts at a bend node of its own edge, whose first edge is the
    // incoming segment of that edge.
    return bendEdge.source().firstEdge() == bendEdge || bendToEdge.get(bendEdge.source().firstEdge()) != bendToEdge.get(bendEdge);
  }
  
  /** Checks if the given bend edge is the 'real' target edge of its attached original edge. */
  private boolean isTargetFree(Edge bendEdge, Map bendToEdge) {
    // Same rule applied to the target node and its last edge.
    return bendEdge.target().lastEdge() == bendEdge || bendToEdge.get(bendEdge.target().lastEdge()) != bendToEdge.get(bendEdge);
  }

  /** @return The layouter that is applied to the bent graph */
  public Layouter getCoreLayouter() {
    return coreLayouter;
  }

  /**
   * Sets the core layouter that is applied to the bent graph. 
   */
  public void setCoreLayouter(Layouter layouter) {
    this.coreLayouter = layouter;
  }
  
  /**
   * @return <code>true</code> if position providers are enabled, <code>false</code> otherwise.
   * Default is <code>true</code>.
   */
  public boolean isPositionProvidersEnabled() {
    return positionProvidersEnabled;
  }
  
  /**
   * Enables or disables position providers.
   */
  public void setPositionProvidersEnabled(boolean enable) {
    positionProvidersEnabled = enable; 
  }
  
  /**
   * @return <code>true</code> if data providers are enabled, <code>false</code> otherwise.
   * Default is <code>true</code>.
   */
  public boolean isDataProvidersEnabled() {
    return dataProvidersEnabled;
  }

  /**
   * Enables or disables data providers.
   */
  public void setDataProvidersEnabled(boolean enable) {
    dataProvidersEnabled = enable; 
  }
  
 
  /**
   * @return <code>true</code> if selection providers are enabled, <code>false</code> otherwise.
   * Default is <code>true</code>.
   */
  public boolean isSelectionProviderEnabled() {
    return selectionProviderEnabled;
  }
  
  /**
   * Enables or disables selection providers.
   */
  public void setSelectionProviderEnabled(boolean enable) {
    selectionProviderEnabled = enable; 
  }
  
  /** 
   * Callback method that is invoked after an edge has been 
   * converted to bends. 
   * This implementation does nothing.
   * @param graph The graph that is subject of this layout stage.
   * @param edge The original edge that has been converted.
   * @param bends The nodes which represent the bend points.
   */
  protected void onBendsCreated(Graph graph, Edge edge, NodeList bends) {
  }
  
}
