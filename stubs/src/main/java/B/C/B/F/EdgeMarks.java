// Stand-in for the outside type (not named in the code) of the field X of B.C.B.F.H: one mark per
// edge index.
package B.C.B.F;

/** Marks of edges, by edge index. */
public class EdgeMarks {
    private final boolean[] marks;

    public EdgeMarks(int edgeCount) { marks = new boolean[edgeCount]; }

    /** The marks, indexed by edge index; writes go through. */
    public boolean[] D() { return marks; }
}
