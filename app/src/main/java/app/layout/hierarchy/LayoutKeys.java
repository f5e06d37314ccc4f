package app.layout.hierarchy;

/**
 * Data provider keys of grouped layouts.
 */
public final class LayoutKeys {

    /** Per group node: the java.awt.Insets between its bounds and its content. */
    public static final Object NODE_INSETS_KEY = "app.layout.hierarchy.LayoutKeys.NODE_INSETS_KEY";

    private LayoutKeys() {
    }
}
