package app.graph;

/**
 * Answers a value for a data holder, usually a node or an edge.
 */
public interface EdgeValueProvider {

    Object get(Object dataHolder);

    int getInt(Object dataHolder);

    double getDouble(Object dataHolder);

    boolean getBool(Object dataHolder);

    /** Whether the data holder is accepted; by default its boolean value. */
    default boolean accepts(Object dataHolder) {
        return getBool(dataHolder);
    }
}
