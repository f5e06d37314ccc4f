package app.labeling;

/**
 * A test run on a graph, for example on the part of it left visible by a
 * {@link DataProviderHider}.
 */
public interface GraphFilter {

    /** Data provider key: a boolean per node telling whether it is visible. */
    Object VISIBILITY_DPKEY = "app.labeling.GraphFilter.VISIBILITY_DPKEY";

    boolean test(Graph graph);
}
