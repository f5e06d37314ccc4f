package app.graph;

/**
 * A list of nodes (and of other objects kept beside them, such as node pairs).
 */
public class NodeList extends NodeList2 {

    public NodeList() {
    }

    /** Copies the nodes the cursor runs over, from its first on. */
    public NodeList(NodeCursor cursor) {
        addAll(cursor);
    }

    public void addAll(NodeCursor cursor) {
        for (cursor.toFirst(); cursor.ok(); cursor.next()) {
            add(cursor.node());
        }
    }

    public void addFirst(Node node) {
        insertBefore(node, firstCell());
    }

    public void addLast(Node node) {
        add(node);
    }

    public void append(Node node) {
        add(node);
    }

    public void appendNode(Node node) {
        add(node);
    }

    public NodeCursor nodes() {
        return new ListCursor(this, null);
    }

    public NodeCursor cursor() {
        return nodes();
    }

    public Node firstNode() {
        return isEmpty() ? null : (Node) firstCell().getInfo();
    }

    public Node lastNode() {
        return (Node) last();
    }

    /** Removes the first node and returns it. */
    public Node popNode() {
        return (Node) pop();
    }

    /** Removes the last node and returns it. */
    public Node removeLast() {
        Node node = lastNode();
        removeCell(lastCell());
        return node;
    }
}
