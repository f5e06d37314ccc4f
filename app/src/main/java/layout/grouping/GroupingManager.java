package layout.grouping;

import app.geom.Dimension;
import app.geom.Point;
import app.geom.PointList;
import app.geom.Rectangle;
import diagram.layout.trace.EdgeTraceListener;
import app.labeling.Graph;
import app.labeling.EdgeLayout;
import app.labeling.GraphDataKeys;
import app.labeling.LayoutUtils;
import app.graph.EdgeCursor;
import app.graph.EdgeList;
import app.graph.EdgeMap;
import app.graph.EdgeValueProvider;
import app.graph.Edge;
import app.graph.GraphMapRegistry;
import app.graph.Node;
import app.graph.NodeCursor;
import app.graph.NodeMap;
import app.algo.ShortestPaths;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

/** Bundles the edges of a group at temporary dummy nodes and restores the
 * original edges afterwards.
 */
public class GroupingManager {

  /**
   * Key under which applyGrouping registers nodeGroups as a data provider, so other code can look
   * up the NodeGroup of a dummy node; undoGrouping removes it again.
   */
  public static final Object DUMMY_GROUP_KEY = "y.layout.orthogonal.mixed.GroupingManager: Dummy Node Group";
  protected final static int MIN_GROUP_SIZE = 2;
  /**
   * Every dummy node gets this 2 by 2 size, so it takes almost no room in the drawing.
   */
  protected final static Dimension NODE_SIZE = new Dimension(2, 2);
  private boolean routeEdges = false;
 
  /** Holds for each edge its source group. */
  private EdgeMap sourceGroupMap = null;
  private EdgeMap targetGroupMap = null;
  private EdgeList hiddenEdges = null;
  private EdgeList dummyEdges = null;
  /** The edges that connectOverlappingNodes adds between original nodes; undoGrouping removes them. */
  private EdgeList connectingEdges = null;

  /** Holds for each original edge the edges that replace it.
   */
  private EdgeMap edgeTraces = null;

  /** Marks the edges that were created by the grouping.
  */
  private EdgeMap groupEdgeMap = null;
	
  private NodeMap nodeGroups = null;
	
  private ArrayList listeners = new ArrayList();
	
	/**
	 * Null before applyGrouping has run; afterwards it marks both the edges at dummy nodes and the
	 * edges that replace hidden originals.
	 */
	public EdgeMap getGroupEdgeMap() {
		return groupEdgeMap;
	}
	
	public boolean getRouteEdges() {
		return routeEdges;
	}
	public void setRouteEdges(boolean routeEdges) {
		this.routeEdges = routeEdges;
	}
	public void addListener(EdgeTraceListener l) {
		listeners.add(l);
	}
	public void removeListener(EdgeTraceListener l) {
		// Only the first registration is removed, so a listener added twice is still notified once
		// more.
		int idx = listeners.indexOf(l);
		if (idx>=0) {
			listeners.remove(idx);
		}
	}
	
	/**
	 * Listeners are notified in the order they were added.
	 */
	protected void fireEdgeReplaced(Edge oldEdge, Edge[] newEdges) {
		for (int i=0; i<listeners.size(); i++) {
			((EdgeTraceListener) listeners.get(i)).edgeReplaced(oldEdge, newEdges);
		}
	}
	protected void fireEdgeRestored(Edge[] oldEdges, Edge newEdge) {
		for (int i=0; i<listeners.size(); i++) {
			((EdgeTraceListener) listeners.get(i)).edgeRestored(oldEdges, newEdge);
		}
	}
  
