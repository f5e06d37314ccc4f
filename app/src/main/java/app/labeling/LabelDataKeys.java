package app.labeling;

/**
 * Data provider keys read by the layout stages for edge ends and label placements.
 */
public final class LabelDataKeys {

    /** Per edge: data for its source end. */
    public static final Object SOURCE_DATA_KEY = "app.labeling.LabelDataKeys.SOURCE_DATA_KEY";

    /** Per edge: data for its target end. */
    public static final Object TARGET_DATA_KEY = "app.labeling.LabelDataKeys.TARGET_DATA_KEY";

    /** Per edge: the position of its source end. */
    public static final Object SOURCE_POSITION_KEY = "app.labeling.LabelDataKeys.SOURCE_POSITION_KEY";

    /** Per edge: the position of its target end. */
    public static final Object TARGET_POSITION_KEY = "app.labeling.LabelDataKeys.TARGET_POSITION_KEY";

    /** Per node: its label's {@link LabelPlacement}. */
    public static final Object NODE_PLACEMENT = "app.labeling.LabelDataKeys.NODE_PLACEMENT";

    /** Per edge: its label's {@link LabelPlacement}. */
    public static final Object EDGE_PLACEMENT = "app.labeling.LabelDataKeys.EDGE_PLACEMENT";

    /**
     * Per edge: a value it shares with related edges. Where set, a label is not counted as
     * overlapping an edge with the same value as its own edge.
     */
    public static final Object FEATURE_KEY_A = "app.labeling.LabelDataKeys.FEATURE_KEY_A";

    /** Per edge: a second such value, see {@link #FEATURE_KEY_A}. */
    public static final Object FEATURE_KEY_B = "app.labeling.LabelDataKeys.FEATURE_KEY_B";

    private LabelDataKeys() {
    }
}
