package app.algo;

import app.graph.EdgeValueProvider;
import app.util.DoubleProvider;

/**
 * Ready-made data providers.
 */
public final class DataProviders {

    private DataProviders() {
    }

    /** A provider that gives the same value for every element. */
    public static EdgeValueProvider constant(final Object value) {
        return new DoubleProvider() {
            public Object get(Object dataHolder) {
                return value;
            }
        };
    }
}
