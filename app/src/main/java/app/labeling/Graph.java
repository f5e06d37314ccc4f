package app.labeling;

import app.geom.Bounds;
import app.geom.Dimension;
import app.geom.Point;
import app.geom.PointCursor;
import app.geom.PointList;
import app.graph.EdgeList;
import app.graph.GraphMapRegistry;
import app.graph.NodeCursor;
import app.graph.BendCursor;
import app.graph.Edge;
import app.graph.Node;
import app.graph.EdgeCursor;
import app.graph.NodeList2;
import app.graph.ListCell;
import app.util.GraphCopier;

import java.awt.Rectangle;
import java.util.Vector;

/**
 * Graph specialized for diagrams.
 * It grants access to node and edge layouts, providing a
 * layout-related shorthand terminology.
 * From this, a compact terminology for node and edge
 * geometry methods is derived: <em>getWidth</em>, <em>getHeight</em>,
 * <em>getSize</em>, <em>getRectangle</em>,
 * <em>setSize</em>, <em>getCenterX</em>, <em>getCenterY</em>, <em>getX</em>, <em>getY</em>,
 * <em>getLocation</em>, <em>getCenter</em>, <em>setLocation</em>,
 * <em>setCenter</em>, <em>moveBy</em>.
 */
public abstract class Graph extends GraphMapRegistry implements EditableLayoutGraph {
	
	public Graph() {
	}
	
	
	/**
	 * Passes every node of the original as the selection.
	 */
	public Graph(Graph original) {
		this(original, original.nodes());
	}
	
	
	public Graph(Graph original, BendCursor selected) {
		super(original, selected);
	}

	
	protected abstract GraphCopier.CopyFactory createGraphCopyFactory();

	
	/**
	 * Get the layout of a node, given as object type <code>Node</code>.
	 * @return the node layout using the type generic interface NodeLayout
	 */
	public abstract NodeLayout getLayout(Node node);
	

	/**
	 * Get the layout of an edge, given as object type <code>Edge</code>.
	 * @return the edge layout using the type generic interface EdgeLayout
	 */
	public abstract EdgeLayout getLayout(Edge edge);



	/**
	 * Get the label layouts of a node, given as object type <code>Node</code>.
	 */
	public abstract NodeLabel[] getLabelLayout(Node node);
	

	/**
	 * Get the label layouts of an edge, given as object type <code>Edge</code>.
	 */
	public abstract EdgeFeature[] getLabelLayout(Edge edge);


	/**
	 * Get the node a label is associated with.
	 */
	public abstract Node getFeature(NodeLabel label);

	
	/**
	 * Get the edge a label or other feature is associated with.
	 */
	public abstract Edge getFeature(EdgeFeature label);



	/**
	 * Casted alternative for getLayout: given an object of type
	 * <code>Node</code>, return NodeLayout.
	 */
	public NodeLayout getNodeLayout(Object node) {
		// Throws ClassCastException for an object that is not a Node.
		return getLayout((Node) node);
	}
	
	
	/**
	 * Casted alternative for getLayout: given an object of type
	 * <code>Edge</code>,return a EdgeLayout. 
	 */
	public EdgeLayout getEdgeLayout(Object edge) {
		return getLayout((Edge) edge);
	}



	public NodeLabel[] getNodeLabelLayout(Object node) {
		return getLabelLayout((Node) node);
	}
	
	
	public EdgeFeature[] getEdgeLabelLayout(Object edge) {
		return getLabelLayout((Edge) edge);
	}



	// ==== geometrical shorthands ==== 


	/**
	 * Return the x value of the center of a nimb. 
	 */
	public double getCenterX(Node node) {
		NodeLayout nl = getLayout(node);
		// For x 10 and width 40, the center x is 30.
		return nl.getX() + nl.getWidth() / 2.0;
	}
	

