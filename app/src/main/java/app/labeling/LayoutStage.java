package app.labeling;

/**
 * A layouter that wraps a core layouter and runs it as part of its own layout.
 */
public interface LayoutStage extends Layouter {

    Layouter getCoreLayouter();

    void setCoreLayouter(Layouter layouter);
}
