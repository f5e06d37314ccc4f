// Stand-in for the outside type (not named in the router's code) that the embedding's Q() gives
// and that the field V of B.C.B.F.H holds: the darts of a graph, each undirected edge being an
// edge and its reverse, and the order of the in-edges around each node.
package B.C.I;

import B.D.H;
import B.D.Z;
import java.util.ArrayDeque;
import java.util.HashMap;
import java.util.Map;

/** Reverse, mirror and next-around-node relations of a graph whose edges come in pairs. */
public class EdgeOrder {
    private final Map<H, H> reverse = new HashMap<>();
    private final Map<H, Boolean> mirror = new HashMap<>();

    /**
     * Pairs each edge u&gt;v with an unpaired edge v&gt;u; the later-made edge of a pair is the
     * mirror.
     */
    public EdgeOrder(B.D.D graph) {
        Map<String, ArrayDeque<H>> open = new HashMap<>();
        Z c = graph.edges();
        while (c.C()) {
            H e = c.P();
            ArrayDeque<H> partners = open.get(e.W().R() + ">" + e.U().R());
            if (partners != null && !partners.isEmpty()) {
                H r = partners.poll();
                reverse.put(e, r);
                reverse.put(r, e);
                mirror.put(e, true);
            } else {
                open.computeIfAbsent(e.U().R() + ">" + e.W().R(), k -> new ArrayDeque<>()).add(e);
            }
            c.B();
        }
    }

    /** The in-edge after e around e's target, in the target's in-edge order (cyclic). */
    public H C(H e) {
        Z c = e.W().B(e);
        c.O();
        return c.P();
    }

    /** The reverse of e. */
    public H H(H e) { return reverse.get(e); }

    /** Whether e is the mirror (later-made) edge of its pair. */
    public boolean E(H e) { return mirror.containsKey(e); }
}
