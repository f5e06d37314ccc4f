// Stand-in for the obfuscated outside class B.D.I: a node map.
package B.D;

import java.util.HashMap;

/** A map from nodes (or other keys) to values. */
public class I {
    private final HashMap<Object, Object> values = new HashMap<>();

    public void A(Object key, Object value) { values.put(key, value); }

    public Object D(Object key) { return values.get(key); }

    void clear() { values.clear(); }
}
