/*
 * Per-node layout record holding a node's layer, type code, order, rank and related nodes, edges
 * and geometry. ChainCollapser compares the getLayer values of an edge's two ends to find edges
 * that skip layers. For a chain node, getEdge gives the original edge to unhide and to receive the
 * collected path.
 */
package app.layout.edgerouting;

import app.labeling.NodeLayout;
import app.geom.Bend;
import app.graph.Edge;
import app.graph.ListCell;
import app.graph.Node;

public abstract interface NodeInfo
{
  public static final byte TYPE_0 = 0;
  /**
   * Marks chain nodes: ChainCollapser follows in-edges back through nodes of this type and removes
   * every one of them after collapsing.
   */
  public static final byte TYPE_1 = 1;
  public static final byte TYPE_2 = 2;
  public static final byte TYPE_3 = 3;
  public static final byte TYPE_4 = 4;
  public static final byte TYPE_5 = 5;
  public static final byte TYPE_6 = 6;
  public static final byte TYPE_7 = 7;
  public static final byte TYPE_8 = 8;
  public static final byte TYPE_9 = 9;
  public static final byte TYPE_10 = 10;
  public static final byte TYPE_11 = 11;
  public static final byte TYPE_12 = 12;
  public static final byte TYPE_13 = 13;
  public static final byte TYPE_14 = 14;
  public static final byte TYPE_15 = 15;
  
  public abstract Node getNode();
  
  public abstract Bend getBend(int index);
  
  public abstract Bend getBend(int index, NodeLayout layout);
  
  public abstract ListCell getCells();
  
  public abstract int getOrder();
  
  public abstract byte getType();
  
  public abstract Object getValue();
  
  public abstract Node getSource();
  
  public abstract Edge getEdge();
  
  public abstract int getLayer();
  
  public abstract int getRank();
  
  public abstract Node getTarget();
  
  public abstract Layering getLayering();
  
  public abstract NodeGeometry.NodeBox getBox();
  
  public abstract Ordering getOrdering();
  
  public abstract Extent getExtent();
}
