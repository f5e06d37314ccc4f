package app.graph;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A directed graph with node and edge maps and data providers registered under keys.
 * <p>
 * Nodes and edges can be hidden and shown again. Hiding a node hides its edges with it; showing
 * it again shows those of its edges whose other end is visible and that were not hidden on their
 * own. The indices of the visible nodes and edges always run from 0 to the count less one. Maps
 * keep their values across hiding. A cursor over the graph skips elements that have been hidden
 * or removed after it was made, and survives the removal of the element it stands on.
 */
public class GraphMapRegistry implements ReadableGraph {

    private final ArrayList<Node> nodes = new ArrayList<>();
    private final ArrayList<Edge> edges = new ArrayList<>();
    private final Map dataProviders = new LinkedHashMap();

    public GraphMapRegistry() {
    }

    /**
     * Copies the structure of the selected nodes of the original and of the edges between them.
     * Maps, data providers and layouts are not copied.
     */
    public GraphMapRegistry(GraphMapRegistry original, BendCursor selected) {
        Map copies = new HashMap();
        for (selected.toFirst(); selected.ok(); selected.next()) {
            copies.put(selected.current(), createNode());
        }
        for (Edge e : original.edges) {
            Node source = (Node) copies.get(e.source);
            Node target = (Node) copies.get(e.target);
            if (source != null && target != null) {
                createEdge(source, target);
            }
        }
    }

    // ==== structure ====

    public Node createNode() {
        Node node = new Node(this);
        node.index = nodes.size();
        nodes.add(node);
        return node;
    }

    public Edge createEdge(Node source, Node target) {
        Edge edge = new Edge(this, source, target);
        source.edges.add(edge);
        if (target != source) {
            target.edges.add(edge);
        }
        show(edge);
        return edge;
    }

    /** A new edge after (d 0) or else before the given edge in each end's order; null appends. */
    public Edge createEdge(Node v, Edge e1, Node w, Edge e2, int d1, int d2) {
        Edge edge = createEdge(v, w);
        for (int i = 0; i < 2; i++) {
            Node n = i == 0 ? v : w;
            Edge ref = i == 0 ? e1 : e2;
            if (ref != null && n.edges.remove(edge)) {
                n.edges.add(n.edges.indexOf(ref) + ((i == 0 ? d1 : d2) == 0 ? 1 : 0), edge);
            }
        }
        return edge;
    }

    public void removeEdge(Edge edge) {
        drop(edge);
        edge.source.edges.remove(edge);
        edge.target.edges.remove(edge);
        edge.graph = null;
    }

    /** Removes the node and all its edges, hidden ones included. */
    public void removeNode(Node node) {
        for (Edge e : new ArrayList<>(node.edges)) {
            removeEdge(e);
        }
        drop(node);
        node.graph = null;
    }

    /** Gives the edge new ends; it keeps its index and values. */
    public void changeEdge(Edge edge, Node source, Node target) {
        edge.source.edges.remove(edge);
        edge.target.edges.remove(edge);
        edge.source = source;
        edge.target = target;
        source.edges.add(edge);
        if (target != source) {
            target.edges.add(edge);
        }
        if (edge.index >= 0 && (source.index < 0 || target.index < 0)) {
            drop(edge);
        } else {
            show(edge);
        }
    }

    /** Swaps the source and target of the edge. */
    public void reverseEdge(Edge edge) {
        Node source = edge.source;
        edge.source = edge.target;
        edge.target = source;
    }

    /** Removes every node and edge. */
    public void clear() {
        for (Node node : new ArrayList<>(nodes)) {
            removeNode(node);
        }
    }

    /**
     * Sorts the in-edges of every node by the first comparator and the out-edges by the second;
     * a null comparator leaves that order as it is.
     */
    public void sortEdges(Comparator inComparator, Comparator outComparator) {
        for (Node node : nodes) {
            if (inComparator != null) {
                node.sortEdges(inComparator, false);
            }
            if (outComparator != null) {
                node.sortEdges(outComparator, true);
            }
        }
    }

