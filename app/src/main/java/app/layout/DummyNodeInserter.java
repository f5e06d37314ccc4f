/*
 * Wraps another LayerAligner and, only while it runs, adds zero-size helper nodes. A node with an
 * even number of at least two neighbors in the next or previous row gains one helper between its
 * two median neighbors. layout records each row node's list cell, inserts the helpers into the
 * rows, the graph and the layer map, calls the delegate, then unlinks and deletes them. cellMap,
 * dummyPairs and currentLayerMap live only for one layout call.
 */
package app.layout;

import app.graph.Edge;
import app.graph.EdgeValueProvider;
import app.graph.ListCell;
import app.graph.Node;
import app.graph.NodeList;
import app.graph.NodeMap;
import app.labeling.Graph;
import app.util.NodePair;

import java.util.Arrays;
import java.util.Comparator;

/**
 * A delegating LayerAligner that temporarily inserts dummy nodes next to nodes
 * with an even number (greater than one) of out- or in-edges, between the
 * two median neighbors, and removes them after the delegate has run.
 * 
 */
public class DummyNodeInserter implements LayerAligner {

  protected LayerAligner delegate;

  protected NodeMap ignoredNodes;

  /**
   * Maps every row node, helpers included, to its cell in its row list, so a helper can be
   * inserted beside a neighbor and later removed.
   */
  private NodeMap cellMap;

  private NodeList dummyPairs;

  private NodeMap currentLayerMap;

  public DummyNodeInserter(LayerAligner delegate) {
    super();
    this.delegate = delegate;
  }

  public void layout(Graph graph, NodeList[] rows,
      EdgeValueProvider layers) {
    // Helpers get their layer through setInt, so only a NodeMap is accepted; anything else throws
    // IllegalStateException.
    if (layers instanceof NodeMap) {
      currentLayerMap = (NodeMap) layers;
      cellMap = graph.createNodeMap();
      dummyPairs = new NodeList();
      insertDummyNodes(graph, rows, currentLayerMap);
      delegate.layout(graph, rows, currentLayerMap);
      removeDummyNodes(graph, rows, currentLayerMap);
      if (currentLayerMap != layers)
        throw new IllegalStateException("Expected NodeMap layerID!");
      // cellMap was created from this graph at the start of the call, so it is disposed here.
      graph.disposeNodeMap(cellMap);
      cellMap = null;
      dummyPairs = null;
      ignoredNodes = null;
    } else
      throw new IllegalStateException("Expected NodeMap layerID!");
  }

  public void setIgnoredNodes(NodeMap ignoredNodes) {
    this.ignoredNodes = ignoredNodes;
    delegate.setIgnoredNodes(ignoredNodes);
  }

  public void setEdgeSpacing(double edgeSpacing) {
    delegate.setEdgeSpacing(edgeSpacing);
  }

  public void setLayerDistance(double layerDistance) {
    delegate.setLayerDistance(layerDistance);
  }

  public void setOffset(double offset) {
    delegate.setOffset(offset);
  }

  public void setNodeDistance(double nodeDistance) {
    delegate.setNodeDistance(nodeDistance);
  }

