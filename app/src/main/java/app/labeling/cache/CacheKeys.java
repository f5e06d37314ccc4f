package app.labeling.cache;

/**
 * Data provider keys of the label cache.
 */
public final class CacheKeys {

    /**
     * Per node: its parent group node, or null at the top level. A provider under this key
     * turns the label cache on.
     */
    public static final Object LABEL_CACHE = "app.labeling.cache.CacheKeys.LABEL_CACHE";

    private CacheKeys() {
    }
}