  public void applyGrouping(Graph g, NodeMap outDummyNodes, EdgeValueProvider outSourceGroups, 
    EdgeValueProvider outTargetGroups, NodeMap outGiDs) {
		
    // We create a node map that tells grouping information for all dummy nodes.
    nodeGroups = g.createNodeMap();
    // Dummy nodes created below are mapped to their NodeGroup here, and assignRoutingWeights reads
    // that mapping back.
    g.addDataProvider(DUMMY_GROUP_KEY, nodeGroups);
		
    // Copy the source and target group of each edge into maps owned by this manager.
    sourceGroupMap = g.createEdgeMap();
    // Without a provider the map stays empty, every edge has a null group, and no edge is bundled
    // at that end.
    if (outSourceGroups != null) {
      EdgeCursor ec = g.edges();
      while (ec.ok()) {
        Edge e = ec.edge();
        sourceGroupMap.set(e, outSourceGroups.get(e));
        ec.next();
      }
    }
    targetGroupMap = g.createEdgeMap();
    if (outTargetGroups != null) {
      EdgeCursor ec = g.edges();
      while (ec.ok()) {
        Edge e = ec.edge();
        targetGroupMap.set(e, outTargetGroups.get(e));
        ec.next();
      }
    }

    Node[] nodes = g.getNodeArray();
    Edge[] edges = g.getEdgeArray();
		
    dummyEdges = new EdgeList();
    connectingEdges = new EdgeList();
    HashMap groupsAtNode = new HashMap();
    EdgeMap sourceReplacementMap = g.createEdgeMap();
    EdgeMap targetReplacementMap = g.createEdgeMap();
    groupEdgeMap = g.createEdgeMap();
    edgeTraces = g.createEdgeMap();

    // edge traces
    EdgeCursor ec = g.edges();
    // Every original edge gets a trace, so the lookups in the replacement loop and in undoGrouping
    // never find null for them.
    while (ec.ok()) {
      edgeTraces.set(ec.edge(), new EdgeTrace());
      ec.next();
    }
    
    // Insert the dummy nodes: at each node, the edges of an active group are
    // bundled at a dummy node. Directed groups get separate dummy nodes for
    // incoming and outgoing edges, other groups one dummy node for all edges.
    for (int i = 0; i < nodes.length; i++) {
      Node n = nodes[i];
      GroupInfo g2;
      // reset
      groupsAtNode.clear();
      // collect paths to each group
      ec = n.edges();
      while (ec.ok()) {
        Edge e = ec.edge();
        if (e.source() == n) {
          g2 = (GroupInfo) sourceGroupMap.get(e);
        } else {
          g2 = (GroupInfo) targetGroupMap.get(e);
        }
        NodeGroup g3;
        if (groupsAtNode.containsKey(g2)) {
          g3 = (NodeGroup) groupsAtNode.get(g2);
        } else {
          g3 = new NodeGroup(n, g2);
          groupsAtNode.put(g2, g3);
        }
        if (e.target() == n) {
          g3.addIncoming(e);
        } else {
          g3.addOutgoing(e);
        }
        ec.next();
      }
      // iterate over the paths lists
      NodeGroup g3;
      Iterator it2 = groupsAtNode.keySet().iterator();
      while (it2.hasNext()) {
        g2 = (GroupInfo) it2.next();
        g3 = (NodeGroup) groupsAtNode.get(g2);
        GroupInfo g4 = g3.getGroup();
        // The dummy stays at the origin unless routeEdges places it at a shared bend.
        Point point = Point.ORIGIN;
        // Edges without a group or with an inactive group keep their original ends.
        if (g4 == null || !g4.isActive()) {
          continue;
        }
        if (g4.isDirected()) {
          // A single edge is never bundled; a dummy needs at least two edges.
          if (g3.getIncomingCount() > 1) {
            EdgeList edgePtr = new EdgeList();
            if (routeEdges) {
              point = findMostCommonBend(g, g3, edgePtr, false);
              connectOverlappingNodes(g, g3);
            } else {
              edgePtr = g3.incoming;
            }
            // When routing, edgePtr holds only the edges that share the most common bend, so no
            // dummy is made unless at least two of them share it.
            if (edgePtr.size() > 1) {
              Node dummy = g.createNode();
              g.setSize(dummy, NODE_SIZE);
              outGiDs.setInt(dummy, 1);
              g.setCenter(dummy, point);
              
              outDummyNodes.setBool(dummy, true);
              nodeGroups.set(dummy, g3);

              // The new edge runs from the dummy into n, keeping the direction of the bundled
              // incoming edges, so the group is stored as its target group.
              Edge newEdge = g.createEdge(dummy, n);
              dummyEdges.add(newEdge);
              groupEdgeMap.setBool(newEdge, true);

              // and every group conforming edge passes over the dummy        
              targetGroupMap.set(newEdge, g4);
              ec = edgePtr.edges();
              while (ec.ok()) {
                Edge replaced = ec.edge();
                EdgeTrace trace = (EdgeTrace)edgeTraces.get(replaced);
                // The original edge is left untouched here; its new end is only recorded, and the
                // second pass applies it once all nodes are done, so an edge bundled at both ends
                // can join two dummies.
                targetReplacementMap.set(replaced, dummy);

                // connect the dummy to this edge
                trace.setTargetTrace(newEdge);
                ec.next();
              }
            }
          }

          if (g3.getOutgoingCount() > 1) {
            // bundle the outgoing edges at one dummy node
            EdgeList edgePtr = new EdgeList();
            if (routeEdges) {
              point = findMostCommonBend(g, g3, edgePtr, true);
              connectOverlappingNodes(g, g3);
            } else {
              edgePtr = g3.outgoing;
            }
            if (edgePtr.size() > 1) {
              Node dummy = g.createNode();
              outGiDs.setInt(dummy, 1);
              outDummyNodes.setBool(dummy, true);
              nodeGroups.set(dummy, g3);
              g.setSize(dummy, NODE_SIZE);
              g.setCenter(dummy, point);

              Edge newEdge = g.createEdge(n, dummy);
              dummyEdges.add(newEdge);
              // add newly created edge to groupEdgeMap as well
              groupEdgeMap.setBool(newEdge, true);

              // the group info is kept as the source group of the new edge
              sourceGroupMap.set(newEdge, g4);

              // original edges have to pass over the dummy
              ec = edgePtr.edges();
              while (ec.ok()) {
                Edge replaced = ec.edge();
                EdgeTrace trace = (EdgeTrace)edgeTraces.get(replaced);
                sourceReplacementMap.set(replaced, dummy);
                // replaced is cut into newly created dummy edge and the edge
                trace.setSourceTrace(newEdge);

                ec.next();
              }
            }
          }
        } else {
          // undirected group: incoming and outgoing edges share one dummy node
          if (g3.getDegree() > 1) {
            EdgeList edgePtr = new EdgeList();
            EdgeList allEdges = g3.getAllEdges();

            if (allEdges.size() > 1) {
              Node dummy = g.createNode();
              g.setSize(dummy, NODE_SIZE);
              outGiDs.setInt(dummy, 1);
              g.setCenter(dummy, point);

              outDummyNodes.setBool(dummy, true);
              nodeGroups.set(dummy, g3);

              // Undirected bundles also point from the dummy into n; with no routing in this
              // branch the dummy stays at the origin.
              Edge newEdge = g.createEdge(dummy, n); 
              dummyEdges.add(newEdge);
              groupEdgeMap.setBool(newEdge, true);
              targetGroupMap.set(newEdge, g4);

              ec = allEdges.edges();
              while (ec.ok()) {
                Edge replaced = ec.edge();
                EdgeTrace trace = (EdgeTrace)edgeTraces.get(replaced);
                // Each edge is cut at whichever of its ends lies at n.
                if (replaced.target() == n) {
                  targetReplacementMap.set(replaced, dummy);  
                  trace.setTargetTrace(newEdge);
                } else {
                  sourceReplacementMap.set(replaced, dummy);
                  trace.setSourceTrace(newEdge);
                }
                ec.next();
              }
            }
          }
        }
      } //end for all groups
    } //end for all nodes

    // Replace each bundled edge by an edge that ends at its dummy nodes
    // and hide the original edge.
    hiddenEdges = new EdgeList();
    EdgeMap blockingMap = (EdgeMap) g.getDataProvider(GraphDataKeys.EDGE_BLOCKING_KEY);
    for (int i = 0; i < edges.length; i++) {
      Edge e = edges[i];
      GroupInfo sourceGroup = (GroupInfo) sourceGroupMap.get(e);
      GroupInfo targetGroup = (GroupInfo) targetGroupMap.get(e);
      Node sourceReplacement = (Node)sourceReplacementMap.get(e);
      Node targetReplacement = (Node)targetReplacementMap.get(e);
      // Edges with no bundled end are neither replaced, hidden nor reported to listeners.
      if (sourceReplacement == null && targetReplacement == null) {
        continue;
      }
      Edge newEdge = null;
			// Both group infos are copied to the new edge so later lookups in assignRoutingWeights
			// still see the groups.
			if (sourceReplacement != null && targetReplacement != null) { 
			  // create an edge connecting the two dummy nodes
   			newEdge = g.createEdge(sourceReplacement, targetReplacement);
   			sourceGroupMap.set(newEdge, sourceGroup);
   			targetGroupMap.set(newEdge, targetGroup);
   		} else if (sourceReplacement != null) {
   			// create an edge connecting the source dummy with the original target
   			newEdge = g.createEdge(sourceReplacement, e.target());
   			sourceGroupMap.set(newEdge, sourceGroup);
   			targetGroupMap.set(newEdge, targetGroup);
   			// Copies the bends from the target side backwards down to point 1, leaving out point
   			// 0, the bend where a routed outgoing dummy is placed; with bends p0 to p3 it collects
   			// p3, p2, p1, and the reverse gives p1, p2, p3.
   			if(routeEdges) {
   			   EdgeLayout eLayout = g.getEdgeLayout(e); 
   			   Vector points = new Vector();
   			   Point previous = g.getTargetPointAbs(e);
   			   int pSize = eLayout.pointCount();
   			   for(int j=1; j<pSize; ++j) {
   							Point act = eLayout.getPoint(pSize-j);
   							// Repeated points are dropped by comparing with the last point kept,
   							// starting from the target point.
   							if(! act .equals(previous)) {
   									points.addElement(act);
   									previous = act;
   							}
   			       }  
   			     g.setTargetPointAbs(newEdge, g.getTargetPointAbs(e));
   			     // A relative source point of the origin makes the new edge start at the dummy's
   			     // center.
   			     g.setSourcePointRel(newEdge, Point.ORIGIN);
                                 g.setPoints(newEdge, new PointList(points).reverse());
                             LayoutUtils.adjustEdgePath(g, newEdge);
   		    }
   		} else if (targetReplacement != null) {
   			// create an edge connecting the original source with the target dummy
                         newEdge = g.createEdge(e.source(), targetReplacement);
                         sourceGroupMap.set(newEdge, sourceGroup);
                         targetGroupMap.set(newEdge, targetGroup);
                         if(routeEdges) {
                            EdgeLayout eLayout = g.getEdgeLayout(e); 
                            Vector points = new Vector();
                            // Reads bends 0 to count minus 2, leaving out the last bend, where a
                            // routed incoming dummy is placed; with bends p0 to p3 it keeps p0,
                            // p1, p2.
                            int pSize = eLayout.pointCount() - 1;
                            Point previous = g.getSourcePointAbs(e);
                            for (int j = 0; j < pSize; ++j) {
                                    Point act = eLayout.getPoint(j); 
                                    if (! act .equals(previous)) {
                                        points.addElement(act);
                                        previous = act;
                                    }
                            }
                            g.setSourcePointAbs(newEdge, g.getSourcePointAbs(e));
                            g.setTargetPointRel(newEdge, Point.ORIGIN);
                            g.setPoints(newEdge, new PointList(points));
                            LayoutUtils.adjustEdgePath(g, newEdge);
                         }
      }
      
      // The trace now holds source, original and target pieces in path order, and both the
      // listeners and restoreEdgeLayouts rely on that order.
      EdgeTrace trace = (EdgeTrace)edgeTraces.get(e);
      trace.setOriginalTrace(newEdge);
	    
	    // before hiding the edge, copy its blocking info to the new edge
	    if (blockingMap != null) {
	      // The blocking value must be copied before the original is hidden.
	      blockingMap.set(newEdge, blockingMap.get(e));
	    }	    
	    groupEdgeMap.setBool(newEdge, true);

      // notify all observing instances	    
	    fireEdgeReplaced(e, trace.getTraceArray());
	    
      // The original is hidden rather than removed so undoGrouping can unhide it; hiddenEdges is
      // the only list undo works from.
      g.hide(e);
      hiddenEdges.add(e);
    }
		
    // The replacement maps are only needed while applying the grouping.
    g.disposeEdgeMap(sourceReplacementMap);
    g.disposeEdgeMap(targetReplacementMap);
  }
	
