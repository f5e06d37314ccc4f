// Stand-in for the obfuscated outside class B.C.I.Y: a cursor over the faces of an embedding.
package B.C.I;

import java.util.List;

/** Face cursor over a fixed list. */
public class Y {
    private final List<N> faces;
    private int pos;

    Y(List<N> faces) { this.faces = faces; }

    public boolean C() { return pos < faces.size(); }

    /** The current face. */
    public N J() { return C() ? faces.get(pos) : null; }

    public void B() { pos++; }
}
