package app.labeling;

/**
 * Holds a graph filter and runs it on a graph.
 */
public class FilterSupport {

    private GraphFilter filter;

    public void setFilter(GraphFilter filter) {
        this.filter = filter;
    }

    public GraphFilter getFilter() {
        return filter;
    }

    /** Runs the filter, if one is set, on the graph as it stands. */
    public void updateGraph(Graph graph) {
        if (filter != null) {
            filter.test(graph);
        }
    }
}
