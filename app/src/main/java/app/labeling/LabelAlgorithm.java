package app.labeling;

/**
 * Base of the layout stages that keep their core layouter themselves. Without a core layouter
 * the core accepts any graph and running it does nothing.
 */
public abstract class LabelAlgorithm implements LayoutStage {

    private Layouter coreLayouter;

    protected LabelAlgorithm() {
    }

    protected LabelAlgorithm(Layouter coreLayouter) {
        this.coreLayouter = coreLayouter;
    }

    public Layouter getCoreLayouter() {
        return coreLayouter;
    }

    public void setCoreLayouter(Layouter layouter) {
        this.coreLayouter = layouter;
    }

    /** Whether the core layouter can lay out the graph; true when there is none. */
    protected boolean canLayoutCore(Graph graph) {
        return coreLayouter == null || coreLayouter.canLayout(graph);
    }

    /** Runs the core layouter on the graph, if there is one. */
    protected void doLayoutCore(Graph graph) {
        if (coreLayouter != null) {
            coreLayouter.doLayout(graph);
        }
    }
}
