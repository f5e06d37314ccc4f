/*
 * Assigns x-coordinates so that runs of single-in, single-out nodes stay vertically aligned, then
 * pulls nodes toward their neighbors. arrangeRows stacks the rows and collapses each such run into
 * one node of a helper graph whose edges record left-to-right order within rows. It then places
 * the chains in topological order, so each chain comes after what lies to its left. balanceLayout
 * then shifts nodes right toward the median of their neighbors in the adjacent row.
 */
package app.layout;

import app.algo.NodeOrders;
import app.graph.Edge;
import app.graph.EdgeValueProvider;
import app.graph.GraphMapRegistry;
import app.graph.Node;
import app.graph.NodeCursor;
import app.graph.NodeList;
import app.graph.NodeMap;
import app.geom.Point;
import app.util.Log;

import java.util.Comparator;

/**
 * LayerAligner that stacks the rows, places the nodes of each row from left to
 * right and then shifts each node towards the median x-coordinate of its
 * neighbors in the adjacent row, as far as its right neighbor allows.
 */
public class RowBalancer extends AbstractLayouter {

  protected void arrangeRows(NodeList[] rows, EdgeValueProvider layers) {
    placeRows(graph, rows);
    GraphMapRegistry chainGraph = new GraphMapRegistry();
    NodeMap chains = chainGraph.createNodeMap();
    buildChainGraph(graph, rows, chainGraph, chains);
    NodeList order = NodeOrders.topological(chainGraph);
    // Per layer, the smallest left x the next node may take; all start at zero.
    double[] minX = new double[rows.length];
    for (NodeCursor rnc = order.nodes(); rnc.ok(); rnc.next()) {
      NodeList chain = (NodeList) chains.get(rnc.node());
      // All members of a chain share one center x, the largest any member's layer allows: minX 0
      // and width 30 give 15, after which that layer's minX becomes 30 plus nodeDistance.
      double chainX = 0.0d;
      for (NodeCursor nc = chain.nodes(); nc.ok(); nc.next()) {
        Node node = nc.node();
        chainX =
            Math.max(chainX, minX[layers.getInt(node)] + graph.getWidth(node) / 2.0d);
      }
      for (NodeCursor nc = chain.nodes(); nc.ok(); nc.next()) {
        Node node = nc.node();
        graph.setCenter(node, chainX, graph.getCenterY(node));
        minX[layers.getInt(node)] =
            chainX + graph.getWidth(node) / 2.0d + nodeDistance;
      }
    }
    balanceLayout(rows);
  }

  void buildChainGraph(GraphMapRegistry source, NodeList[] rows,
      GraphMapRegistry target, NodeMap chains) {
    NodeMap newNodes = source.createNodeMap();
    for (NodeCursor nc = source.nodes(); nc.ok(); nc.next()) {
      Node node = nc.node();
      // A node with one in-edge and one out-edge joins the run of such nodes above and below it,
      // unless an earlier member already mapped it; any other node forms a chain alone.
      if (isChainNode(node)) {
        if (newNodes.get(node) == null) {
          NodeList chain = new NodeList();
          chain.add(node);
          Node chainNode = target.createNode();
          newNodes.set(node, chainNode);
          Node next = node.firstInEdge().source();
          while (isChainNode(next)) {
            newNodes.set(next, chainNode);
            chain.addFirst(next);
            next = next.firstInEdge().source();
          }
          next = node.firstOutEdge().target();
          while (isChainNode(next)) {
            newNodes.set(next, chainNode);
            chain.addLast(next);
            next = next.firstOutEdge().target();
          }
          chains.set(chainNode, chain);
        }
      } else {
        Node chainNode = target.createNode();
        NodeList chain = new NodeList();
        chain.add(node);
        chains.set(chainNode, chain);
        newNodes.set(node, chainNode);
      }
    }
    // Each chain node's 1-based slot in the latest row that held it; 0 means not seen yet.
    int[] positions = new int[source.nodeCount()];
    for (int r = 0; r < rows.length; r++) {
      int pos;
      NodeList row = rows[r];
      // An empty row orders no columns.
      if (row.isEmpty())
        continue;
      int maxPos = 0;
      NodeCursor cursor = row.nodes();
      for (cursor.toFirst(); cursor.ok(); cursor.next()) {
        // check for cross edges
        Node node = cursor.node();
        Node mapped = (Node) newNodes.get(node);
        // Suppose A had slot 1 and B slot 2 in an earlier row, and B comes before A here. A chain
        // placed left of one already met further right would make the order edges cyclic, so it is
        // split at this node: the node and the chain nodes below move to a new chain node, and the
        // same number are removed from the end of the old list.
        if ((pos = positions[mapped.index()]) == 0)
          continue;
        if (pos < maxPos) {
          Node newNode = target.createNode();
          NodeList oldChain = (NodeList) chains.get(mapped);
          NodeList newChain = new NodeList();
          chains.set(newNode, newChain);
          Node n = node;
          while (isChainNode(n)) {
            newNodes.set(n, newNode);
            newChain.addLast(n);
            oldChain.removeLast();
            n = n.firstOutEdge().target();
          }
        } else
          maxPos = pos;
      }
      //build edges for this row
      cursor.toFirst();
      // Links consecutive chains in row order, at most once per pair, and records their new slots.
      Node prev = (Node) newNodes.get(cursor.node()); //first cursor
      pos = 1;
      positions[prev.index()] = pos++;
      for (cursor.next(); cursor.ok(); cursor.next()) {
        Node cur = (Node) newNodes.get(cursor.node());
        if (prev.getEdgeTo(cur) == null) {
          target.createEdge(prev, cur);
        }
        positions[cur.index()] = pos++;
        prev = cur;
      }
    }
    source.disposeNodeMap(newNodes);
  }

