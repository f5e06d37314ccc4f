package app.labeling;

import app.geom.Dimension;
import app.geom.Direction;
import app.geom.Point;
import app.geom.PointList;
import app.geom.Segment;

/**
 * Turns a placement along an edge (a segment of the edge's path, a fraction along it and a side
 * code from LabelCodes) into the upper left corner of a label. Kind 0 knows centred placement
 * only; kind 1 also puts labels on either side of the edge.
 */
public class EdgeLabelGeometry {

    /** The gap by which LabelPlacer keeps the path clear of the end nodes. */
    static final double PATH_GAP = 10.0;

    private final byte kind;

    public EdgeLabelGeometry(byte kind) {
        this.kind = kind;
    }

    /**
     * The direction in which a label leaves a segment running along (dx, dy): its normal towards
     * side ONE_CODE or TWO_CODE, or the segment's own direction for a centred label. The label
     * size does not change the direction; place takes it into account.
     */
    public Direction createDirection(double dx, double dy, double labelWidth, double labelHeight,
            byte code) {
        if (kind != 0 && code == LabelCodes.ONE_CODE) {
            return new Direction(-dy, dx);
        }
        if (kind != 0 && code == LabelCodes.TWO_CODE) {
            return new Direction(dy, -dx);
        }
        return new Direction(dx, dy);
    }

    /**
     * The upper left corner of a label of the given size at the placement. The anchor is the
     * point at the spec's fraction along its segment. A centred label (any code but ONE_CODE and
     * TWO_CODE, and every label of kind 0) has its centre there. A side label lies off the edge,
     * on the side the direction points to, its nearest corner the direction's length away from
     * the anchor; along the segment it begins at the anchor, is centred on it or ends at it as the
     * spec's label fraction is 0, 0.5 or 1.
     */
    public Point place(Dimension labelSize, EdgeLayout edge, NodeLayout source, NodeLayout target,
            PlacementSpec spec) {
        PointList path = LayoutUtils.createPath(edge, source, target, PATH_GAP);
        Segment s = path.getSegment(spec.segment);
        Point a = s.getStart();
        Point b = s.getEnd();
        double cx = a.getX() + spec.frac * (b.getX() - a.getX());
        double cy = a.getY() + spec.frac * (b.getY() - a.getY());
        double w = labelSize.getWidth() / 2;
        double h = labelSize.getHeight() / 2;
        boolean side = kind != 0
                && (spec.code == LabelCodes.ONE_CODE || spec.code == LabelCodes.TWO_CODE);
        if (side) {
            Direction d = spec.direction;
            double gap = d.length();
            double nx = d.getX() / gap;
            double ny = d.getY() / gap;
            // The segment direction is the normal turned back.
            double tx = spec.code == LabelCodes.ONE_CODE ? ny : -ny;
            double ty = spec.code == LabelCodes.ONE_CODE ? -nx : nx;
            double off = gap + Math.abs(nx) * w + Math.abs(ny) * h;
            double along = (Math.abs(tx) * w + Math.abs(ty) * h) * (1 - 2 * spec.labelFrac);
            cx += nx * off + tx * along;
            cy += ny * off + ty * along;
        }
        return new Point(cx - w, cy - h);
    }

    /**
     * A placement: the index of the path segment, the fraction along it, the direction from
     * createDirection, the side code, and the fraction of the label's own extent along the
     * segment that lies before the anchor.
     */
    public static class PlacementSpec {

        final int segment;
        final double frac;
        final Direction direction;
        final byte code;
        final double labelFrac;

        public PlacementSpec(int segment, double frac, Direction direction, byte code,
                double labelFrac) {
            this.segment = segment;
            this.frac = frac;
            this.direction = direction;
            this.code = code;
            this.labelFrac = labelFrac;
        }
    }
}
