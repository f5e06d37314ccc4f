package app.util;

import app.graph.DataMap;
import app.graph.Edge;
import app.graph.EdgeMap;
import app.graph.Node;
import app.graph.NodeMap;

import java.lang.reflect.Array;

/**
 * Maps backed by an array with one slot per node or edge index. Values are read from and written
 * to the given array. Disposing such a map through the graph does nothing.
 */
public class IndexMap extends DataMap {

    private final Object array;

    private IndexMap(Object array) {
        this.array = array;
    }

    public static NodeMap create(Object[] values) {
        return new IndexMap(values);
    }

    public static NodeMap fromArray(double[] values) {
        return new IndexMap(values);
    }

    public static EdgeMap fromArray(int[] values) {
        return new IndexMap(values);
    }

    private static int indexOf(Object key) {
        return key instanceof Node ? ((Node) key).index() : ((Edge) key).index();
    }

    public Object get(Object key) {
        return Array.get(array, indexOf(key));
    }

    public void set(Object key, Object value) {
        Array.set(array, indexOf(key), value);
    }
}
