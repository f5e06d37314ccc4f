package geom.region;

import java.math.BigDecimal;
import java.util.Comparator;

/**
 * The plane geometry of {@link HomogeneousPoint}s: comparisons and the segment operations of
 * {@link PointOperations}. Comparisons and {@link #exactOrientation} are exact; {@link #orientation}
 * is the subclass's filtered test. Segments are two-element arrays (source, target).
 */
public abstract class GeometryKernel implements PointOperations {

    /** Whether {@link #filteredOrientation} may decide in floating point. */
    protected boolean filterEnabled = true;

    /** How many orientation tests the floating-point filter decided. */
    protected int filterHits;

    /** The relative rounding error of one double operation. */
    protected double epsilon = Math.ulp(1.0);

    private final Comparator<Object> xComparator = (a, b) -> compareRatio(
            ((HomogeneousPoint) a).getX(), ((HomogeneousPoint) a).getW(),
            ((HomogeneousPoint) b).getX(), ((HomogeneousPoint) b).getW());

    private final Comparator<Object> yComparator = (a, b) -> compareRatio(
            ((HomogeneousPoint) a).getY(), ((HomogeneousPoint) a).getW(),
            ((HomogeneousPoint) b).getY(), ((HomogeneousPoint) b).getW());

    private final Comparator<Object> comparator = yComparator.thenComparing(xComparator);

    /** The point (x, y) with weight 1. */
    public HomogeneousPoint createPoint(Coordinate x, Coordinate y) {
        return new HomogeneousPoint(x.value, y.value, 1);
    }

    /** The orientation of three points, decided by a filter that may fall back on the exact test. */
    public abstract int filteredOrientation(Object a, Object b, Object c);

    /**
     * The exact sign of (x1w2 - x2w1)(y1w3 - y3w1) - (y1w2 - y2w1)(x1w3 - x3w1), the determinant
     * that the filter estimates.
     */
    public int exactOrientation(Object o1, Object o2, Object o3) {
        HomogeneousPoint p1 = (HomogeneousPoint) o1;
        HomogeneousPoint p2 = (HomogeneousPoint) o2;
        HomogeneousPoint p3 = (HomogeneousPoint) o3;
        BigDecimal x1 = exact(p1.getX()), y1 = exact(p1.getY()), w1 = exact(p1.getW());
        BigDecimal x2 = exact(p2.getX()), y2 = exact(p2.getY()), w2 = exact(p2.getW());
        BigDecimal x3 = exact(p3.getX()), y3 = exact(p3.getY()), w3 = exact(p3.getW());
        BigDecimal a = x1.multiply(w2).subtract(x2.multiply(w1));
        BigDecimal b = y1.multiply(w3).subtract(y3.multiply(w1));
        BigDecimal c = y1.multiply(w2).subtract(y2.multiply(w1));
        BigDecimal d = x1.multiply(w3).subtract(x3.multiply(w1));
        return a.multiply(b).subtract(c.multiply(d)).signum();
    }

    public int orientation(Object a, Object b, Object c) {
        return filteredOrientation(a, b, c);
    }

    public Comparator<Object> getXComparator() {
        return xComparator;
    }

    public Comparator<Object> getYComparator() {
        return yComparator;
    }

    /** Orders by y, then by x. */
    public Comparator<Object> getComparator() {
        return comparator;
    }

    public Object createSegment(Object from, Object to) {
        return new Object[] {from, to};
    }

    public Object getSource(Object segment) {
        return ((Object[]) segment)[0];
    }

    public Object getTarget(Object segment) {
        return ((Object[]) segment)[1];
    }

    public boolean contains(Object segment, Object p) {
        Object a = getSource(segment);
        Object b = getTarget(segment);
        return orientation(a, b, p) == 0 && between(xComparator, a, b, p) && between(yComparator, a, b, p);
    }

    public Object intersection(Object segment, Object other) {
        HomogeneousPoint a = (HomogeneousPoint) getSource(segment);
        HomogeneousPoint b = (HomogeneousPoint) getTarget(segment);
        HomogeneousPoint c = (HomogeneousPoint) getSource(other);
        HomogeneousPoint d = (HomogeneousPoint) getTarget(other);
        int abc = orientation(a, b, c);
        int abd = orientation(a, b, d);
        if ((abc == 0 && abd == 0) || abc * abd > 0 || orientation(c, d, a) * orientation(c, d, b) > 0)
            return null;
        HomogeneousPoint x = cross(cross(a, b), cross(c, d));
        return x.getW() < 0 ? new HomogeneousPoint(-x.getX(), -x.getY(), -x.getW()) : x;
    }

    /** The line through two points, or the point on two lines. */
    private static HomogeneousPoint cross(HomogeneousPoint p, HomogeneousPoint q) {
        return new HomogeneousPoint(p.getY() * q.getW() - p.getW() * q.getY(),
                p.getW() * q.getX() - p.getX() * q.getW(), p.getX() * q.getY() - p.getY() * q.getX());
    }

    private static boolean between(Comparator<Object> comp, Object a, Object b, Object p) {
        return comp.compare(p, a) * comp.compare(p, b) <= 0;
    }

    /** Compares n1 / d1 with n2 / d2 exactly, for positive d1 and d2. */
    private static int compareRatio(double n1, double d1, double n2, double d2) {
        return exact(n1).multiply(exact(d2)).compareTo(exact(n2).multiply(exact(d1)));
    }

    private static BigDecimal exact(double v) {
        return new BigDecimal(v);
    }
}
