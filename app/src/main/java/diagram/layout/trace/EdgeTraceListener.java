package diagram.layout.trace;

import app.graph.Edge;

/**
 * Told when an edge is replaced by a chain of edges through dummy nodes, and when it is restored.
 */
public interface EdgeTraceListener {

    /**
     * @param oldEdge the edge that is hidden
     * @param newEdges the edges that replace it, in path order from its source to its target
     */
    void edgeReplaced(Edge oldEdge, Edge[] newEdges);

    /**
     * @param oldEdges the edges that replaced it, in path order
     * @param newEdge the edge that is shown again
     */
    void edgeRestored(Edge[] oldEdges, Edge newEdge);
}
