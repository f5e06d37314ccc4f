/*
 * Keeps edges in the doubly linked list inherited from NodeList2, filling it one edge at a time,
 * from a cursor or from a collection, and reads them back through a cursor, the first edge,
 * popping or an array.
 */
package app.graph;

import java.util.Collection;
import java.util.Iterator;

/**
 * A list of edges.
 */
public class EdgeList extends NodeList2 {

    public EdgeList() {
    }

    /** Copies the edges the cursor runs over, from its first on. */
    public EdgeList(EdgeCursor cursor) {
        append(cursor);
    }

    public void addLast(Edge edge) {
        add(edge);
    }

    public void append(Edge edge) {
        add(edge);
    }

    public void append(EdgeCursor cursor) {
        // Rewinds the cursor first, so every edge it covers is copied whatever its position; the
        // cursor is left past its end.
        for (cursor.toFirst(); cursor.ok(); cursor.next()) {
            add(cursor.edge());
        }
    }

    public void addAll(Collection edges) {
        for (Iterator it = edges.iterator(); it.hasNext();) {
            add(it.next());
        }
    }

    public EdgeCursor edges() {
        // A null graph makes the cursor skip nothing, so it also runs over edges hidden or removed
        // since they were added.
        return new ListCursor(this, null);
    }

    public Edge firstEdge() {
        return isEmpty() ? null : (Edge) firstCell().getInfo();
    }

    /** Removes the first edge and returns it. */
    public Edge popEdge() {
        // Unlike firstEdge, an empty list gives no null here: pop reads the missing first cell and
        // throws.
        return (Edge) pop();
    }

    public Edge[] toEdgeArray() {
        Object[] objects = toArray();
        Edge[] edges = new Edge[objects.length];
        System.arraycopy(objects, 0, edges, 0, objects.length);
        return edges;
    }
}
