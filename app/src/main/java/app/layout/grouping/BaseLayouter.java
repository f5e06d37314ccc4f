/*
 * Copies node positions computed by a ForceLayouter back onto the editable node layouts. Both
 * nested subclasses share the constructor checks and choose the same target: for a LayoutGraphCopy
 * they walk the original graph's node objects and edit its original layout, and otherwise they use
 * the graph itself. LabelPlacer centers each layout rectangle on its force node in one step.
 * LabelRepulsion moves each rectangle only part of the way, with a cap, and returns the largest
 * step so a caller can repeat it until that value drops.
 */
package app.layout.grouping;

import app.graph.GraphView;
import app.labeling.EditableLayoutGraph;
import app.labeling.Graph;
import app.labeling.LayoutGraphCopy;
import app.labeling.NodeLayout;

import java.util.Iterator;

public abstract class BaseLayouter {
    /**
     * The graph is checked before the layouter, so when both are null the message names the graph;
     * the fields are assigned only after both checks pass.
     */
    protected BaseLayouter(ForceLayouter pLayouter, Graph pGraph) {
        if (pGraph == null)
            throw new IllegalArgumentException("LayoutGraph must not be null");
        if (pLayouter == null)
            throw new IllegalArgumentException("Layouter must not be null");
        layouter = pLayouter;
        graph = pGraph;
    }

    protected ForceLayouter layouter;
    protected Graph graph;

    public static class LabelPlacer extends BaseLayouter {
        public LabelPlacer(ForceLayouter pLayouter, Graph pGraph) {
            super(pLayouter, pGraph);
        }

        public void placeLabels() {
            Iterator objects = null;
            EditableLayoutGraph eg = null;
            // With a copy, positions are written into the original layout, keyed by the original
            // graph's node objects, so the force nodes must be registered under those objects.
            if (graph instanceof LayoutGraphCopy) {
                LayoutGraphCopy lg = (LayoutGraphCopy) graph;
                GraphView orig = lg.getOriginalGraph();
                eg = lg.getOriginalLayout();
                objects = orig.nodeObjects();
            } else {
                objects = graph.nodeObjects();
                eg = graph;
            }

            while (objects.hasNext()) {
                Object o = objects.next();
                // Objects without a force node keep their current layout.
                ForceNode node = layouter.getForceNode(o);
                if (node == null)
                    continue;
                NodeLayout rect = eg.getNodeLayout(o);
                double h = rect.getHeight();
                double w = rect.getWidth();
                // setLocation takes the top-left corner, so half the size is subtracted to put the
                // rectangle's center on the force node.
                rect.setLocation(node.getX() - w / 2, node.getY() - h / 2);
            }
        }
    }

    public static class LabelRepulsion extends BaseLayouter {
        public LabelRepulsion(ForceLayouter pLayouter, Graph pGraph) {
            super(pLayouter, pGraph);
        }

        public double repelLabels(double maxLen, double damp) {
            double maxMove = 0;
            Iterator objects = null;
            EditableLayoutGraph eg = null;
            if (graph instanceof LayoutGraphCopy) {
                LayoutGraphCopy lg = (LayoutGraphCopy) graph;
                GraphView orig = lg.getOriginalGraph();
                eg = lg.getOriginalLayout();
                objects = orig.nodeObjects();
            } else {
                objects = graph.nodeObjects();
                eg = graph;
            }

            while (objects.hasNext()) {
                Object o = objects.next();
                ForceNode node = layouter.getForceNode(o);
                if (node == null)
                    continue;
                NodeLayout rect = eg.getNodeLayout(o);
                double x0 = rect.getX() + rect.getWidth() / 2;
                double y0 = rect.getY() + rect.getHeight() / 2;
                double x1 = node.getX();
                double y1 = node.getY();
                double cdx = x1 - x0;
                double cdy = y1 - y0;
                // cl is the distance from the rectangle's center to the force node's position.
                double cl = Math.sqrt(cdx * cdx + cdy * cdy);
                // Rectangles within 1.5 of their target are left in place and do not count toward
                // the returned maximum.
                if (cl > 1.5) {
                    // The step is the damped distance, capped at maxLen; for example cl = 20, damp
                    // = 0.5 and maxLen = 5 give min(5, 10) = 5, so the center moves 5 units along
                    // the unit vector toward the node.
                    double len = Math.min(maxLen, cl * damp);
                    maxMove = Math.max(maxMove, len);
                    rect.setLocation(
                            x0 + len * cdx / cl - (rect.getWidth() / 2),
                            y0 + len * cdy / cl - (rect.getHeight() / 2)
                    );
                }
            }
            // Returns 0 when no rectangle moved, including when there are no nodes.
            return maxMove;
        }

    }

}
