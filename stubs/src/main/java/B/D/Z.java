// Stand-in for the obfuscated outside class B.D.Z: a cursor over a list of edges.
package B.D;

import java.util.List;

/** Edge cursor over a fixed list; it starts on the first edge. */
public class Z {
    private final List<H> list;
    private int pos;

    Z(List<H> list) { this.list = list; }

    void at(int i) { pos = i; }

    /** Whether the cursor stands on an edge. */
    public boolean C() { return pos >= 0 && pos < list.size(); }

    /** The current edge, or null. */
    public H P() { return C() ? list.get(pos) : null; }

    /** Steps to the next edge. */
    public void B() { pos++; }

    /** Moves to the last edge. */
    public void A() { pos = list.size() - 1; }

    /** Moves to the first edge. */
    public void E() { pos = 0; }

    /** Steps to the next edge, from the last back to the first. */
    public void O() { pos = list.isEmpty() ? 0 : (pos + 1) % list.size(); }

    /** Number of edges. */
    public int F() { return list.size(); }
}
