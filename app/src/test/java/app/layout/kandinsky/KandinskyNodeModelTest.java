/*
 * Checks KandinskyNodeModel built with 10. init sizes only the node given sides in the context, 15
 * by 15 here. The counters then read 2 for both nodes and 6 overall, and the overall value drops
 * to 2 once all sides are zero.
 */
package app.layout.kandinsky;

import static org.junit.Assert.*;

import org.junit.Test;

public class KandinskyNodeModelTest {
    @Test
    public void sizesPlacedNodesAndCountsPorts() {
        B.C.K_2 graph = new B.C.K_2();
        B.D.Y placed = graph.createNode(), other = graph.createNode();
        B.C.B.F.G context = new B.C.B.F.G(graph);
        int[][] sides = new int[4][3];
        // Side 3 gets the count 3 at index 2.
        sides[3][2] = 3;
        sides[1][1] = 9; // only counts at [i][0] and [i][2] matter
        context.setSides(placed, sides);
        KandinskyNodeModel model = new KandinskyNodeModel(10);
        assertEquals(0, model.A(placed));
        model.init(context);
        assertArrayEquals(new double[] {15, 15}, graph.getSize(placed), 0);
        assertNull(graph.getSize(other));
        assertEquals(2, model.A(placed));
        assertEquals(2, model.D(other));
        assertEquals(6, model.D(), 0);

        context.setSides(placed, new int[4][3]);
        model.init(context);
        assertEquals(2, model.D(), 0); // never below twice 1
    }
}
