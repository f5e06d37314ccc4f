package layout.circular;

import app.graph.NodeCursor;
import app.graph.NodeList;
import app.labeling.Graph;

/**
 * Places nodes evenly on a circle around a center (the origin unless set), in the order given,
 * beginning at a start angle (in radians, counter-clockwise from the positive x axis). The nodes
 * are moved in their own graph, which must be a layout {@link Graph}.
 */
class CircleArranger
  {
  private boolean automaticRadius = true;
  private double radius;
  private double startAngle;
  private double centerX;
  private double centerY;

  /**
   * With an automatic radius the circle is just wide enough for neighbouring nodes to stand the
   * largest node diagonal apart; otherwise the radius set by {@link #setRadius} is used.
   */
  void setAutomaticRadius(boolean automaticRadius)
    {
    this.automaticRadius = automaticRadius;
    }

  void setRadius(double radius)
    {
    this.radius = radius;
    }

  void setCenter(double x, double y)
    {
    centerX = x;
    centerY = y;
    }

  void setStartAngle(double startAngle)
    {
    this.startAngle = startAngle;
    }

  /**
   * Centers the nodes of the cursor on the circle, node i at the start angle plus i times
   * 2&pi;/n.
   */
  void arrange(NodeCursor nodes, double startAngle)
    {
    setStartAngle(startAngle);
    NodeList list = new NodeList(nodes);
    int n = list.size();
    if (n == 0)
      {
      return;
      }
    Graph graph = (Graph) list.firstNode().getGraph();
    double r = radius;
    if (automaticRadius)
      {
      double diagonal = 0;
      for (NodeCursor nc = list.nodes(); nc.ok(); nc.next())
        {
        diagonal = Math.max(diagonal, Math.hypot(graph.getWidth(nc.node()), graph.getHeight(nc.node())));
        }
      r = n < 2 ? 0 : diagonal / (2 * Math.sin(Math.PI / n));
      }
    int i = 0;
    for (NodeCursor nc = list.nodes(); nc.ok(); nc.next(), i++)
      {
      double angle = this.startAngle + 2 * Math.PI * i / n;
      graph.setCenter(nc.node(), centerX + r * Math.cos(angle), centerY + r * Math.sin(angle));
      }
    }
  }
