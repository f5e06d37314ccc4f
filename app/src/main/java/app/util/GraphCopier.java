package app.util;

import app.graph.Edge;
import app.graph.GraphMapRegistry;
import app.graph.Node;

import java.util.Map;

/**
 * The factories through which a graph and its data are copied.
 */
public class GraphCopier {

    /** Makes the copies of single nodes and edges in the copy graph. */
    public interface CopyFactory {

        Node copyNode(GraphMapRegistry copy, Node original);

        Edge copyEdge(GraphMapRegistry copy, Node source, Node target, Edge original);
    }

    /** Also makes the copy graph and copies the data of the elements. */
    public interface GraphCopyFactory extends CopyFactory {

        GraphMapRegistry createGraph();

        void copyData(GraphMapRegistry original, GraphMapRegistry copy);

        void copyData(GraphMapRegistry original, GraphMapRegistry copy, Map originalToCopy,
                Map copyToOriginal);
    }
}
