package app.graph;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * A node of a {@link GraphMapRegistry}. Its edges keep the order in which they were created (or
 * sorted); its index runs over the visible nodes of its graph.
 */
public class Node {

    GraphMapRegistry graph;
    int index = -1;
    /** Every edge at this node, hidden ones included; a self-loop once. */
    final ArrayList<Edge> edges = new ArrayList<>();

    Node(GraphMapRegistry graph) {
        this.graph = graph;
    }

    /** The position among the visible nodes of the graph, -1 when hidden or removed. */
    public int index() {
        return index;
    }

    public GraphMapRegistry getGraph() {
        return graph;
    }

    /** The graph this node belongs to, null once it is removed. */
    public GraphMapRegistry getOwner() {
        return getGraph();
    }

    private List<Edge> visible(int direction) {
        List<Edge> result = new ArrayList<>();
        for (Edge e : edges) {
            if (e.index >= 0 && (direction == 0 || direction > 0 && e.source == this
                    || direction < 0 && e.target == this)) {
                result.add(e);
            }
        }
        return result;
    }

    private EdgeCursor cursor(int direction) {
        NodeList2 list = new NodeList2();
        for (Edge e : visible(direction)) {
            list.add(e);
        }
        return new ListCursor(list, graph);
    }

    private static Edge first(List<Edge> list) {
        return list.isEmpty() ? null : list.get(0);
    }

    public EdgeCursor edges() {
        return cursor(0);
    }

    public EdgeCursor edgeCursor() {
        return edges();
    }

    public EdgeCursor inEdges() {
        return cursor(-1);
    }

    public EdgeCursor outEdges() {
        return cursor(1);
    }

    public Edge firstEdge() {
        return first(visible(0));
    }

    public Edge lastEdge() {
        List<Edge> list = visible(0);
        return list.isEmpty() ? null : list.get(list.size() - 1);
    }

    public Edge firstInEdge() {
        return first(visible(-1));
    }

    public Edge firstOutEdge() {
        return first(visible(1));
    }

    Edge nextEdge(Edge edge, boolean out) {
        List<Edge> list = visible(out ? 1 : -1);
        int i = list.indexOf(edge);
        return i + 1 < list.size() ? list.get(i + 1) : null;
    }

    public int degree() {
        return visible(0).size();
    }

    public int inDegree() {
        return visible(-1).size();
    }

    public int outDegree() {
        return visible(1).size();
    }

    private NodeCursor ends(int direction) {
        NodeList list = new NodeList();
        for (Edge e : visible(direction)) {
            list.add(e.opposite(this));
        }
        return new ListCursor(list, graph);
    }

    /** The other ends of all edges, in edge order; a node joined by two edges comes twice. */
    public NodeCursor neighbors() {
        return ends(0);
    }

    public int neighborCount() {
        return degree();
    }

    public NodeCursor predecessors() {
        return ends(-1);
    }

    public NodeCursor successors() {
        return ends(1);
    }

    /** The first visible edge from this node to the given one, or null. */
    public Edge getEdgeTo(Node node) {
        for (Edge e : visible(1)) {
            if (e.target == node) {
                return e;
            }
        }
        return null;
    }

    public void sortOutEdges(Comparator comparator) {
        sortEdges(comparator, true);
    }

    public void sortInEdges(Comparator comparator) {
        sortEdges(comparator, false);
    }

    /** Sorts the out- (or in-) edges among themselves; the other edges keep their places. */
    void sortEdges(Comparator comparator, boolean out) {
        List<Edge> sorted = new ArrayList<>();
        for (Edge e : edges) {
            if ((out ? e.source : e.target) == this) {
                sorted.add(e);
            }
        }
        sorted.sort(comparator);
        int k = 0;
        for (int i = 0; i < edges.size(); i++) {
            if ((out ? edges.get(i).source : edges.get(i).target) == this) {
                edges.set(i, sorted.get(k++));
            }
        }
    }

    public String toString() {
        return "Node " + index;
    }
}
