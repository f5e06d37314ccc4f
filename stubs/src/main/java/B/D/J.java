// Stand-in for the obfuscated outside class B.D.J: an edge map with int and boolean reads.
package B.D;

/** A map from edges to values; int reads give 0 and boolean reads false when unset. */
public class J extends I {
    public void A(Object key, int value) { A(key, (Object) value); }

    public int A(Object key) {
        Object v = D(key);
        return v instanceof Number ? ((Number) v).intValue() : 0;
    }

    public boolean B(Object key) { return Boolean.TRUE.equals(D(key)); }
}