	/**
	 * Return the y value of the center of a nimb. 
	 */
	public double getCenterY(Node node) {
		NodeLayout nl = getLayout(node);
		return nl.getY() + nl.getHeight() / 2.0;
	}
	

	/**
	 * Return the position of the center of a nimb as Point. 
	 */
	public Point getCenter(Node node) {
		return new Point(getCenterX(node), getCenterY(node));
	}
	

	/**
	 * Return the x value of the upper left corner of a node.
	 */
	public double getX(Node node) {
		return getLayout(node).getX();
	}
	

	/**
	 * Return the y value of the upper left corner of a node.
	 */
	public double getY(Node node) {
		return getLayout(node).getY();
	}
	

	/**
	 * Return the position of the upper left corner of a nimb as Point. 
	 */
	public Point getLocation(Node node) {
		NodeLayout nl = getLayout(node);
		return new Point(nl.getX(), nl.getY());
	}
	

	/**
	 * Return the with of a nimb. 
	 */
	public double getWidth(Node node) {
		return getLayout(node).getWidth();
	}
	

	/**
	 * Return the height of a nimb. 
	 */
	public double getHeight(Node node) {
		return getLayout(node).getHeight();
	}
	

	/**
	 * Return the size of a nimb as Dimension. 
	 */
	public Dimension getSize(Node node) {
		return new Dimension(getWidth(node), getHeight(node));
	}
	

	/**
	 * Return the bounding box of a nimb as Bounds. 
	 */
	public Bounds getRectangle(Node node) {
		return new Bounds(getLocation(node), getSize(node));
	}
	

	/**
	 * Sets the center of a nimb.
	 */
	public void setCenter(Node node, Point center) {
		setCenter(node, center.getX(), center.getY());
	}



	/**
	 * Sets the center of a nimb.
	 */
	public void setCenter(Node node, double cx, double cy) {
		// Uses the node's current size, so set the size first when both change. Center (30,20)
		// with size 40x20 gives location (10,10).
		NodeLayout nl = getLayout(node);
		nl.setLocation(cx - nl.getWidth() / 2.0,
			cy - nl.getHeight() / 2.0);
	}


	/**
	 * Set the size of a nimb. 
	 */
	public void setSize(Node node, double width, double height) {
		getLayout(node).setSize(width, height);		
	}
	

	/**
	 * Set the size of a nimb. 
	 */
	public void setSize(Node node, Dimension size) {
		setSize(node, size.getWidth(), size.getHeight());		
	}
	

	/**
	 * Set the upper left corner position of a nimb.
	 */
	public void setLocation(Node node, double x, double y) {
		getLayout(node).setLocation(x, y);		
	}
	

	/**
	 * Set the upper left corner position of a nimb as Point.
	 */
	public void setLocation(Node node, Point location) {
		setLocation(node, location.getX(), location.getY());		
	}



	/**
	 * Move a nimb by a relative offset.
	 */
	public void moveBy(Node node, double xOffset, double yOffset) {
		NodeLayout nl = getLayout(node);
		nl.setLocation(nl.getX() + xOffset,
			nl.getY() + yOffset);	
	}



	// ==== edge geometry ====


	/**
	 * Get the inner bend points of an edge
	 * @return a list containing one Point object for every intermediate point
	 *	of the edge.
	 */
	public PointList getPoints(Edge edge) {
		// Only inner bends are listed; source and target points are not included.
		EdgeLayout el = getLayout(edge);
		Vector list = new Vector(el.pointCount());
		for (int i = 0; i < el.pointCount(); i++) {
			list.addElement(el.getPoint(i));
		}
		return new PointList(list);
	}


	/**
	 * @see getPoints()
	 */
	public NodeList2 getPointList(Edge edge) {
		EdgeLayout el = getLayout(edge);
		NodeList2 list = new NodeList2();
		for (int i = 0; i < el.pointCount(); i++) {
			list.add(el.getPoint(i));
		}
		return list;
	}


