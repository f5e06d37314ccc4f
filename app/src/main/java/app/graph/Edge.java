package app.graph;

/**
 * An edge of a {@link GraphMapRegistry}. Its index runs over the visible edges of its graph.
 */
public class Edge {

    GraphMapRegistry graph;
    Node source;
    Node target;
    int index = -1;
    boolean hidden;

    Edge(GraphMapRegistry graph, Node source, Node target) {
        this.graph = graph;
        this.source = source;
        this.target = target;
    }

    public Node source() {
        return source;
    }

    public Node target() {
        return target;
    }

    public Node getSource() {
        return source();
    }

    public Node getTarget() {
        return target();
    }

    /** The other end of this edge, seen from the given end. */
    public Node opposite(Node node) {
        return node == source ? target : source;
    }

    /** The position among the visible edges of the graph, -1 when hidden or removed. */
    public int index() {
        return index;
    }

    /** The graph this edge belongs to, null once it is removed. */
    public GraphMapRegistry getOwner() {
        return graph;
    }

    /** The next visible out-edge of this edge's source, null after the last. */
    public Edge nextOutEdge() {
        return source.nextEdge(this, true);
    }

    /** The next visible in-edge of this edge's target, null after the last. */
    public Edge nextInEdge() {
        return target.nextEdge(this, false);
    }

    public String toString() {
        return "Edge " + index + " (" + source + " -> " + target + ")";
    }
}
