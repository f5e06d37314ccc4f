package app.layout.grouping;

import app.graph.Node;
import app.graph.NodeCursor;
import app.labeling.Graph;
import app.labeling.LayoutGraphCopy;
import app.labeling.Layouter;
import app.labeling.cache.LabelCache;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * Runs a LayoutConfiguration on a graph. It makes one ForceNode per node, a disc at the node's
 * centre, runs the initializers, then moves the nodes that are not fixed for {@link #ROUNDS}
 * rounds: each round a node takes the displacements of the registered components and of the
 * components its sources hand it, each times its weight, divided by the node's weight. The sum
 * of the DEFAULT_MODE displacements is capped at a step that starts at the mean radius and falls
 * to 0 over the run; REGION_MODE displacements are added after the cap. The new centres are
 * written back, the stages run, the force nodes take the centres the stages leave, and the
 * disposers run.
 */
public class ForceLayouter {
    /** The number of rounds of a run. */
    static final int ROUNDS = 100;

    private final LayoutConfiguration configuration;
    private final Map<Object, ForceNode> forceNodes = new HashMap<>();

    public ForceLayouter(LayoutConfiguration configuration) {
        this.configuration = configuration;
    }

    /**
     * The force node of a node of the graph of the last run, or, when that graph was a
     * LayoutGraphCopy, of a node of its original; null for any other object.
     */
    public ForceNode getForceNode(Object node) {
        return forceNodes.get(node);
    }

    /**
     * Lays out the graph. Throws IllegalStateException when a feature that a configured one
     * depends on is not configured.
     */
    public void doLayout(Graph graph) {
        for (Class dependency : configuration.dependencies) {
            if (configuration.features.stream().noneMatch(dependency::isInstance)) {
                throw new IllegalStateException("Missing feature " + dependency.getName());
            }
        }
        forceNodes.clear();
        List<ForceNode> nodes = new ArrayList<>();
        double step = 0;
        for (NodeCursor nc = graph.nodes(); nc.ok(); nc.next()) {
            Node n = nc.node();
            ForceNode fn = new ForceNode(n, graph.getCenterX(n), graph.getCenterY(n),
                    Math.hypot(graph.getWidth(n), graph.getHeight(n)) / 2);
            nodes.add(fn);
            forceNodes.put(n, fn);
            if (graph instanceof LayoutGraphCopy) {
                forceNodes.put(((LayoutGraphCopy) graph).getOriginalNode(n), fn);
            }
            step += fn.getRadius();
        }
        step = Math.max(1, step / Math.max(1, nodes.size()));
        if (!LabelCache.isFlat(graph)) {
            LabelCache table = new LabelCache(graph);
            for (ForceNode fn : nodes) {
                fn.parent = forceNodes.get(table.getParent(fn.getNode()));
            }
            table.dispose();
        }
        GroupingData grouping = new GroupingData(graph);
        IterationContext context = new IterationContext(graph, nodes, forceNodes, grouping, new Random(0));
        for (GroupInitializer initializer : configuration.initializers) {
            initializer.initialize(context, grouping);
        }

        MutableVector3 region = new MutableVector3();
        MutableVector3 holder = new MutableVector3();
        for (int round = 0; round < ROUNDS; round++) {
            double progress = round / (double) ROUNDS;
            double cap = step * (1 - progress);
            context.update();
            for (ForceNode fn : nodes) {
                GroupingData.NodeInfo info = grouping.getNodeInfo(fn.getNode());
                MutableVector3 move = fn.step;
                move.clear();
                if (info.isFixed()) {
                    continue;
                }
                region.clear();
                List<ForceComponent> components = new ArrayList<>(configuration.forces);
                for (GroupingSource source : configuration.sources) {
                    components.addAll(source.getGroupMembers(fn, context));
                }
                for (ForceComponent c : components) {
                    if (c.getWeight() == 0 || !c.getRange().contains(progress)) {
                        continue;
                    }
                    holder.clear();
                    Vector3 f = c.getModel().computeForce(fn, context, holder);
                    MutableVector3 sum = c.getMode() == ForceComponent.REGION_MODE ? region : move;
                    sum.set(sum.getX() + f.getX() * c.getWeight(), sum.getY() + f.getY() * c.getWeight(), 0);
                }
                move.scale(1 / info.getWeight());
                double length = Math.hypot(move.getX(), move.getY());
                if (length > cap) {
                    move.scale(cap / length);
                }
                move.set(move.getX() + region.getX() / info.getWeight(),
                        move.getY() + region.getY() / info.getWeight(), 0);
            }
            for (ForceNode fn : nodes) {
                fn.position.set(fn.getX() + fn.step.getX(), fn.getY() + fn.step.getY(), 0);
            }
        }

        for (ForceNode fn : nodes) {
            graph.setCenter(fn.getNode(), fn.getX(), fn.getY());
        }
        for (Layouter stage : configuration.stages) {
            if (stage.canLayout(graph)) {
                stage.doLayout(graph);
            }
        }
        for (ForceNode fn : nodes) {
            fn.position.set(graph.getCenterX(fn.getNode()), graph.getCenterY(fn.getNode()), 0);
        }
        for (GroupInitializer disposer : configuration.disposers) {
            disposer.initialize(context, grouping);
        }
    }
}
