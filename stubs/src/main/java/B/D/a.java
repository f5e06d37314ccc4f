// Stand-in for the obfuscated outside class B.D.a: a list of objects (the router keeps a node's
// cells in one).
package B.D;

import java.util.ArrayList;

/** A list of objects with a cursor. */
public class a extends ArrayList<Object> {
    /** Cursor over the objects. */
    public G A() { return new G(this); }
}
