package app.labeling;

import app.geom.Dimension;
import app.geom.Point;
import app.geom.Rectangle;
import app.graph.ListCell;
import app.graph.NodeList2;

/**
 * Chooses among candidate boxes the one that best matches a given frame.
 */
public class PlacementChooser {

    private PlacementChooser() {
    }

    /**
     * The candidate whose box centre lies closest to the frame's centre; the first of equally
     * close ones, null for an empty list.
     */
    public static LabelCandidate choose(NodeList2 candidates, Rectangle frame) {
        double fx = frame.x + frame.width / 2;
        double fy = frame.y + frame.height / 2;
        LabelCandidate best = null;
        double bestDistance = Double.POSITIVE_INFINITY;
        for (ListCell c = candidates.firstCell(); c != null; c = c.next()) {
            LabelCandidate candidate = (LabelCandidate) c.getInfo();
            Point p = candidate.getLocation();
            Dimension size = candidate.getSize();
            double d = Point.distance(p.getX() + size.getWidth() / 2,
                    p.getY() + size.getHeight() / 2, fx, fy);
            if (d < bestDistance) {
                best = candidate;
                bestDistance = d;
            }
        }
        return best;
    }
}
