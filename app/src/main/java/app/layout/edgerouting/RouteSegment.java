/*
 * Interface for one routed piece of an edge. It exposes a kind code, the node and edge it belongs
 * to, and its source and target labels, singly or as collections. It also holds opaque data,
 * parameters and info objects, an EdgeRoute, and fixed, valid and enabled flags. Only the valid
 * flag has a setter here.
 */
package app.layout.edgerouting;

import java.util.Collection;
import app.labeling.Label;
import app.layout.kandinsky.EdgeRoute;
import app.graph.Edge;
import app.graph.Node;

public abstract interface RouteSegment
{
  public static final byte TYPE_0 = 0;
  public static final byte TYPE_1 = 1;
  public static final byte TYPE_2 = 2;
  public static final byte TYPE_3 = 3;
  public static final byte TYPE_4 = 4;
  public static final byte TYPE_5 = 5;
  public static final byte TYPE_6 = 6;
  
  public abstract byte getKind();
  
  public abstract Node getNode();
  
  public abstract Edge getEdge();
  
  public abstract Label getSourceLabel();
  
  public abstract Collection getSourceLabels();
  
  public abstract Label getTargetLabel();
  
  public abstract Collection getTargetLabels();
  
  public abstract Object getData();
  
  public abstract Object getParams();
  
  public abstract Object getInfo();
  
  public abstract boolean isFixed();
  
  public abstract boolean isValid();
  
  public abstract EdgeRoute getRoute();
  
  public abstract void setValid(boolean valid);
  
  public abstract boolean isEnabled();
}
