// Stand-in for the obfuscated outside class B.D.A: a list of edges.
package B.D;

import java.util.ArrayList;

/** A list of edges with an edge cursor. */
public class A extends ArrayList<H> {
    /** Cursor over the edges, on the first. */
    public Z P() { return new Z(this); }
}
