// Stand-in for the obfuscated outside class B.D.E: a cursor over the nodes of B.D.D.
package B.D;

import java.util.List;

/** Node cursor over a fixed list. */
public class E {
    private final List<Y> list;
    private int pos;

    E(List<Y> list) { this.list = list; }

    public boolean C() { return pos < list.size(); }

    /** The current node. */
    public Y N() { return C() ? list.get(pos) : null; }

    public void B() { pos++; }
}
