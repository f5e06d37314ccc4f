// Stand-in for the obfuscated outside class B.D.Y: a node of B.D.D with its in- and out-edges.
package B.D;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/** A node of a {@link D}; its in-edges keep an order that an embedding may set. */
public class Y {
    private final int index;
    final List<H> in = new ArrayList<>();
    final List<H> out = new ArrayList<>();

    Y(int index) { this.index = index; }

    /** Cursor over the in-edges. */
    public Z H() { return new Z(in); }

    /** Cursor over the in-edges, standing on the given one. */
    public Z B(H edge) {
        Z c = new Z(in);
        c.at(in.indexOf(edge));
        return c;
    }

    /** Out-degree. */
    public int O() { return out.size(); }

    /** In-degree. */
    public int C() { return in.size(); }

    /** First out-edge, or null. */
    public H Q() { return out.isEmpty() ? null : out.get(0); }

    /** First in-edge, or null. */
    public H L() { return in.isEmpty() ? null : in.get(0); }

    /** Index in its graph. */
    public int R() { return index; }

    /** Puts the in-edges in the given order (an embedding's rotation). */
    public void sortInEdges(Comparator<? super H> order) { in.sort(order); }

    @Override
    public String toString() { return "v" + index; }
}
