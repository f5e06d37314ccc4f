/*
 * Stores two endpoints and gives the length and whether the segment meets a rectangle; Sorting
 * uses intersects for its segment-box tests, and PointList builds segments between consecutive
 * points.
 */
package app.geom;

/**
 * A straight segment between two points.
 */
public class Segment {

    private final Point start;
    private final Point end;

    public Segment(Point start, Point end) {
        this.start = start;
        this.end = end;
    }

    public Point start() {
        return start;
    }

    public Point end() {
        return end;
    }

    public Point getStart() {
        return start();
    }

    public Point getEnd() {
        return end();
    }

    public double length() {
        return Point.distance(start.x, start.y, end.x, end.y);
    }

    /**
     * Whether some point of this segment lies in the closed rectangle (clipping the segment's
     * parameter range against the four sides).
     */
    public boolean intersects(Rectangle r) {
        double dx = end.x - start.x;
        double dy = end.y - start.y;
        // Each pair p[i], q[i] is one side of the box, and a point at parameter t lies within that
        // side when p[i]*t <= q[i]. Example: segment (0,0)-(2,0) against box x=1, y=-1, 2x2 gives
        // p={-2,2,0,0} and q={-1,3,1,1}, so t0=0.5, t1=1 and the result is true.
        double[] p = {-dx, dx, -dy, dy};
        double[] q = {start.x - r.x, r.x + r.width - start.x, start.y - r.y, r.y + r.height - start.y};
        double t0 = 0;
        double t1 = 1;
        for (int i = 0; i < 4; i++) {
            if (p[i] == 0) {
                if (q[i] < 0) {
                    return false;
                }
            } else if (p[i] < 0) {
                t0 = Math.max(t0, q[i] / p[i]);
            } else {
                t1 = Math.min(t1, q[i] / p[i]);
            }
        }
        return t0 <= t1;
    }

    public String toString() {
        return start + "-" + end;
    }
}
