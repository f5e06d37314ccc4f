package app.layout.grouping;

/**
 * A force acting on one node in a round of the force layouter.
 */
public interface ForceModel {

    /**
     * Writes the displacement this force asks of the node into resultHolder and returns it. The
     * layouter scales it by the weight of the component that holds this model.
     */
    Vector3 computeForce(ForceNode node, IterationContext context, MutableVector3 resultHolder);
}
