/*
 * Places a node label centered on the node, then pushes it away from the average direction of the
 * node's neighbors. computeLabelPosition does this calculation, and createLabelPath wraps the
 * result as a one-element path. Both parameter methods return null, so the model keeps no
 * per-label state. MutablePoint is a small holder of coordinates that can be changed and turned
 * into a Point.
 */
package app.labeling;

import app.geom.Dimension;
import app.geom.Point;
import app.geom.Rectangle;
import app.graph.EdgeCursor;
import app.graph.Node;
import app.graph.NodeList2;

/**
 * A simple label model which places the label of a node on the side facing away
 * from its neighbors.
 */
public class RadialLabelPlacer implements LabelModel {

    private Graph graph;

    private Node node;

    /**
     * Creates a new instance for the given graph and node.
     * @param graph the hosting graph.
     * @param node the vertex for which this model may be instantiated.
     */
    public RadialLabelPlacer(Graph graph, Node node) {
        this.graph = graph;
        this.node = node;
    }

     public Object getLabelParameter() {
        return null;
    }
    
    public Point computeLabelPosition(Dimension labelSize,
            NodeLayout nodeLayout, Object param) {
        double x, y;
        // Top-left corner that centers the label on the node layout.
        x = nodeLayout.getX() + (nodeLayout.getWidth() - labelSize.getWidth()) / 2;
        y = nodeLayout.getY() + (nodeLayout.getHeight() - labelSize.getHeight()) / 2;
        
        if (node != null && node.neighborCount() > 0) {
            double dx, dy;
            dx = dy = 0;
            EdgeCursor ec;
            // Adds up, over incident edges, the vector from each neighbor's center to this node's
            // center in graph coordinates, then divides by the neighbor count.
            for(ec = node.edgeCursor(); ec.valid(); ec.next()) {
                Node adj = ec.edge().opposite(node);
                dx += graph.getCenterX(node) - graph.getCenterX(adj);
                dy += graph.getCenterY(node) - graph.getCenterY(adj);
            }
            double vecX = dx / node.neighborCount();
            double vecY = dy / node.neighborCount();
            
            // A zero vector, for example two neighbors placed symmetrically, leaves the label
            // centered. Example: a 30 by 40 node at (0,0) with one neighbor at (100,0) gives
            // vec=(-100,0), length 100, diagonal 50, so the label moves (diagonal+10)=60 units in
            // -x.
            if ((vecX != 0.0) || (vecY != 0.0)) {
                double length = Math.sqrt(vecX * vecX + vecY * vecY);
                double diagonal = Math.sqrt(graph.getHeight(node) * graph.getHeight(node) + graph.getWidth(node) * graph.getWidth(node));
                return new Point(x + vecX * (diagonal + 10) / length, y + vecY * (diagonal + 10) / length);
            }
        }
        return new Point(x, y);
    }

    public Object getLabelModelParameter(Rectangle labelBoundingBox,
            NodeLayout nodeLayout) {
        return null;
    }

    public NodeList2 createLabelPath(NodeLabel label, NodeLayout nodeLayout) {
        NodeList2 path = new NodeList2();
        // The single LabelLayout carries the computed position and a null model parameter.
        path.add(new LabelLayout(computeLabelPosition(label.getSize(), nodeLayout, null), label.getSize(), null, label));
        return path;
    }
    
    /**
     * A holder of coordinates that can be changed in place; toPoint returns a new Point on each
     * call.
     */
    public class MutablePoint {
        
        double xCoord;
        
        double yCoord;
        
        public MutablePoint() {
            xCoord = 0.0;
            yCoord = 0.0;
        }
        
        public MutablePoint(double x, double y) {
            xCoord = x;
            yCoord = y;
        }
        
        public Point toPoint() {
            return new Point(xCoord, yCoord);
        }
        
        public void setCoordinates(double x, double y) {
            xCoord = x;
            yCoord = y;
        }
        
    }
}
