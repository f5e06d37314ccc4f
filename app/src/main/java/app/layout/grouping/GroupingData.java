package app.layout.grouping;

import app.graph.Edge;
import app.graph.Node;
import app.labeling.Graph;

import java.util.HashMap;
import java.util.Map;

/**
 * What the initializers know and set about the nodes and edges of the graph being laid out.
 */
public class GroupingData {

    /** A member of a group, as a movement strategy sees it. */
    public interface Member {
    }

    /** Per node: its weight (a heavier node moves less) and whether it is fixed. */
    public static class NodeInfo {
        private double weight = 1.0;
        private boolean fixed;

        public double getWeight() {
            return weight;
        }

        public void setWeight(double weight) {
            this.weight = weight;
        }

        public boolean isFixed() {
            return fixed;
        }

        public void setFixed(boolean fixed) {
            this.fixed = fixed;
        }
    }

    /** Per edge: its desired length, 0 while none is set. */
    public static class EdgeInfo {
        private double length;

        public double getLength() {
            return length;
        }

        public void setLength(double length) {
            this.length = length;
        }
    }

    private final Graph graph;
    private final Map<Node, NodeInfo> nodeInfos = new HashMap<>();
    private final Map<Edge, EdgeInfo> edgeInfos = new HashMap<>();

    GroupingData(Graph graph) {
        this.graph = graph;
    }

    public Graph getGraph() {
        return graph;
    }

    public NodeInfo getNodeInfo(Node node) {
        return nodeInfos.computeIfAbsent(node, n -> new NodeInfo());
    }

    public EdgeInfo getEdgeInfo(Edge edge) {
        return edgeInfos.computeIfAbsent(edge, e -> new EdgeInfo());
    }
}
