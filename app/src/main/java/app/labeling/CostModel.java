package app.labeling;

/**
 * Rates label boxes for a labeler: the higher the value, the better the box.
 */
public interface CostModel {

    /** The rating of the box, from 0 to 1. */
    double costOf(AbstractLabelLayout layout);
}
