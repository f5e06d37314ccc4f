/*
 * Checks filteredOrientation, which gives 1 for a counter-clockwise turn, -1 for a clockwise turn
 * and 0 for collinear points. It also checks filterHits, which counts only the calls that the
 * floating-point filter settles. Calls whose determinant lies within the error bound, and every
 * call once filterEnabled is false, go to the exact test without adding to the count.
 */
package geom.region;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class OrientationPredicateTest {

    private final OrientationPredicate k = new OrientationPredicate();

    private Object p(double x, double y) {
        return k.createPoint(x, y);
    }

    @Test
    public void filterDecidesClearTurnsAndCollinearPoints() {
        assertEquals(1, k.filteredOrientation(p(0, 0), p(2, 0), p(1, 1)));
        assertEquals(-1, k.filteredOrientation(p(0, 0), p(1, 1), p(2, 0)));
        assertEquals(0, k.filteredOrientation(p(0, 0), p(1, 1), p(3, 3)));
        // Of the three calls, only the two clear turns count; the collinear triple has determinant
        // 0, so it goes to the exact test.
        assertEquals("a determinant within the error bound is left to the exact test", 2, k.filterHits);
    }

    @Test
    public void nearlyCollinearPointsFallBackToTheExactSign() {
        // x2*y3 - y2*x3 = 10^18 - (10^18 - 1) = 1, but 10^18 - 1 rounds to 10^18 in a double.
        Object a = p(0, 0), b = p(1e9, 1e9 + 1), c = p(1e9 - 1, 1e9);
        assertEquals(1, k.filteredOrientation(a, b, c));
        assertEquals(-1, k.filteredOrientation(a, c, b));
        assertEquals(0, k.filteredOrientation(a, b, p(2e9, 2e9 + 2)));
        // Small coordinates: the determinant 2^-53 lies within an error bound below 1.
        assertEquals(1, k.filteredOrientation(a, p(0.5, 0.5), p(1, 1 + Math.ulp(1.0))));
        assertEquals(0, k.filterHits);
        // With the filter off, even a clear turn is left to the exact test, and the counter stays
        // at 0.
        k.filterEnabled = false;
        assertEquals(-1, k.filteredOrientation(p(0, 0), p(1, 1), p(2, 0)));
        assertEquals(0, k.filterHits);
    }
}
