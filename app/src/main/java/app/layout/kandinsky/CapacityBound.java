package app.layout.kandinsky;

import java.util.ArrayList;
import java.util.List;

/** A capacity bound on one network edge or on a bundle of them: their flows share it. */
class CapacityBound implements B.D.MinCostFlow.Bound {
    private final int capacity;
    private final List<B.D.H> edges = new ArrayList<>();

    CapacityBound(B.D.H edge, int capacity) {
        this(capacity);
        add(edge);
    }

    CapacityBound(int capacity) {
        this.capacity = capacity;
    }

    /** Adds an edge to the bundle. */
    void add(B.D.H edge) { edges.add(edge); }

    public int capacity() { return capacity; }

    public List<B.D.H> edges() { return edges; }
}