  /** Connects the source nodes of the group's incoming edges that overlap
  * their neighbours in horizontal or vertical order.
  */
  void connectOverlappingNodes( final Graph graph, NodeGroup nodeGroup )
  {
    GroupInfo group = nodeGroup.getGroup();
      
    // Only compact groups get their source nodes connected.
    if( group.isCompact() ) {
      if ( nodeGroup.getIncomingCount() > 1 ) {
        // check neighbouring nodes
        EdgeList oList = new EdgeList( nodeGroup.getIncomingCursor());
        // After sorting by center X, only neighbours in that order are compared; two sources whose
        // x ranges overlap are joined by an edge unless one already leads from the first to the
        // second.
        oList.sort( new Comparator() {
          public int compare(Object o1, Object o2) {
            Edge e1 = (Edge)o1;
            Node n1 = e1.source();
            Edge e2 = (Edge)o2;
            Node n2 = e2.source();

            return Double.compare(graph.getCenterX( n1), graph.getCenterX( n2));
          }
        });
        
        // The list holds at least two edges here, so taking the first edge before the loop is
        // valid.
        EdgeCursor ec = oList.edges();
        Edge e1 = ec.edge();
        Rectangle r1 = graph.getRectangle( e1.source());
        ec.next();
        
        while ( ec.ok()) {
          Edge e2 = ec.edge();
          Rectangle r2 = graph.getRectangle( e2.source());
          // try to create edge
          if( (r1.x < r2.x+r2.width) && (r2.x < r1.x+r1.width) &&
            e1.source().getEdgeTo( e2.source()) == null ) {
              connectingEdges.add(graph.createEdge( e1.source(), e2.source()));
          }
          
          e1 = e2;
          r1 = r2;
          
          ec.next();
        }

        // The same pass is repeated in vertical order using the y ranges.
        oList.sort( new Comparator() {
          public int compare(Object o1, Object o2) {
            Edge e1 = (Edge)o1;
            Node n1 = e1.source();
            Edge e2 = (Edge)o2;
            Node n2 = e2.source();

            return Double.compare(graph.getCenterY( n1), graph.getCenterY( n2));
          }
        });

        ec = oList.edges();
        e1 = ec.edge();
        r1 = graph.getRectangle( e1.source());
        ec.next();
        
        while ( ec.ok()) {
          Edge e2 = ec.edge();
          Rectangle r2 = graph.getRectangle( e2.source());
          // try to create edge
          if( (r1.y < r2.y+r2.height) && (r2.y < r1.y+r1.height) &&
            e1.source().getEdgeTo( e2.source()) == null ) {
              connectingEdges.add(graph.createEdge( e1.source(), e2.source()));
          }
          
          e1 = e2;
          r1 = r2;
          
          ec.next();
        }
      }
    }
  }

