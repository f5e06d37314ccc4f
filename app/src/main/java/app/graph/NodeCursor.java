package app.graph;

/**
 * A cursor over nodes.
 */
public interface NodeCursor extends BendCursor {

    /** Moves to the last element. */
    void toLast();

    /** Moves to the previous element. */
    void prev();

    /** The number of elements the cursor runs over. */
    int size();

    default Node node() {
        return (Node) current();
    }
}
