// Stand-in for the outside planar embedding that the bend router's field embedding holds (its
// class is not named in the router's code): the order of the edges around each node taken from
// node positions, the faces traced from it with the outer face, and per-edge values the router
// stores (a bend count and the applied bend strings).
package B.C.I;

import B.D.H;
import B.D.Z;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * A planar embedding of a graph whose edges come in reverse pairs. Each in-edge e of a node v
 * stands for the angle at v between the in-edge before e and e (counter-clockwise order); J(e) is
 * the face that holds this angle.
 */
public class Embedding {
    private final B.D.D graph;
    private final EdgeOrder order;
    private final List<N> faces = new ArrayList<>();
    private final Map<H, N> faceOf = new HashMap<>();
    private N outer;
    private final Map<H, Integer> counts = new HashMap<>();
    private final Map<H, String> bends = new HashMap<>();
    private final Set<B.D.Y> special = new HashSet<>(), vertices = new HashSet<>();

    /** Orders the in-edges of each node counter-clockwise by position; pos[i] is node i's (x, y). */
    public Embedding(B.D.D graph, double[][] pos) {
        this.graph = graph;
        B.D.E nodes = graph.nodes();
        while (nodes.C()) {
            double[] at = pos[nodes.N().R()];
            nodes.N().sortInEdges((e, f) -> Double.compare(angle(at, pos[e.U().R()]), angle(at, pos[f.U().R()])));
            nodes.B();
        }
        order = new EdgeOrder(graph);
        double least = Double.POSITIVE_INFINITY;
        Z c = graph.edges();
        while (c.C()) {
            H e = c.P();
            if (!faceOf.containsKey(e)) {
                List<H> boundary = new ArrayList<>();
                double area = 0;
                for (H d = e; boundary.isEmpty() || d != e; d = order.C(order.H(d))) {
                    boundary.add(d);
                    double[] a = pos[d.U().R()], b = pos[d.W().R()];
                    area += a[0] * b[1] - b[0] * a[1];
                }
                N f = new N(boundary);
                faces.add(f);
                for (H d : boundary) faceOf.put(d, f);
                // inner faces run one way round and the outer face the other
                if (area < least) {
                    least = area;
                    outer = f;
                }
            }
            c.B();
        }
    }

    private static double angle(double[] from, double[] to) {
        return Math.atan2(to[1] - from[1], to[0] - from[0]);
    }

    /** Cursor over the faces. */
    public Y A() { return new Y(faces); }

    /** The reverse of e. */
    public H A(H e) { return order.H(e); }

    /**
     * Applies bend strings: stores the string of every edge of the graph. first is the graph's
     * first edge (null when it has none); B.C.B.F.B_2.C, the mode the router passes, stores the
     * strings as given.
     */
    public void A(B.D.J bendStrings, H first, int mode) {
        if (first == null) return;
        Z c = graph.edges();
        while (c.C()) {
            H e = c.P();
            bends.put(e, (String) bendStrings.D(e));
            c.B();
        }
    }

    /** The bend string applied to e, or null if none was applied. */
    public String getBends(H e) { return bends.get(e); }

    /** Stores the bend count (angle) of e. */
    public void B(H e, int count) { counts.put(e, count); }

    /** The stored bend count of e, 0 if unset. */
    public int E(H e) { return counts.getOrDefault(e, 0); }

    /** The outer face. */
    public N C() { return outer; }

    /** Whether v was marked special (no angle beyond 90 degrees at its port-to-face edges). */
    public boolean H(B.D.Y v) { return special.contains(v); }

    /** Whether v was marked a vertex node whose edges are grouped in cells. */
    public boolean I(B.D.Y v) { return vertices.contains(v); }

    public void markSpecial(B.D.Y v) { special.add(v); }

    public void markVertex(B.D.Y v) { vertices.add(v); }

    /** The face holding the angle of entry e. */
    public N J(H e) { return faceOf.get(e); }

    /** A new face map. */
    public D N() { return new D(); }

    /** The edge order; its C(e) is the next in-edge around e's target. */
    public EdgeOrder Q() { return order; }
}