  /**
   * Groups the edges by the bend next to the node, which is the first bend for outgoing edges and
   * the last for incoming ones; edges without bends are ignored. Returns the origin when no edge
   * has a bend, and a tie goes to whichever point the HashMap yields first.
   */
  Point findMostCommonBend( Graph graph, NodeGroup nodeGroup, EdgeList edgePtr, boolean src )
  {
    Point point = Point.ORIGIN;
    
    // where do most edges bend?
    HashMap pMap = new HashMap();
    EdgeCursor ec = src ? nodeGroup.getOutgoingCursor() : nodeGroup.getIncomingCursor();
    while( ec.ok()) {
      Edge e = ec.edge();
      
      EdgeLayout eLayout = graph.getEdgeLayout( e);
      if( eLayout.pointCount() > 0 ) {
        Point p = src ? eLayout.getPoint(0) : eLayout.getPoint( eLayout.pointCount()-1);
        
        ArrayList list = (ArrayList)pMap.get( p);
        if( list == null ) {
          list = new ArrayList();
          list.add( e);
          pMap.put( p, list);
        } else
          list.add( e);
      }
      
      ec.next();
    }
    int max = 0;
    for( Iterator it = pMap.keySet().iterator(); it.hasNext(); ) {
      Point p = (Point)it.next();
      ArrayList list = (ArrayList)pMap.get( p);
      if( list.size() > max ) {
        max = list.size();
        point = p;
        edgePtr.clear();
        edgePtr.addAll( list);
      }
    }
    return point;
  }

