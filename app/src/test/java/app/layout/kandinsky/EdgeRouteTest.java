/*
 * Checks a new EdgeRoute's defaults, cost 10 and length -2, and that after three edges the length
 * is 1, the edge count less 2. toString lists each edge as source>target, then = with the bend
 * index, then the cost in brackets.
 */
package app.layout.kandinsky;

import static org.junit.Assert.*;

import org.junit.Test;

public class EdgeRouteTest {
    @Test
    public void costLengthAndText() {
        B.D.D g = new B.D.D();
        B.D.Y a = g.createNode(), b = g.createNode();
        EdgeRoute route = new EdgeRoute();
        assertEquals(Integer.valueOf(10), route.getCost());
        assertEquals(-2, route.length());
        route.addEdge(g.createEdge(a, b));
        route.addEdge(g.createEdge(b, a));
        route.addEdge(g.createEdge(a, b));
        route.setBendIndex(4);
        route.setCost(7);
        assertEquals(1, route.length());
        assertEquals("v0>v1 v1>v0 v0>v1 =4[7]", route.toString());
    }
}