	/**
	 * Get the absolute coordinates of an edge as PointList
	 * consisting of the absolute coordinates of source and target point
	 * and the inner bendpoints of an edge.
	 */
	public PointList getPath(Edge edge) {
		// Always has at least two entries: the source point, then the bends, then the target
		// point, all in absolute coordinates.
		Vector list = new Vector();
		list.addElement(getSourcePointAbs(edge));
		BendCursor bc = getPoints(edge).pointCursor();
		while (bc.ok()) {
			list.addElement(bc.current());
			bc.next();
		}
		list.addElement(getTargetPointAbs(edge));
		return new PointList(list);
	}



	/**
	 * @see getPath()
	 */
	public NodeList2 getPathList(Edge edge) {
		NodeList2 list = new NodeList2();
		list.add(getSourcePointAbs(edge));
		BendCursor bc = getPoints(edge).pointCursor();
		while (bc.ok()) {
			list.add(bc.current());
			bc.next();
		}
		list.add(getTargetPointAbs(edge));
		return list;
	}
	
	
	public void setPath(Edge edge, PointList path) {
		EdgeLayout el = getLayout(edge);
		el.clearPoints(); // remove all inner bends
		PointCursor points = path.pointCursor();
		// Endpoints are stored relative to the current node centers, so nodes are placed before
		// the path is set. Moving a node later carries its endpoints along.
		setSourcePointAbs(edge, points.point());
		Point lastBend = path.lastPoint();
		points.next(); // skip the source point
		
		// The loop stops on reference identity with the last Point. The path therefore needs at
		// least two entries, and the bends end at the first entry that is the same object as the
		// last.
		while (points.current() != lastBend) {
			Point p = points.point();
			el.addPoint(p.getX(), p.getY());
			points.next();
		}
		setTargetPointAbs(edge, lastBend);
	}



	/**
	 * @see setPath()
	 */
	public void setPath(Edge edge, NodeList2 path) {
		EdgeLayout el = getLayout(edge);
		el.clearPoints(); // remove old entries
		BendCursor points = path.cursor();
		setSourcePointAbs(edge, (Point) points.current());
		Point lastBend = (Point) path.last();
		points.next(); // skip the source point
		
		while (points.current() != lastBend) {
			Point p = (Point) points.current();
			el.addPoint(p.getX(), p.getY());
			points.next();
		}
		setTargetPointAbs(edge, lastBend);
	}


	/**
	 * Assigns a new series of bend point values to a given edge.
	 */
	public void setPoints(Edge edge, PointList points) {
		// Replaces inner bends only; source and target points are left as they are.
		EdgeLayout el = getLayout(edge);
		el.clearPoints(); // remove all inner bends
		PointCursor crs = points.pointCursor();
		while (crs.ok()) {
			Point p = crs.point();
			el.addPoint(p.getX(), p.getY());
			crs.next();
		}
	}


	/**
	 * @see setPoints()
	 */
	public void setPoints(Edge edge, NodeList2 points) {
		EdgeLayout el = getLayout(edge);
		el.clearPoints(); // remove all inner bends
		ListCell crs = points.firstCell();
		while (crs != null) {
			Point p = (Point) crs.getValue();
			el.addPoint(p.getX(), p.getY());
			crs = crs.next();
		}
	}


	public void setEndPointsAbs(Edge edge, Point sourcePoint, Point targetPoint) {
		setSourcePointAbs(edge, sourcePoint);
		setTargetPointAbs(edge, targetPoint);
	}


	/**
	 * Return the source point relative to the center of the source nimb.
	 */
	public Point getSourcePointRel(Edge edge) {
		return getLayout(edge).getSourcePoint();
	}


	public Point getTargetPointRel(Edge edge) {
		return getLayout(edge).getTargetPoint();
	}


	public void setSourcePointRel(Edge edge, Point p) {
		getLayout(edge).setSourcePoint(p);
	}


