package app.labeling;

/**
 * Data provider keys under which a graph hands out the free labels of its nodes and edges.
 */
public final class GraphDataKeys {

    /** Per node: its labels as a {@link Label} array. */
    public static final Object NODE_LABELS = "app.labeling.GraphDataKeys.NODE_LABELS";

    /** Per edge: its labels as a {@link Label} array. */
    public static final Object EDGE_LABELS = "app.labeling.GraphDataKeys.EDGE_LABELS";

    /**
     * Per edge: its blocking value, held in an {@link app.graph.EdgeMap}; an edge that replaces
     * another gets the value of the edge it replaces.
     */
    public static final Object EDGE_BLOCKING_KEY = "app.labeling.GraphDataKeys.EDGE_BLOCKING_KEY";

    private GraphDataKeys() {
    }
}
