package geom.region;

import java.util.Comparator;

/**
 * The point and segment operations a {@link PolygonRegion} works with. Points and segments are
 * opaque objects of the implementation.
 */
public interface PointOperations {

    /** Orders points by x alone. */
    Comparator<Object> getXComparator();

    /** Orders points by y alone. */
    Comparator<Object> getYComparator();

    /** A total order on points whose least point is an extreme vertex of any point set. */
    Comparator<Object> getComparator();

    /** A segment from {@code from} to {@code to}. */
    Object createSegment(Object from, Object to);

    /** Whether p lies on the closed segment. */
    boolean contains(Object segment, Object p);

    /** The first point given to {@link #createSegment}. */
    Object getSource(Object segment);

    /** The second point given to {@link #createSegment}. */
    Object getTarget(Object segment);

    /** 1 if a, b, c make a left turn, -1 for a right turn, 0 if they are collinear. */
    int orientation(Object a, Object b, Object c);

    /** The point where the two segments cross, or null if they do not (or overlap). */
    Object intersection(Object segment, Object other);
}
