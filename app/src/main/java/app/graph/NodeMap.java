package app.graph;

/**
 * A writable map from nodes to values. The typed getters read back what the typed setters or
 * <code>set</code> stored, and give 0 or false when nothing is stored.
 */
public interface NodeMap extends EdgeValueProvider {

    void set(Object key, Object value);

    void setInt(Object key, int value);

    void setDouble(Object key, double value);

    void setBool(Object key, boolean value);

    default boolean getBoolean(Object key) {
        return getBool(key);
    }
}
