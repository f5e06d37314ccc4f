// Stand-in for the obfuscated outside class B.C.B.F.G: the orthogonal-layout context handed to
// node models: a layout graph and, for the nodes it places, their port counts on four sides.
package B.C.B.F;

import java.util.HashMap;
import java.util.Map;

/** Orthogonal-layout context of a node model. */
public class G {
    private final B.C.K_2 graph;
    private final Map<B.D.Y, int[][]> sides = new HashMap<>();

    public G(B.C.K_2 graph) { this.graph = graph; }

    /** The layout graph. */
    public B.D.D T() { return graph; }

    /** Gives v its port counts: four sides, three counts each. v is then a node the context places. */
    public void setSides(B.D.Y v, int[][] counts) { sides.put(v, counts); }

    /** Whether the context places v. */
    public boolean E(B.D.Y v) { return sides.containsKey(v); }

    /** The port counts of v on its four sides. */
    public int[][] D(B.D.Y v) { return sides.get(v); }
}
