package app.geom;

import app.graph.BendCursor;

/**
 * A cursor over segments.
 */
public interface SegmentCursor extends BendCursor {

    default Segment segment() {
        return (Segment) current();
    }
}
