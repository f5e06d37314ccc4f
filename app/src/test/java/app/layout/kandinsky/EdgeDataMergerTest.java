/*
 * Checks EdgeDataMerger on a path of three nodes with two opposite edges per pair. A mark on d1
 * makes I() move the list held for d0 over to d2. The first call hands over the list itself, and
 * the second joins a list onto the one d2 already holds.
 */
package app.layout.kandinsky;

import static org.junit.Assert.*;

import java.util.ArrayList;
import java.util.Arrays;
import org.junit.Test;

public class EdgeDataMergerTest {
    @Test
    public void markedEdgeDataGoesToTheNextEdgeOfItsPath() {
        // path 0-1-2 as darts 0>1, 1>0 (mirror), 1>2, 2>1 (mirror)
        EdgeDataMerger step = new EdgeDataMerger();
        step.W = new B.D.D();
        B.D.Y[] v = {step.W.createNode(), step.W.createNode(), step.W.createNode()};
        B.D.H d0 = step.W.createEdge(v[0], v[1]), d1 = step.W.createEdge(v[1], v[0]);
        B.D.H d2 = step.W.createEdge(v[1], v[2]);
        step.W.createEdge(v[2], v[1]);
        step.V = new B.C.I.EdgeOrder(step.W);
        step.X = new B.C.B.F.EdgeMarks(4);
        // There is one mark per edge, four in all, indexed by a().
        step.Y = step.W.createEdgeMap();

        ArrayList<String> a = new ArrayList<>(Arrays.asList("a"));
        step.Y.A(d0, a);
        // d1 is the edge opposite d0.
        step.X.D()[d1.a()] = true;
        step.I();
        assertSame(a, step.Y.D(d2)); // handed over: the partner had none
        assertNull(step.Y.D(d0));
        assertFalse(step.X.D()[d1.a()]); // the base step ran
        assertFalse(step.S);

        step.Y.A(d0, new ArrayList<>(Arrays.asList("b")));
        step.X.D()[d1.a()] = true;
        step.I();
        // The earlier entry stays first and the new one follows.
        assertEquals(Arrays.asList("a", "b"), step.Y.D(d2));
        assertNull(step.Y.D(d0));
    }
}
