package app.layout.edgerouting;

import app.graph.Node;

/**
 * Answers the routing data of each node of a graph, dummy nodes included.
 */
public interface NodeInfoMap {

    NodeInfo get(Node node);
}
