package app.util;

import app.graph.EdgeValueProvider;

/**
 * A data provider whose typed getters all fall back on {@link #get(Object)}, so a subclass
 * overrides only what it needs. Numbers answer getInt and getDouble, Booleans answer getBool;
 * anything else gives 0 or false.
 */
public class DoubleProvider implements EdgeValueProvider {

    public Object get(Object dataHolder) {
        return null;
    }

    public int getInt(Object dataHolder) {
        Object value = get(dataHolder);
        return value instanceof Number ? ((Number) value).intValue() : 0;
    }

    public double getDouble(Object dataHolder) {
        Object value = get(dataHolder);
        return value instanceof Number ? ((Number) value).doubleValue() : 0;
    }

    public boolean getBool(Object dataHolder) {
        return Boolean.TRUE.equals(get(dataHolder));
    }
}
