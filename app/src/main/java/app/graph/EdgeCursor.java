package app.graph;

/**
 * A cursor over edges.
 */
public interface EdgeCursor extends BendCursor {

    default Edge edge() {
        return (Edge) current();
    }
}
