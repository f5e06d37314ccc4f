package app.graph;

import app.util.DoubleProvider;

import java.util.HashMap;
import java.util.Map;

/**
 * A node or edge map that stores its values as objects, keyed by the element itself, so values
 * stay when elements are hidden and shown again.
 */
public class DataMap extends DoubleProvider implements NodeMap, EdgeMap {

    private final Map values = new HashMap();

    public Object get(Object key) {
        return values.get(key);
    }

    public void set(Object key, Object value) {
        values.put(key, value);
    }

    public void setInt(Object key, int value) {
        set(key, Integer.valueOf(value));
    }

    public void setDouble(Object key, double value) {
        set(key, Double.valueOf(value));
    }

    public void setBool(Object key, boolean value) {
        set(key, Boolean.valueOf(value));
    }
}
