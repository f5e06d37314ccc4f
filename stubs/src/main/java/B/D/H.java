// Stand-in for the obfuscated outside class B.D.H: a directed edge of B.D.D.
package B.D;

/** A directed edge of a {@link D}. */
public class H {
    private final Y source, target;
    private final int index;

    H(Y source, Y target, int index) {
        this.source = source;
        this.target = target;
        this.index = index;
    }

    /** Source node. */
    public Y U() { return source; }

    /** Target node. */
    public Y W() { return target; }

    /** Index in its graph. */
    public int a() { return index; }

    @Override
    public String toString() { return source + ">" + target; }
}
