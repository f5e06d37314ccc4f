/*
 * Runs one pass through the layout graph API on three nodes whose layer numbers rise with their
 * index. EdgeReverser is given those layers, and the edge 0->2 gets an explicit path. The copy is
 * edited through getCopyNode, so the original only changes once pushLayoutsToOriginal runs.
 */
package example;

import app.geom.Point;
import app.geom.PointList;
import app.graph.Edge;
import app.graph.EdgeList;
import app.graph.Node;
import app.graph.NodeMap;
import app.labeling.DefaultLayoutGraph;
import app.labeling.LayoutGraphCopy;
import app.layout.EdgeReverser;

import java.util.Arrays;
import java.util.Vector;

/**
 * Builds a small layout graph, reverses its upward edges, routes one edge, and moves a node in a
 * copy of the graph before writing the copy's layout back.
 */
public class LayoutExample {

    public static void main(String[] args) {
        DefaultLayoutGraph graph = new DefaultLayoutGraph();
        NodeMap layers = graph.createNodeMap();
        Node[] nodes = new Node[3];
        for (int i = 0; i < nodes.length; i++) {
            nodes[i] = graph.createNode();
            graph.setSize(nodes[i], 40, 20);
            // Nodes sit at (0, 0), (100, 50) and (200, 100) with 40 by 20 boxes, in layers 0, 1
            // and 2.
            graph.setLocation(nodes[i], 100 * i, 50 * i);
            layers.setInt(nodes[i], i);
        }
        Edge down = graph.createEdge(nodes[0], nodes[2]);
        // This edge runs from layer 2 to layer 1, the only edge against the rising layer order.
        graph.createEdge(nodes[2], nodes[1]);

        EdgeList reversed = EdgeReverser.reverseBackEdges(graph, layers);
        System.out.println("reversed upward edges: " + reversed);

        Point source = graph.getCenter(nodes[0]);
        Point target = graph.getCenter(nodes[2]);
        // Centre to centre with one right-angle corner: from (20, 10) down to (20, 110), then
        // across to (220, 110).
        graph.setPath(down, new PointList(new Vector(Arrays.asList(source,
                new Point(source.getX(), target.getY()), target))));
        System.out.println("path of " + down + ": " + graph.getPath(down));

        LayoutGraphCopy copy = new LayoutGraphCopy(graph);
        // Node 1 moves 30 down in the copy only; the print after pushLayoutsToOriginal shows the
        // move in the original.
        copy.moveBy(copy.getCopyNode(nodes[1]), 0, 30);
        copy.pushLayoutsToOriginal();
        System.out.println("node 1 after the copy moved it: " + graph.getLocation(nodes[1]));
        System.out.println("bounding box: " + graph.getBoundingBox());
    }
}
