package app.layout.kandinsky;

/**
 * A cell: a group of a node's in-edges. Its type() less offset() is the supply of the cell's network
 * node; cost() is the cost of the cell's gadget edges.
 */
public class Cell {
    private final int type;
    private final B.D.A edges;
    private final int cost;
    private final int offset;

    public Cell(int type, B.D.A edges, int cost, int offset) {
        this.type = type;
        this.edges = edges;
        this.cost = cost;
        this.offset = offset;
    }

    /** The cell type (0 and 2 have roles in the router). */
    public int type() { return type; }

    /** A new cursor over the cell's edges, on the first. */
    public B.D.Z edges() { return edges.P(); }

    /** The cost of the cell's gadget edges. */
    public int cost() { return cost; }

    /** The value subtracted from the type to give the cell's supply. */
    public int offset() { return offset; }
}
