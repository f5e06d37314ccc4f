package app.util;

import app.graph.Edge;
import app.graph.EdgeCursor;
import app.graph.EdgeList;
import app.graph.GraphMapRegistry;

import java.util.ArrayList;
import java.util.List;

/**
 * Hides edges of a graph, such as those left out of the tree whose child order is computed, and
 * shows them again.
 */
public class ChildOrderer {

    private final GraphMapRegistry graph;
    private final List<Edge> hidden = new ArrayList<>();

    public ChildOrderer(GraphMapRegistry graph) {
        this.graph = graph;
    }

    /** Hides the listed edges and remembers them. */
    public void hide(EdgeList edges) {
        for (EdgeCursor ec = edges.edges(); ec.ok(); ec.next()) {
            graph.hide(ec.edge());
            hidden.add(ec.edge());
        }
    }

    /** Shows again every edge hidden since the last call. */
    public void unhideAll() {
        for (Edge e : hidden) {
            graph.unhide(e);
        }
        hidden.clear();
    }
}
