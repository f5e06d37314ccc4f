// Stand-in for the obfuscated outside class B.D.G: a cursor over a list of objects.
package B.D;

import java.util.List;

/** Object cursor over a fixed list. */
public class G {
    private final List<?> list;
    private int pos;

    G(List<?> list) { this.list = list; }

    public boolean C() { return pos < list.size(); }

    /** The current object. */
    public Object D() { return C() ? list.get(pos) : null; }

    public void B() { pos++; }
}
