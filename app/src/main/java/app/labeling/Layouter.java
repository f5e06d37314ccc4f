package app.labeling;

/**
 * Lays out a graph: answers whether it can, and does it.
 */
public interface Layouter {

    /** Data provider key: a boolean per edge (or node) telling whether it is selected. */
    Object SELECTION_KEY = "app.labeling.Layouter.SELECTION_KEY";

    boolean canLayout(Graph graph);

    void doLayout(Graph graph);
}
