// Stand-in for the obfuscated outside class B.C.I.N: a face of a planar embedding.
package B.C.I;

import B.D.H;
import java.util.List;

/** A face: the entries (in-edges) on its boundary, in walking order. */
public class N {
    private final B.D.A entries = new B.D.A();

    N(List<H> entries) { this.entries.addAll(entries); }

    /** Cursor over the boundary entries; its size F() is the face degree. */
    public B.D.Z A() { return entries.P(); }
}
