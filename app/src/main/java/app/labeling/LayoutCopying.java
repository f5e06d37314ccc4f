package app.labeling;

import app.graph.Edge;
import app.graph.GraphMapRegistry;
import app.graph.Node;
import app.util.GraphCopier.GraphCopyFactory;

import java.util.Iterator;
import java.util.Map;

/**
 * Copying of layout graphs.
 */
public class LayoutCopying {

    /**
     * Copies into a {@link DefaultLayoutGraph}: nodes and edges are made plainly, and the node
     * and edge layouts of mapped elements are copied with the data.
     */
    public static class LayoutCopyFactory implements GraphCopyFactory {

        public Node copyNode(GraphMapRegistry copy, Node original) {
            return copy.createNode();
        }

        public Edge copyEdge(GraphMapRegistry copy, Node source, Node target, Edge original) {
            return copy.createEdge(source, target);
        }

        public GraphMapRegistry createGraph() {
            return new DefaultLayoutGraph();
        }

        /** Without the element mapping there is nothing to copy. */
        public void copyData(GraphMapRegistry original, GraphMapRegistry copy) {
        }

        public void copyData(GraphMapRegistry original, GraphMapRegistry copy, Map originalToCopy,
                Map copyToOriginal) {
            Graph from = (Graph) original;
            DefaultLayoutGraph to = (DefaultLayoutGraph) copy;
            for (Iterator it = originalToCopy.entrySet().iterator(); it.hasNext();) {
                Map.Entry entry = (Map.Entry) it.next();
                if (entry.getKey() instanceof Node) {
                    to.setLayout((Node) entry.getValue(),
                            new NodeLayoutImpl(from.getLayout((Node) entry.getKey())));
                } else {
                    to.setLayout((Edge) entry.getValue(),
                            new EdgeLayoutImpl(from.getLayout((Edge) entry.getKey())));
                }
            }
        }
    }
}
