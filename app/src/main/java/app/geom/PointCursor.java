package app.geom;

import app.graph.BendCursor;

/**
 * A cursor over points.
 */
public interface PointCursor extends BendCursor {

    default Point point() {
        return (Point) current();
    }
}
