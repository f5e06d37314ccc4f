// Stand-in for the obfuscated outside class B.C.K_2: a layout graph with node sizes.
package B.C;

import java.util.HashMap;
import java.util.Map;

/** A graph whose nodes have a width and a height. */
public class K_2 extends B.D.D {
    private final Map<B.D.Y, double[]> sizes = new HashMap<>();

    public void setSize(B.D.Y v, double width, double height) { sizes.put(v, new double[] {width, height}); }

    /** The size {width, height} of v, or null if none was set. */
    public double[] getSize(B.D.Y v) { return sizes.get(v); }
}