  /** Disposes the edge maps created by applyGrouping.
  */
  public void disposeMaps( GraphMapRegistry graphMapRegistry )
  {
    graphMapRegistry.disposeEdgeMap( edgeTraces);
    graphMapRegistry.disposeEdgeMap( groupEdgeMap);
    graphMapRegistry.disposeEdgeMap( sourceGroupMap);
    graphMapRegistry.disposeEdgeMap( targetGroupMap);
  }
  
  /** Revert the changes applied by this manager.
  */
  public void undoGrouping(Graph g, NodeMap dummyNodes) {
    // Calling this before applyGrouping does nothing.
    if (hiddenEdges == null) {
      return;
    }
		
    // unhide the hidden edges
    EdgeCursor ec = hiddenEdges.edges();
    while (ec.ok()) {
      Edge a = ec.edge();
      g.unhide(a);
      EdgeTrace trace = ((EdgeTrace)edgeTraces.get(a));
      fireEdgeRestored(trace.getTraceArray(), a);
      ec.next();
    }

    // rebuild edge layouts
    restoreEdgeLayouts(g);
    
    // remove the dummy nodes together with their edges
    NodeCursor nc = g.nodes();
    while (nc.ok()) {
      Node n = nc.node();
      // Every node marked in dummyNodes is removed together with its edges.
      if (dummyNodes.getBool(n)) {
        g.removeNode(n);
      }
      nc.next();
    }

    // remove the edges added between overlapping original nodes
    for (EdgeCursor ac = connectingEdges.edges(); ac.ok(); ac.next()) {
      g.removeEdge(ac.edge());
    }

    g.removeDataProvider( DUMMY_GROUP_KEY );

    g.disposeNodeMap( nodeGroups );
  }