  protected void insertDummyNodes(Graph graph, NodeList[] rows,
      final NodeMap layerMap) {

    // Scratch buffer for one node's edges, plus each node's index within its row; both are sized
    // before any helper exists.
    Edge[] sortedEdges = new Edge[graph.E()];

    int[] nodePos = new int[graph.N()];

    for (int r = 0; r < rows.length; r++) {
      int i = 0;
      for (ListCell cell = rows[r].firstCell(); cell != null; cell =
          cell.succ(), i++) {
        cellMap.set(cell.getInfo(), cell);
        nodePos[((Node) cell.getInfo()).index()] = i;
      }
    }

    // Orders edges by the row position of their source or target, so after sorting the two middle
    // entries lead to the median neighbors.
    Comparator bySource = new Comparator() {

      public int compare(Object o, Object p) {
        Node n1 = ((Edge) o).source();
        Node n2 = ((Edge) p).source();
        return nodePos[n1.index()] - nodePos[n2.index()];
      }
    };

    Comparator byTarget = new Comparator() {

      public int compare(Object o, Object p) {
        Node n1 = ((Edge) o).target();
        Node n2 = ((Edge) p).target();
        return nodePos[n1.index()] - nodePos[n2.index()];
      }
    };

    for (int r = 0; r < rows.length - 1; r++) {
      NodeList nextRow = rows[r + 1];
      for (ListCell cell = rows[r].firstCell(); cell != null; cell =
          cell.succ()) {
        Node node = (Node) cell.getInfo();

        // Only an even degree of at least two has two median targets to split.
        if (node.outDegree() <= 1 || node.outDegree() % 2 != 0)
          continue;

        int i = 0;
        for (Edge edge = node.firstOutEdge(); edge != null; edge =
            edge.nextOutEdge(), i++)
          sortedEdges[i] = edge;

        Arrays.sort(sortedEdges, 0, i, byTarget);

        // Lower middle index: a degree of 4 gives 1, so edges 1 and 2 lead to the medians.
        int medianIdx = node.outDegree() / 2 - 1;
        Edge medianEdge = sortedEdges[medianIdx];
        
        ListCell cell1 = (ListCell) cellMap.get(sortedEdges[medianIdx].target());
        ListCell cell2 = (ListCell) cellMap.get(sortedEdges[medianIdx + 1].target());

        // Both median edges end at the same node, leaving nothing to place between them.
        if (cell1 == cell2)
          continue;

        // move both cells towards each other until they meet in the middle
        for (boolean c = true; cell1 != cell2; c = !c) {
          // Sorting puts cell1 no later than cell2. Targets at positions 2 and 5 meet at 4, which
          // places the helper between 3 and 4; adjacent targets 2 and 3 meet at 3.
          if (c)
            cell1 = cell1.succ();
          else
            cell2 = cell2.pred();
        }
        
        // The helper goes into rows[r + 1] before the meeting cell, which assumes every out-edge
        // target lies in that row; its cell is stored for removal and its layer is set to r + 1.
        Node dummy = graph.createNode();

        dummyPairs.add(NodePair.of(dummy, nextRow));
        cellMap.set(dummy, nextRow.insertBefore(dummy, cell1));

        layerMap.setInt(dummy, r + 1);

        graph.createEdge(node, medianEdge, dummy, null, 0, 0);
        graph.setSize(dummy, 0, 0);

      }
    }

    // reverse direction
    for (int r = rows.length - 1; r >= 1; r--) {
      // Mirror of the pass above for even in-degree: sources are sorted by position, and the
      // helper is placed in the previous row with layer r - 1.
      NodeList prevRow = rows[r - 1];
      for (ListCell cell = rows[r].firstCell(); cell != null; cell =
          cell.succ()) {
        Node node = (Node) cell.getInfo();

        if (node.inDegree() <= 1 || node.inDegree() % 2 != 0)
          continue;

        int i = 0;
        for (Edge edge = node.firstInEdge(); edge != null; edge =
            edge.nextInEdge(), i++)
          sortedEdges[i] = edge;

        Arrays.sort(sortedEdges, 0, i, bySource);

        int medianIdx = node.inDegree() / 2 - 1;
        Edge medianEdge = sortedEdges[medianIdx];

        ListCell cell1 = (ListCell) cellMap.get(sortedEdges[medianIdx].source());
        ListCell cell2 = (ListCell) cellMap.get(sortedEdges[medianIdx + 1].source());

        if (cell1 == cell2)
          continue;

        for (boolean c = true; cell1 != cell2; c = !c) {
          if (c)
            cell1 = cell1.succ();
          else
            cell2 = cell2.pred();
        }

        Node dummy = graph.createNode();

        dummyPairs.add(NodePair.of(dummy, prevRow));
        cellMap.set(dummy, prevRow.insertBefore(dummy, cell1));
        layerMap.setInt(dummy, r - 1);

        graph.createEdge(dummy, null, node, medianEdge, 0, 0);
        graph.setSize(dummy, 0, 0);

      }
    }

  }

  protected void removeDummyNodes(Graph graph, NodeList[] rows,
      NodeMap layerMap) {
    // Unlinks each helper's cell from the row it was added to before deleting the node, which
    // gives the caller back its original row lists.
    for (ListCell cell = dummyPairs.firstCell(); cell != null; cell =
        cell.succ()) {
      NodePair pair = (NodePair) cell.getInfo();
      Node dummy = pair.node;
      NodeList currentRow = pair.list;
      ListCell cell1 = (ListCell) cellMap.get(dummy);
      currentRow.removeCell(cell1);
      graph.removeNode(dummy);
    }
  }

  public LayerAligner getDelegate() {
    return delegate;
  }

  public void setDelegate(LayerAligner delegate) {
    this.delegate = delegate;
  }

}
