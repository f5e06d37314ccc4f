/*
 * Checks PolygonRegion. regionOf sorts points into inside, on and outside for a convex and a
 * concave polygon, each given in both windings. The constructor's second argument decides whether
 * the input winding is kept, and sideOf follows the winding the region ends with.
 * intersectionsWith returns the crossings of a segment with the edges. All points come from one
 * OrientationPredicate, which the regions also use.
 */
package geom.region;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class PolygonRegionTest {

    private final OrientationPredicate ops = new OrientationPredicate();

    private Object[] points(double... xy) {
        Object[] p = new Object[xy.length / 2];
        for (int i = 0; i < p.length; i++)
            p[i] = ops.createPoint(xy[2 * i], xy[2 * i + 1]);
        return p;
    }

    /**
     * Every point, given as x, y pairs, must fall on the given side.
     */
    private void assertRegions(PolygonRegion region, int side, double... xy) {
        for (Object p : points(xy))
            assertEquals(side, region.regionOf(p));
    }

    /**
     * Reversing the vertex order flips the winding, so each shape is tested both ways.
     */
    private Object[] reversed(Object[] v) {
        Object[] r = new Object[v.length];
        for (int i = 0; i < v.length; i++)
            r[i] = v[v.length - 1 - i];
        return r;
    }

    @Test
    public void regionsOfSquareAndConcaveShapeInBothWindings() {
        Object[] square = points(0, 0, 2, 0, 2, 2, 0, 2);
        // An L shape: the 4 by 4 square without the quarter where both x and y exceed 2, with the
        // reflex corner at (2, 2).
        Object[] ell = points(0, 0, 4, 0, 4, 2, 2, 2, 2, 4, 0, 4);
        for (Object[] v : new Object[][] {square, reversed(square)}) {
            PolygonRegion r = new PolygonRegion(v, false, ops);
            assertRegions(r, PolygonRegion.SIDE_INSIDE, 1, 1, 0.5, 1.5);
            assertRegions(r, PolygonRegion.SIDE_ON, 2, 1, 1, 0, 0, 1, 1, 2, 0, 0, 2, 2);
            assertRegions(r, PolygonRegion.SIDE_OUTSIDE, 3, 1, -1, 1, 1, 3, 1, -0.5, 5, 5);
        }
        for (Object[] v : new Object[][] {ell, reversed(ell)}) {
            PolygonRegion r = new PolygonRegion(v, false, ops);
            assertRegions(r, PolygonRegion.SIDE_INSIDE, 1, 1, 1, 3, 3, 1, 1, 2, 2, 1);
            // (2, 3) and (3, 2) lie on the two edges of the notch that meet at the reflex corner.
            assertRegions(r, PolygonRegion.SIDE_ON, 2, 3, 3, 2, 4, 1, 2, 2, 4, 0, 0, 4, 2, 4);
            // (3, 3) and (2.5, 2.5) lie in the cut-out quarter, so they are outside even though
            // they are inside the bounding box.
            assertRegions(r, PolygonRegion.SIDE_OUTSIDE, 3, 3, 2.5, 2.5, 5, 1, 1, 5, -1, -1);
        }
    }

    @Test
    public void windingIsKeptOnlyWhenReverseIsSetAndSideOfFollowsIt() {
        Object[] square = points(0, 0, 2, 0, 2, 2, 0, 2);
        Object in = ops.createPoint(1, 1), out = ops.createPoint(3, 3), on = ops.createPoint(2, 1);
        PolygonRegion kept = new PolygonRegion(square, true, ops);
        PolygonRegion keptReversed = new PolygonRegion(reversed(square), true, ops);
        PolygonRegion clockwise = new PolygonRegion(reversed(square), false, ops);
        // Without the flag, both windings come out CLOCKWISE. With it, the given order is reported
        // as is, and this vertex order counts as CLOCKWISE.
        assertEquals(PolygonRegion.CLOCKWISE, kept.getOrientation());
        assertEquals(PolygonRegion.COUNTER_CLOCKWISE, keptReversed.getOrientation());
        assertEquals(PolygonRegion.CLOCKWISE, clockwise.getOrientation());
        assertEquals(1, kept.sideOf(in));
        assertEquals(-1, kept.sideOf(out));
        assertEquals(-1, keptReversed.sideOf(in));
        assertEquals(1, keptReversed.sideOf(out));
        // sideOf gives 1 for the inside of a CLOCKWISE region, and the sign flips for
        // COUNTER_CLOCKWISE; a boundary point gives 0 either way.
        assertEquals(0, keptReversed.sideOf(on));
        assertEquals(1, clockwise.sideOf(in));
    }

    @Test
    public void intersectionsWithSegmentAreTheCrossingsWithTheEdges() {
        PolygonRegion ell = new PolygonRegion(points(0, 0, 4, 0, 4, 2, 2, 2, 2, 4, 0, 4), false, ops);
        Object[] across = points(1, 3, 5, 1);
        // The segment from (1, 3) to (5, 1) lies on y = 3.5 - x / 2. It crosses the edge x = 2 at
        // y 2.5, the edge y = 2 at x 3 and the edge x = 4 at y 1.5.
        Object[] x = ell.intersectionsWith(ops.createSegment(across[0], across[1]));
        assertEquals(3, x.length);
        double[] xs = new double[3];
        for (int i = 0; i < 3; i++) {
            // Results are homogeneous, so each coordinate is divided by W; their order is not
            // fixed, hence the sort.
            HomogeneousPoint p = (HomogeneousPoint) x[i];
            xs[i] = p.getX() / p.getW();
            assertEquals(3.5 - xs[i] / 2, p.getY() / p.getW(), 1e-12);
        }
        java.util.Arrays.sort(xs);
        assertEquals(2, xs[0], 1e-12);
        assertEquals(3, xs[1], 1e-12);
        assertEquals(4, xs[2], 1e-12);
        // A segment with x from 5 to 6 stays right of the polygon, which ends at x 4, so there is
        // no crossing and the array is empty.
        assertEquals(0, ell.intersectionsWith(ops.createSegment(points(5, 0)[0], points(6, 9)[0])).length);
    }
}