  /** Appends the path of the replacement edge b to the EdgeLayout of the original edge a.
  */
  private void rebuildEdgeLayout( Graph g, Edge a, Edge b )
  {
    // A missing piece of the trace is skipped.
    if( b == null )
      return;
  
    PointList dummyPl = g.getPoints(b);
    EdgeLayout eLayout = g.getEdgeLayout(a);
    // Which branch runs depends on the endpoint that b shares with a; each branch appends b's
    // bends so that the result runs from a's source towards its target.
    if (b.source() == a.source()) {
      // follow the begin path
      Point[] pArr = dummyPl.toPointArray();
      eLayout.setSourcePoint(g.getEdgeLayout(b).getSourcePoint());
      for (int i=0; i<pArr.length; i++) {
        eLayout.addPoint(pArr[i].getX(), pArr[i].getY());
      }
      eLayout.addPoint(g.getCenterX(b.target()), g.getCenterY(b.target()));
    } else if (b.target() == a.target()) {
      // follow the end path
      Point[] pArr = dummyPl.toPointArray();
      // In restoreEdgeLayouts an earlier piece has already added points here, and the dummy center
      // is not added twice.
      Point lastPoint = eLayout.getPoint(eLayout.pointCount()-1);
      if (!lastPoint.equals(g.getCenter(b.source()))) {
        eLayout.addPoint(g.getCenterX(b.source()), g.getCenterY(b.source()));
      }
      for (int i=0; i<pArr.length; i++) {
        eLayout.addPoint(pArr[i].getX(), pArr[i].getY());
      }
      eLayout.setTargetPoint(g.getEdgeLayout(b).getTargetPoint());
    } else if (b.source() == a.target()) {
      // follow the reversed path at the end
      Point[] pArr = dummyPl.reverse().toPointArray();
      Point firstPoint = eLayout.getPoint(0);
      if (!firstPoint.equals(g.getCenter(b.target()))) {
        eLayout.addPoint(g.getCenterX(b.target()), g.getCenterY(b.target()));
      }
      for (int i=0; i<pArr.length; i++) {
        eLayout.addPoint(pArr[i].getX(), pArr[i].getY());
      }
      eLayout.setTargetPoint(g.getEdgeLayout(b).getSourcePoint());
    } else if( b.target() == a.source() ) {
      // follow the reversed path at the begin
      Point[] pArr = dummyPl.reverse().toPointArray();
      eLayout.setSourcePoint(g.getEdgeLayout(b).getTargetPoint());
      for (int i=0; i<pArr.length; i++) {
        eLayout.addPoint(pArr[i].getX(), pArr[i].getY());
      }
      eLayout.addPoint(g.getCenterX(b.source()), g.getCenterY(b.source()));
    } else {
      // all other: we insert at least two bends, one for source and one for target
      eLayout.addPoint(g.getCenterX(b.source()), g.getCenterY(b.source()));

      Point[] pArr = dummyPl.toPointArray();

      for (int i=0; i<pArr.length; i++) {
        eLayout.addPoint(pArr[i].getX(), pArr[i].getY());
      }
      eLayout.addPoint(g.getCenterX(b.target()), g.getCenterY(b.target()));
    }
  } //rebuildEdgeLayout

  /**
   * Rebuilds the layouts of the hidden original edges from their replacement edges.
   */
  private void restoreEdgeLayouts(Graph g) {
    EdgeCursor ec = hiddenEdges.edges();
    while (ec.ok()) {
      Edge a = ec.edge();
      
      EdgeLayout eLayout = g.getEdgeLayout(a);
      // The old bends are dropped because the whole path is rebuilt from the source, original and
      // target pieces in that order.
      eLayout.clearPoints();
      EdgeTrace trace = (EdgeTrace) edgeTraces.get(a);
      
      // add all dummy edges in order
      rebuildEdgeLayout(g, a, trace.getSourceTrace());
      rebuildEdgeLayout(g, a, trace.getOriginalTrace());
      rebuildEdgeLayout(g, a, trace.getTargetTrace());

      ec.next();
    }
  }