  private boolean isChainNode(Node node) {
    return node.inDegree() == 1 && node.outDegree() == 1;
  }

  void balanceLayout(NodeList[] rows) {
    Log.debug(this, "balanceLayout");
    // Neighbors are sorted by x because medianX takes the middle cursor element, which is the
    // median by x only when successors and predecessors follow this edge order.
    Comparator byTargetX = new Comparator() {
      public int compare(Object o, Object p) {
        Node s1 = ((Edge) o).target();
        Node s2 = ((Edge) p).target();
        return Double.compare(graph.getX(s1), graph.getX(s2));
      }
    };
    Comparator bySourceX = new Comparator() {
      public int compare(Object o, Object p) {
        Node s1 = ((Edge) o).source();
        Node s2 = ((Edge) p).source();
        return Double.compare(graph.getX(s1), graph.getX(s2));
      }
    };
    // create sorted edge list for each node
    for (NodeCursor nc = graph.nodes(); nc.ok(); nc.next()) {
      Node node = nc.node();
      node.sortOutEdges(byTargetX);
      node.sortInEdges(bySourceX);
    }
    // Three rounds, each a downward sweep using successors over all rows but the last, then an
    // upward sweep using predecessors over all rows but the first.
    for (int iteration = 0; iteration < 3; iteration++) {
      for (int r = 0; r < rows.length - 1; r++) {
        // Rows are walked right to left, with upperLimitX set to the right neighbor's left x minus
        // nodeDistance.
        double upperLimitX = Double.MAX_VALUE;
        NodeCursor nc = rows[r].nodes();
        Log.debug(this, "ROW : " + r);
        // walk each row from right to left
        for (nc.toLast(); nc.ok(); nc.prev()) {
          Node node = nc.node();
          Log.debug(this, "balancing node " + node + " old centerX = "
              + graph.getCenter(node).getX());
          // Chain nodes keep the x their chain shares.
          if (!isChainNode(node)) {
            double medianX = medianX(node, node.successors()) - graph.getWidth(node)
                / 2.0d;
            Log.debug(this, "medianX = " + medianX + "  upperLimitX = "
                + upperLimitX);
            // Nodes only move right toward the median and stop at the limit: x 10, width 20,
            // median center 60 and limit 50 give max(10, min(50, 30)) = 30.
            double freshX =
                Math.max(graph.getX(node), Math.min(medianX,
                    upperLimitX - graph.getWidth(node)));
            Log.debug(this, "node " + node + " previous posX = "
                + graph.getX(node) + " freshX = " + freshX);
            graph.setLocation(node, new Point(freshX, graph.getY(node)));
          }
          // Uses the possibly updated x, so the next node to the left respects it.
          upperLimitX = graph.getX(node) - getNodeDistance();
        }
      }
      for (int r = rows.length - 1; r > 0; r--) {
        double upperLimitX = Double.MAX_VALUE;
        NodeCursor nc = rows[r].nodes();
        for (nc.toLast(); nc.ok(); nc.prev()) {
          Node node = nc.node();
          if (!isChainNode(node)) {
            double medianX = medianX(node, node.predecessors()) - graph.getWidth(node)
                / 2.0d;
            double freshX =
                Math.max(graph.getX(node), Math.min(medianX,
                    upperLimitX - graph.getWidth(node)));
            graph.setLocation(node, new Point(freshX, graph.getY(node)));
          }
          upperLimitX = graph.getX(node) - getNodeDistance();
        }
      }
    }
  }

  double medianX(Node node, NodeCursor nc) {
    double medianX;
    if (nc.ok()) {
      // Steps to the middle neighbor, the lower one for an even count, so 3 or 4 neighbors both
      // give the second. Without neighbors the node's own center is used, which leaves its x
      // unchanged in balanceLayout.
      int offset = (nc.size() - 1) / 2;
      for (int i = offset; i > 0; i--)
        nc.next();
      medianX = graph.getCenter(nc.node()).getX();
    } else
      medianX = graph.getCenter(node).getX();
    return medianX;
  }
}