    // ==== hiding ====

    public void hide(Edge edge) {
        edge.hidden = true;
        drop(edge);
    }

    public void unhide(Edge edge) {
        edge.hidden = false;
        show(edge);
    }

    public void hide(Node node) {
        drop(node);
        for (Edge e : node.edges) {
            drop(e);
        }
    }

    public void unhide(Node node) {
        if (node.index < 0 && node.graph == this) {
            node.index = nodes.size();
            nodes.add(node);
            for (Edge e : node.edges) {
                show(e);
            }
        }
    }

    private void show(Edge edge) {
        if (edge.index < 0 && !edge.hidden && edge.graph == this && edge.source.index >= 0
                && edge.target.index >= 0) {
            edge.index = edges.size();
            edges.add(edge);
        }
    }

    private void drop(Edge edge) {
        if (edge.index >= 0) {
            edges.remove(edge.index);
            for (int i = edge.index; i < edges.size(); i++) {
                edges.get(i).index = i;
            }
            edge.index = -1;
        }
    }

    private void drop(Node node) {
        if (node.index >= 0) {
            nodes.remove(node.index);
            for (int i = node.index; i < nodes.size(); i++) {
                nodes.get(i).index = i;
            }
            node.index = -1;
        }
    }

    /** Whether the edge is a visible edge of this graph. */
    public boolean contains(Edge edge) {
        return edge.graph == this && edge.index >= 0;
    }

    /** Whether the object is a visible node or edge of this graph; cursors skip all others. */
    boolean holds(Object o) {
        if (o instanceof Node) {
            return ((Node) o).graph == this && ((Node) o).index >= 0;
        }
        return !(o instanceof Edge) || contains((Edge) o);
    }

    // ==== reading ====

    public NodeCursor nodes() {
        return new ListCursor(toList(nodes), this);
    }

    public EdgeCursor edges() {
        return new ListCursor(toList(edges), this);
    }

    private static NodeList2 toList(ArrayList elements) {
        NodeList2 list = new NodeList2();
        for (Object o : elements) {
            list.add(o);
        }
        return list;
    }

    public int nodeCount() {
        return nodes.size();
    }

    public int N() {
        return nodeCount();
    }

    public int numberOfNodes() {
        return nodeCount();
    }

    public int edgeCount() {
        return edges.size();
    }

    public int E() {
        return edgeCount();
    }

    public int numberOfEdges() {
        return edgeCount();
    }

    /** The visible nodes, by index. */
    public Node[] getNodeArray() {
        return nodes.toArray(new Node[0]);
    }

    /** The visible edges, by index. */
    public Edge[] getEdgeArray() {
        return edges.toArray(new Edge[0]);
    }

    public Iterator nodeObjects() {
        return new ArrayList<>(nodes).iterator();
    }

    public Iterator edgeObjects() {
        return new ArrayList<>(edges).iterator();
    }

    public Object getSource(Object edge) {
        return ((Edge) edge).source;
    }

    public Object getTarget(Object edge) {
        return ((Edge) edge).target;
    }

    // ==== maps and data providers ====

    public NodeMap createNodeMap() {
        return new DataMap();
    }

    public EdgeMap createEdgeMap() {
        return new DataMap();
    }

    /** Maps hold no resources of the graph, so disposing one only ends its use. */
    public void disposeNodeMap(NodeMap map) {
    }

    public void disposeEdgeMap(EdgeMap map) {
    }

    /** Registers the provider under the key, replacing any provider registered there. */
    public void addDataProvider(Object key, EdgeValueProvider provider) {
        dataProviders.put(key, provider);
    }

    public EdgeValueProvider getDataProvider(Object key) {
        return (EdgeValueProvider) dataProviders.get(key);
    }

    public void removeDataProvider(Object key) {
        dataProviders.remove(key);
    }

    public Object[] getDataProviderKeys() {
        return dataProviders.keySet().toArray();
    }
}
