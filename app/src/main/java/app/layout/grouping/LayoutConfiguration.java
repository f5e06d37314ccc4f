package app.layout.grouping;

import app.labeling.Layouter;

import java.util.ArrayList;
import java.util.List;

/**
 * The parts a ForceLayouter runs, in the order they were added: initializers, forces, sources,
 * stages and disposers.
 */
public class LayoutConfiguration {
    final List<GroupingSettingsBase> features = new ArrayList<>();
    final List<Class> dependencies = new ArrayList<>();
    final List<GroupInitializer> initializers = new ArrayList<>();
    final List<ForceComponent> forces = new ArrayList<>();
    final List<GroupingSource> sources = new ArrayList<>();
    final List<Layouter> stages = new ArrayList<>();
    final List<GroupInitializer> disposers = new ArrayList<>();

    /** Run before the first round, in this order. */
    public void addInitializer(GroupInitializer initializer) {
        initializers.add(initializer);
    }

    /** Acts on every node in each round. */
    public void addForce(ForceComponent force) {
        forces.add(force);
    }

    /** Asked in each round for the further components of each node. */
    public void addSource(GroupingSource source) {
        sources.add(source);
    }

    public void removeSource(GroupingSource source) {
        sources.remove(source);
    }

    /** Runs on the graph after the positions are written back. */
    public void addStage(Layouter stage) {
        stages.add(stage);
    }

    /** Run at the end, in this order. */
    public void addDisposer(GroupInitializer disposer) {
        disposers.add(disposer);
    }
}
