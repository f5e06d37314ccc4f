package app.layout.grouping;

/**
 * Defines the passed group member's movement at each iteration.
 */
interface MovementStrategy {

    /**
     * Computes the movement of the given group member into resultHolder.
     */
    void apply(GroupingData.Member member, IterationContext context, MutableVector3 resultHolder);
}