  /**
   * Assigns the routing weights: edges of marked groups get weight 1, all others 0.
   * Afterwards the weights along the computed path and at the dummy nodes of
   * marked groups are adjusted.
   *
   * @param g The given graph to perform the operations on.
   * @param shortestPathWeights receives the weight of each edge.
   * @param groupTargetFlags receives whether the target group of an edge is compact.
   * @param dummyNodes marks the dummy nodes.
   * @param groupEdges receives the edges at dummy nodes whose weight was raised.
   */
  public void assignRoutingWeights(	final Graph g,
  																	EdgeMap shortestPathWeights,
  																	EdgeMap groupTargetFlags,
  																	NodeMap dummyNodes,
  																	EdgeMap groupEdges)
  {
    // we create a dynamic edge map for the ShortestPath algorithm
    EdgeMap spWeight = g.createEdgeMap();

    // edges of marked groups cost 0, all others 5
    EdgeCursor ec = g.edges(); 
    while (ec.ok()) {
      Edge e = ec.edge();
      // Edges start at 5; edges of a marked group cost 0, so the shortest path prefers them.
      spWeight.setDouble(e, 5.);

      GroupInfo sgi = (GroupInfo)sourceGroupMap.get(e);
      GroupInfo tgi = (GroupInfo)targetGroupMap.get(e);
      // An edge without a group counts as unmarked.
      boolean sourceG = (sgi!=null? sgi.isMarked():false);
      boolean targetG = (tgi!=null? tgi.isMarked():false);

      if (!sourceG && !targetG) {
        shortestPathWeights.setInt(e, 0);
      } else {
        shortestPathWeights.setInt(e, 1);
        spWeight.setDouble(e, 0.);
      }

      if (tgi != null && tgi.isCompact()) {
        groupTargetFlags.setBool(e, true);
      } else {
        groupTargetFlags.setBool(e, false);
      }
      ec.next();
    }
    
    EdgeList spPath = ShortestPaths.compute(g, spWeight);

    // The weights are only needed while the path is computed.
    g.disposeEdgeMap(spWeight);

    // mark the edges of the path
    boolean[] onPath = new boolean[g.edgeCount()];
    EdgeCursor path = spPath.edges();
    while (path.ok()) {
      Edge e = path.edge();
      onPath[e.index()] = true;
      path.next();
    }

    boolean[] visited = new boolean[g.edgeCount()];
    // iterate over the path edges
    if (spPath.size() > 0) {
      ec = spPath.edges();
      
      while (ec.ok()) {
        Edge e = ec.edge();
        // Propagation starts only from path edges that carry weight and have not been reached yet.
        if (!visited[e.index()] && shortestPathWeights.getInt(e) != 0) {
          propagateBlocking(e.source(), onPath, visited, shortestPathWeights);
        }
        ec.next();
      }

      // visited path edges that are still marked get weight 1
      ec = spPath.edges();
      while (ec.ok()) {
        Edge e = ec.edge();
        // Path edges that were reached and are still marked get weight 1.
        if (visited[e.index()] && onPath[e.index()] && shortestPathWeights.getInt(e) == 0) {
          shortestPathWeights.setInt(e, 1);
        }
        ec.next();
      }
    }

    // edges at dummy nodes of marked groups get weight 1 and are flagged as group edges
    NodeCursor nc = g.nodes();
    while (nc.ok()) {
      Node n = nc.node();
      // Edges at dummy nodes of marked groups get at least weight 1, and each raised edge is
      // recorded in groupEdges.
      if (dummyNodes.getBool(n)) {
        EdgeCursor ecTemp = n.edges();
        Edge first = ecTemp.edge();
        NodeGroup nodeGroup = (NodeGroup)nodeGroups.get(n);
        GroupInfo group = nodeGroup.getGroup();
        if (group.isMarked()) {
          while (ecTemp.ok()) {
            Edge e = ecTemp.edge();
            if (shortestPathWeights.getInt(e)==0) {
              shortestPathWeights.setInt(e, 1);
              groupEdges.setBool(e, true);
            }
            ecTemp.next();
          }
        }
      }
      nc.next();
    }
  }

  /**
   * Recursively visits the marked path edges reachable from v. Returns whether a
   * weighted edge was reached; if not, the zero-weight edges at v are unmarked.
   */
  private boolean propagateBlocking(Node v, boolean[] spEdges, boolean[] vis, EdgeMap spWeights) {
    // Depth first over the marked path edges; each edge is flagged visited before it is followed,
    // so a cycle is never walked twice.
    boolean setAnother = false;

    EdgeCursor pred = v.edges();
    // check the current ones
    while (pred.ok()) {
      Edge e = pred.edge();
      if (spEdges[e.index()] && !vis[e.index()]) {
        vis[e.index()] = true;
        // The recursive call comes first in the expression, so every branch is still visited after
        // setAnother is already true.
        setAnother = propagateBlocking(e.opposite(v), spEdges, vis, spWeights) || setAnother;
        if(spWeights.getInt(e)!=0) {
          setAnother = true;
        }
      }
      pred.next();
    }
    // When no weighted edge is reached from v, its zero-weight edges are unmarked, so they keep
    // weight 0 in the caller.
    if (!setAnother) {  
      pred = v.edges();
      while (pred.ok()) {
        Edge e = pred.edge();
        if (spWeights.getInt(e) == 0) {
          spEdges[e.index()] = false;
        }
        pred.next();
      }
    }
    return setAnother;
  }

