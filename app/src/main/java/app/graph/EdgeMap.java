package app.graph;

/**
 * A writable map from edges to values, with the same rules as {@link NodeMap}.
 */
public interface EdgeMap extends EdgeValueProvider {

    void set(Object key, Object value);

    void setInt(Object key, int value);

    void setDouble(Object key, double value);

    void setBool(Object key, boolean value);
}