	public void setTargetPointRel(Edge edge, Point p) {
		getLayout(edge).setTargetPoint(p);
	}


	/**
	 * Return the source point in absolute coordinates, using the
	 * current nimb positions on the drawing surface.
	 */
	public Point getSourcePointAbs(Edge edge) {
		// A null relative point stands for the node center. Otherwise the offset is added, so
		// center (30,20) plus (5,-10) gives (35,10).
		Point p = getLayout(edge).getSourcePoint();
		if (p == null) {
			return getCenter(edge.source());
		}
		return new Point(
			getCenterX(edge.source()) + p.getX(),
			getCenterY(edge.source()) + p.getY());
	}


	/**
	 * Return the target point in absolute coordinates, using the
	 * current nimb positions on the drawing surface.
	 */
	public Point getTargetPointAbs(Edge edge) {
		Point p = getLayout(edge).getTargetPoint();
		if (p == null) {
			return getCenter(edge.target());
		}
		return new Point(
			getCenterX(edge.target()) + p.getX(),
			getCenterY(edge.target()) + p.getY());
	}



	/**
	 * Set the source point in absolute coordinates, using the
	 * current nimb positions on the drawing surface.
	 */
	public void setSourcePointAbs(Edge edge, Point p) {
		// This is the inverse of getSourcePointAbs: the stored offset is measured from the source
		// node center as it is now.
		p = new Point(
			p.getX() - getCenterX(edge.source()),
			p.getY() - getCenterY(edge.source()));
		getLayout(edge).setSourcePoint(p);
	}


	/**
	 * Set the target point in absolute coordinates, using the
	 * current nimb positions on the drawing surface.
	 */
	public void setTargetPointAbs(Edge edge, Point p) {
		p = new Point(
			p.getX() - getCenterX(edge.target()),
			p.getY() - getCenterY(edge.target()));
		getLayout(edge).setTargetPoint(p);
	}



	// ==== misc geometry ==== 


	/**
	 * Return a list of all edges of the graph.
	 */
	public EdgeList getEdgeList() {
		return new EdgeList(edges());
	}
	

	/**
	 * Determines the bounding box of all nimbs and edges.
	 * @return the rectangle of minimum size covering all nimbs and bend points
	 *	of the graph
	 */
	public Rectangle getBoundingBox() {
		// With no nodes and no bends the extremes keep their start values. The int casts then give
		// x and y of Integer.MAX_VALUE and width and height of Integer.MIN_VALUE.
		double minX = Double.MAX_VALUE;
		double minY = Double.MAX_VALUE;
		double maxX = -Double.MAX_VALUE;
		double maxY = -Double.MAX_VALUE;

		NodeCursor nc = nodes();
		while (nc.ok()) {
			Point nodePos = getLocation(nc.node());
			Dimension nodeSize = getSize(nc.node());		

			minX = Math.min(nodePos.getX(), minX);
			minY = Math.min(nodePos.getY(), minY);
			maxX = Math.max(nodePos.getX() + nodeSize.getWidth(), maxX);
			maxY = Math.max(nodePos.getY() + nodeSize.getHeight(), maxY);
			nc.next();
		}

		// Only inner bends are added; edge endpoints do not widen the box.
		EdgeCursor ec = edges();
		while (ec.ok()) {
			BendCursor bc = getPoints(ec.edge()).cursor();
			while (bc.ok()) {
				Point p = (Point) bc.current();
				minX = Math.min(p.getX(), minX);
				minY = Math.min(p.getY(), minY);
				maxX = Math.max(p.getX(), maxX);
				maxY = Math.max(p.getY(), maxY);
				bc.next();
			}
			ec.next();
		}
		// The casts truncate toward zero, so minX 10.7 and maxX 50.2 give x 10 and width 39.
		return new java.awt.Rectangle(
			(int) minX, (int) minY, (int) (maxX - minX), (int) (maxY - minY));
	}


}
