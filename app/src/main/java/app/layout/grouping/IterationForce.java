package app.layout.grouping;

/**
 * Repeats the step that the components before it have given the node in this round, as further
 * iterations would; its weight says how many. Registered last, it repeats all the others.
 */
class IterationForce implements ForceModel {
    public Vector3 computeForce(ForceNode node, IterationContext context, MutableVector3 resultHolder) {
        resultHolder.set(node.step.getX(), node.step.getY(), 0);
        return resultHolder;
    }
}
