package app.graph;

/**
 * A cursor over a sequence of objects. <code>valid</code> and <code>value</code> are other names
 * for <code>ok</code> and <code>current</code>.
 */
public interface BendCursor {

    /** Whether the cursor stands on an element. */
    boolean ok();

    /** Moves to the next element. */
    void next();

    /** Moves to the first element. */
    void toFirst();

    /** The element the cursor stands on. */
    Object current();

    default boolean valid() {
        return ok();
    }

    default Object value() {
        return current();
    }
}
