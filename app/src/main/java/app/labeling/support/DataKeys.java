package app.labeling.support;

/**
 * Data provider keys for node data read by the layout stages.
 */
public final class DataKeys {

    /** Per node: its insets as a <code>java.awt.Insets</code>. */
    public static final Object INSETS = "app.labeling.support.DataKeys.INSETS";

    private DataKeys() {
    }
}