  /*
   * Sets the target port of the edge to the left or right side of the target
   * node, depending on the position of the last bend.
   */
  private static void alignEdgeEnd(final Graph g, Edge e) {
    EdgeLayout el = g.getEdgeLayout(e);
    // Without bends the port is left unchanged; otherwise it moves one unit left or right of the
    // target center.
    if (el.pointCount() > 0) {
      Point last = el.getPoint(el.pointCount() - 1);
      if (last.getX() < g.getCenterX(e.target())) {
        g.setTargetPointRel(e, new Point(-1, 0));
      } else {
        g.setTargetPointRel(e, new Point(+1, 0));
      }
    }
  }  
  
  // Holds the source, original and target replacement edges of an edge that
  // was split at dummy nodes.
  class EdgeTrace {
    Edge sourceTrace;
    Edge targetTrace;
    Edge originalTrace;
    
    /**
     * Returns the pieces in path order from source to target with null pieces left out, so the
     * array holds one to three edges.
     */
    public Edge[] getTraceArray() {
   	 EdgeList elist = new EdgeList();
   	 if (sourceTrace != null) {
   	   elist.add(sourceTrace);
   	 }
   	 if (originalTrace != null) {
   	   elist.add(originalTrace);		 
   	 }
   	 if (targetTrace != null) {
   	   elist.add(targetTrace);
   	 }
   	 return elist. toEdgeArray();
   	}
    
    /**
     * @param sourceTrace The sourceTrace to set.
     */
    public void setSourceTrace(Edge sourceTrace) {
      this.sourceTrace = sourceTrace;
    }
    
    /**
     * @return Returns the sourceTrace.
     */
    public Edge getSourceTrace() {
      return sourceTrace;
    }
    
    /**
     * @param targetTrace The targetTrace to set.
     */
    public void setTargetTrace(Edge targetTrace) {
      this.targetTrace = targetTrace;
    }
    
    /**
     * @return Returns the targetTrace.
     */
    public Edge getTargetTrace() {
      return targetTrace;
    }
    
    public void setOriginalTrace(Edge otrace) {
      this.originalTrace = otrace;
    }
    
    public Edge getOriginalTrace() {
      return originalTrace;
    }

    public String toString() {
    	return "\nedge contains:\n  source trace: "+sourceTrace+"\n  original trace: "+
			  	originalTrace+"\n  target trace: "+targetTrace+"\n";
    }
  }
    
  // Utility class combining a node and the group it belongs to.
  public class NodeGroup {
    EdgeList outgoing = new EdgeList();
    EdgeList incoming = new EdgeList();
    GroupInfo group;
    Node node;
    /**
     * One instance exists per node and group, and it collects that group's edges at the node by
     * direction.
     */
    public NodeGroup(Node v, GroupInfo group) {
      this.group = group;
      this.node = v;
    }
    public GroupInfo getGroup() {
      return group;
    }
    /**
     * Incoming edges come before outgoing ones, and a new list is built on every call.
     */
    public EdgeList getAllEdges() {
      EdgeList allList = new EdgeList();
      allList.append( getIncomingCursor()); 
      allList.append( getOutgoingCursor()); 
      return allList;
    }
    public Node getNode() {
      return node;
    }
    public EdgeCursor getAllEdgesCursor() {
      return getAllEdges().edges();
    }
    public EdgeCursor getIncomingCursor() {
      return incoming.edges();
    }
    public EdgeCursor getOutgoingCursor() {
      return outgoing.edges();
    }
    public int getIncomingCount() {
      return incoming.size();
    }
    public int getOutgoingCount() {
      return outgoing.size();
    }
    public int getDegree() {
    	return getIncomingCount()+getOutgoingCount();
    }
    public void addIncoming(Edge e) {
      incoming.add(e);
    }
    public void addOutgoing(Edge e) {
      outgoing.add(e);
    }
  }
}
