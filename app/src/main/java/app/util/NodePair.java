package app.util;

import app.graph.Node;
import app.graph.NodeList;

/**
 * A node together with the list it is kept in.
 */
public final class NodePair {

    public final Node node;
    public final NodeList list;

    private NodePair(Node node, NodeList list) {
        this.node = node;
        this.list = list;
    }

    public static NodePair of(Node node, NodeList list) {
        return new NodePair(node, list);
    }
}
