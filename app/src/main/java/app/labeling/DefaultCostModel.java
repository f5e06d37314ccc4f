package app.labeling;

/**
 * Rates a box by its overlap marks: 1 for a box that overlaps no node and no edge, 1/2 for one
 * that overlaps either, 1/3 for one that overlaps both.
 */
public class DefaultCostModel implements CostModel {

    public double costOf(AbstractLabelLayout layout) {
        return 1.0 / (1 + layout.getOverlap());
    }
}
