package app.layout.grouping;

import app.graph.Node;
import app.labeling.Graph;

import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * What the force models and initializers see of a run: its random numbers, the layout as a whole
 * and, inside this package, the force nodes and the grouping data.
 */
public class IterationContext {

    /** The layout as a whole, brought up to date at the start of each round. */
    public static class LayoutData {
        private final Graph graph;
        final MutableVector3 center = new MutableVector3();
        double radius;
        double currentRadius;

        LayoutData(Graph graph) {
            this.graph = graph;
        }

        public Graph getGraph() {
            return graph;
        }

        /** The mean of the node centres. */
        public Vector3 getCenter() {
            return center;
        }

        /** The desired radius: that of a disc as large as the nodes' discs together. */
        public double getRadius() {
            return radius;
        }

        /** The largest distance of a node centre from the centre. */
        public double getCurrentRadius() {
            return currentRadius;
        }
    }

    private final Random random;
    private final LayoutData layoutData;
    final List<ForceNode> nodes;
    final Map<Object, ForceNode> forceNodes;
    final GroupingData grouping;

    IterationContext(Graph graph, List<ForceNode> nodes, Map<Object, ForceNode> forceNodes,
                     GroupingData grouping, Random random) {
        this.layoutData = new LayoutData(graph);
        this.nodes = nodes;
        this.forceNodes = forceNodes;
        this.grouping = grouping;
        this.random = random;
        double area = 0;
        for (ForceNode n : nodes) {
            area += n.getRadius() * n.getRadius();
        }
        layoutData.radius = Math.sqrt(area);
    }

    public Random getRandom() {
        return random;
    }

    public LayoutData getLayoutData() {
        return layoutData;
    }

    ForceNode forceNode(Node node) {
        return forceNodes.get(node);
    }

    /** Sets the centre and the current radius from the node positions. */
    void update() {
        double x = 0;
        double y = 0;
        for (ForceNode n : nodes) {
            x += n.getX() / nodes.size();
            y += n.getY() / nodes.size();
        }
        layoutData.center.set(x, y, 0);
        double r = 0;
        for (ForceNode n : nodes) {
            r = Math.max(r, Math.hypot(n.getX() - x, n.getY() - y));
        }
        layoutData.currentRadius = r;
    }
}
