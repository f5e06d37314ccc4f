// Stand-in for the obfuscated outside class B.C.B.F.H: a step of an orthogonal layout that works
// on a graph W with its edge order V, per-edge data Y and edge marks X.
package B.C.B.F;

/**
 * A layout step. Its own work here: it takes the marks handed to it, clearing them, and sets S
 * when any edge was marked.
 */
public class H {
    /** Set by I() when the step found marked edges. */
    public boolean S;
    /** The marks, by edge index. */
    public EdgeMarks X;
    /** The graph. */
    public B.D.D W;
    /** Reverse, mirror and next-around-node relations of W's edges. */
    public B.C.I.EdgeOrder V;
    /** Per-edge data. */
    public B.D.J Y;

    /** Runs the step. */
    public void I() {
        boolean[] marks = X.D();
        S = false;
        for (int i = 0; i < marks.length; i++) {
            S |= marks[i];
            marks[i] = false;
        }
    }
}
