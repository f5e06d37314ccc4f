package layout.circular;

import app.geom.Point;
import app.labeling.Graph;
import app.labeling.Layouter;
import app.graph.NodeMap;
import app.graph.NodeList;
import app.graph.Node;
import app.graph.ObjectList;
import app.graph.BendCursor;
import app.graph.NodeCursor;

import java.util.Comparator;

/**
 * Places the nodes of a graph on a circle around a given center.
 * Candidate positions on the circle are generated in bitmap fashion
 * and each one is given to the nearest node w.r.t. a penalized distance.
 * <p>
 * If the {@link #setPlacedMap placed} map has been set, the
 * placed nodes are marked in it.
 * </p>
 */
class RadialPlacer implements Layouter
  {
  /**
   * Optional. When null, placed nodes are not marked anywhere.
   */
  private NodeMap placed;
  // center of the circle
  private Point center = new Point();
  // if true, the layouter automatically calculates the radius of the circle
  boolean autoRadius = true;
  // if true, the computed positions are not applied to the graph
  boolean fixedLayout = false;
  // added to the radius when generating candidate positions
  double spacing = 0.0d;
  // the radius of the circle
  double radius;
  private double fixedRadius;
  private NodeList placedNodes;

  /**
   * Gets the center of the circle.
   */
  public Point getCenter()
    {
    return center;
    }

  /**
   * Sets the center of the circle.
   */
  public void setCenter(Point center)
    {
    this.center = center;
    }

  /**
   * Indicator, if the layouter automatically computes a fitting radius.
   */
  boolean isAutoRadius()
    {
    return autoRadius;
    }

  /**
   * Sets if the layouter automatically should compute a fitting radius.
   * If set to <code>false</code> the value set by {@link #setFixedRadius} is used.
   */
  void setAutoRadius(boolean autoRadius)
    {
    this.autoRadius = autoRadius;
    }

  /**
   * Gets the spacing added to the radius.
   */
  public double getSpacing()
    {
    return spacing;
    }

  /**
   * Sets the spacing added to the radius.
   */
  public void setSpacing(double spacing)
    {
    this.spacing = spacing;
    }

  void setFixedRadius(double r)
    {
    fixedRadius = r;
    }

  /**
   * Gets the {@link NodeList list} of all currently placed
   * nodes.
   * The returned object must not be altered.
   */
  public NodeList getPlacedNodes()
    {
    return placedNodes;
    }

  /**
   * Generates candidate points on the circle in bitmap fashion.
   */
  private ObjectList generateCandidates(Graph graph, double radius, double cx, double cy)
    {
    ObjectList l = new ObjectList();
    // first add point at right of center (i.e. with angle =0)
    l.add(pointOnCircle(cx, cy, radius, 0, 0));

    // insert angles like in a bit map (powers of 2)
    Node[] n = graph.getNodeArray();
    // After angle 0, each round bisects all earlier gaps: i=1 gives PI, i=2 gives PI/2 and 3PI/2,
    // i=4 gives the odd multiples of PI/4. For 3 nodes the rounds are i=1, 2 and 4, giving 8
    // candidates. In general there are at least twice as many candidates as nodes, and with no
    // nodes only angle 0 is produced.
    for (int i = 1; i < 2 * n.length; i <<= 1)
      {
      for (int j = 1; j < 2 * i; j += 2)
        {
        l.add(pointOnCircle(cx, cy, radius, j, i));
        }
      }
    return l;
    }

  // angle at (fx, fy) between the directions to (centerX, centerY) and (px, py)
  private double angleBetween(double fx, double fy, double centerX, double centerY, double px, double py)
    {
    double aX = centerX - fx;
    double aY = centerY - fy;
    double bX = px - fx;
    double bY = py - fy;
    // calculate scalar product of a and b
    double scalar = aX * bX + aY * bY;
    double len1 = Math.sqrt(aX * aX + aY * aY);
    double len2 = Math.sqrt(bX * bX + bY * bY);

    double denom = len1 * len2;
    // When p coincides with the node or with the center, there is no direction to measure, so the
    // angle counts as 0.
    if (denom == 0)
      {
      return 0.0d;
      }
    else
      {
      return Math.acos(scalar / denom);
      }
    }

  private Node nearestNode(Point p,
                           Graph g,
                           Node[] nodes,
                           NodeMap mark,
                           double centerX,
                           double centerY)
    {
    // search for the node that is nearest to p
    // w.r.t. the penalized distance.
    Node result = null;
    double d2;
    double actualAngle;
    double minDistance2 = Double.MAX_VALUE;
    for (int j = 0; j < nodes.length; j++)
      {
      Node actualNode = nodes[j];
      double x2 = g.getCenterX(actualNode);
      double y2 = g.getCenterY(actualNode);
      // This is the angle at p between the line to the node and the line to the circle's center.
      actualAngle = angleBetween(p.x, p.y, x2, y2, centerX, centerY);
      // compute a penalized distance to p:
      // instead of only the distance, we also consider the angle
      // at p between the line to the actual node and the line
      // to the center point.
      d2 = penalizedDistance(p.x, p.y, x2, y2, actualAngle);

      // The strict comparison lets the earliest node in the array win a tie.
      if (d2 < minDistance2)
        {
        result = actualNode;
        minDistance2 = d2;
        }
      }//for
    return result;
    }

  private double distanceToCenter(Graph g, Node actualNode, Point center)
    {
    double x1 = g.getCenterX(actualNode);
    double y1 = g.getCenterY(actualNode);
    return center.distanceTo(x1, y1);
    }

  /**
   * Computes the penalized distance between (px, py) and (fx, fy)
   * using the given angle.
   */
  double penalizedDistance(double px, double py,
                           double fx, double fy,
                           double angle)
    {
    double distance = Point.distance(px, py, fx, fy);
    // A zero distance is returned at once, so the angle factor cannot change it.
    if (distance == 0)
      {
      return distance;
      }
    // As a penalty function we use distance*(1+(4*angle/PI)^8).

    final int exponent = 8;
    // The factor is 1 at angle 0, about 1.004 at PI/8, 2 at PI/4 and 257 at PI/2, so nodes far off
    // the line to the center are rarely chosen.
    return distance * (1 + Math.pow(4d * angle / Math.PI, exponent));
    }

  /**
   * Maps integer to position on circle using integers j and k (like in bit-graph).
   */
  private Point pointOnCircle(double centerX, double centerY, double radius, int j, int k)
    {
    // The angle is PI*j/k, so j=1, k=4 gives PI/4. The j == 0 case is the first point, at angle 0.
    double angle = (j == 0) ? 0 : Math.PI * j / k;
    double cosAngle = Math.cos(angle);
    double sinAngle = Math.sin(angle);
    return new Point(centerX + cosAngle * radius,
        centerY + sinAngle * radius);
    }

  public boolean canLayout(Graph graph)
    {
    return true;
    }

  /**
   * Gets the actual radius of the circle.
   */
  public double getRadius()
    {
    return radius;
    }

  public boolean isFixedLayout()
    {
    return fixedLayout;
    }

  public void setFixedLayout(boolean fixedLayout)
    {
    this.fixedLayout = fixedLayout;
    }

  public void doLayout(Graph graph)
    {
    // first get center
    double centerX = center.getX();
    double centerY = center.getY();
    // then compute radius
    // iff autoRadius is true (otherwise use the given radius)
    if (autoRadius == true)
      {
      // radius is the maximum distance from the center point to any node
      radius = maxDistanceFrom(graph, centerX, centerY);
      }
    else
      {
      // use the radius that has been previously set.
      radius = fixedRadius;
      }
    // retrieve candidate points on circle
    double realRadius = radius + spacing;
    // The spacing enlarges only the candidate circle. CircleArranger below gets the radius without
    // the spacing.
    ObjectList candidates = generateCandidates(graph,
        realRadius,
        centerX,
        centerY);

    // marks nodes that already got a position
    NodeMap used = graph.createNodeMap();
    // and a NodeMap that holds all new positions (do not apply
    // the positions yet!)
    NodeMap newPositions = graph.createNodeMap();
    Node[] nArr = graph.getNodeArray();
    // curNumberUsed is used to check when algorithm should stop
    int curNumberUsed = 0;
    // go through all candidate points and assign nodes to them
    placedNodes = new NodeList();

    BendCursor bc = candidates.cursor();
    // Stops early once every node has a position, or when the candidates run out.
    while (bc.ok() && curNumberUsed <= nArr.length)
      {
      Point p = (Point) (bc.current());
      // for each point, find nearest node
      Node u = nearestNode(p, graph, nArr, used, centerX, centerY);
      if (u != null)
        {
        // A candidate whose nearest node already has a position stays empty. So a node nearest to
        // no free candidate stays unplaced, keeps its coordinates and is left out of placedNodes.
        if (used.getBool(u) != true)
          {
          newPositions.set(u, p);
          placedNodes.add(u);
          if (placed != null)
            {
            placed.setBool(u, true);
            }
          // increase number of used places
          ++curNumberUsed;
          // mark used as true
          used.setBool(u, true);
          }
        }

      bc.next();
      } // for all available positions

    // With fixedLayout, placedNodes and the placed map are still filled, but the graph's
    // coordinates are not changed.
    if (!fixedLayout)
      {
      // Apply the new positions and sort the list of just placed nodes
      // by the angle of their new position.
      Node node;
      NodeCursor nc = graph.nodes();
      while (nc.ok())
        {
        node = nc.node();
        // Only nodes that won a candidate have a stored position.
        Point center = (Point) newPositions.get(node);
        if (center != null)
          {
          graph.setCenter(node, center);
          }
        nc.next();
        }
      // Only nodes in placedNodes are compared, and all of them have a stored position. The angle
      // is taken from the center of the circle.
      Comparator c = new Comparator()
      {
      public int compare(Object a0, Object a1)
        {
        Point p0 = (Point) newPositions.get(a0);
        Point p1 = (Point) newPositions.get(a1);
        double lencY0 = p0.y - centerY;
        double lencX0 = p0.x - centerX;
        double lencY1 = p1.y - centerY;
        double lencX1 = p1.x - centerX;
        double angle0 = Math.atan2(lencY0, lencX0);
        double angle1 = Math.atan2(lencY1, lencX1);
        if (angle0 > angle1)
          {
          return 1;
          }
        else if (angle0 < angle1)
          {
          return -1;
          }
        else
          {
          return 0;
          }
        }
      };
      placedNodes.sort(c);
      CircleArranger t = new CircleArranger();
      t.setAutomaticRadius(false);
      // set exact radius
      t.setRadius(radius);
      t.setCenter(centerX, centerY);
      Node firstPlaced = placedNodes.firstNode();
      // The arrangement starts at the angle of the first node after sorting, seen from the center.
      double startPi = Math.atan2(graph.getCenterY(firstPlaced) - centerY, graph.getCenterX(firstPlaced) - centerX);
      t.setStartAngle(startPi);
      t.arrange(placedNodes.nodes(), startPi);
      }
    graph.disposeNodeMap(newPositions);
    graph.disposeNodeMap(used);
    }

  /**
   * Returns half of the maximum distance between any two nodes.
   */
  private double computeMaxRadius(Graph g)
    {
    // Half of the largest distance between the centers of any two nodes, found by checking every
    // pair.
    double tempMax = 0d;
    Node[] nodes = g.getNodeArray();
    Point left;
    for (int i = 0; i < nodes.length; i++)
      {
      left = g.getCenter(nodes[i]);
      for (int k = i + 1; k < nodes.length; ++k)
        {
        tempMax = Math.max(tempMax, distanceToCenter(g, nodes[k], left));
        }
      }
    return tempMax / 2d;
    }

  /**
   * Computes the maximum distance from the point
   * <code>(centerX, centerY)</code> to the center of any node.
   */
  private double maxDistanceFrom(Graph g, double centerX, double centerY)
    {
    double tempMax = 0d;
    NodeCursor nc = g.nodes();
    Node node;
    while (nc.ok())
      {
      node = nc.node();
      tempMax = Math.max(tempMax, g.getCenter(node).distanceTo(centerX, centerY));
      nc.next();
      } // while nc.ok
    return tempMax;
    }

  /**
   * Sets a NodeMap in which the placed nodes are marked.
   */
  public void setPlacedMap(NodeMap placed)
    {
    this.placed = placed;
    }
  }
