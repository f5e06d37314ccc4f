/*
 * Fills resultHolder with three independent draws from the context's random source, z included,
 * and does not use the node.
 */
package app.layout.grouping;

/**
 * Produces a random displacement between -1 and 1 in each dimension.
 */
class RandomForce implements ForceModel {
    public Vector3 computeForce(ForceNode node, IterationContext context, MutableVector3 resultHolder) {
        double dx = context.getRandom().nextDouble(-1.0, 1.0);
        double dy = context.getRandom().nextDouble(-1.0, 1.0);
        double dz = context.getRandom().nextDouble(-1.0, 1.0);
        resultHolder.set(dx, dy, dz);
        return resultHolder;
    }
}
