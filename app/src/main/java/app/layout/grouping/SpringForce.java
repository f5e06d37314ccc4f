package app.layout.grouping;

/**
 * Moves a node relative to the layout center by a factor computed from the
 * stiffness and the ratio between the current and the desired radius.
 */
class SpringForce implements ForceModel {
    private double stiffness;

    /**
     * Creates a new instance of SpringForce with spring stiffess constant given.
     */
    SpringForce(double stiffness) {
        this.stiffness = stiffness;
    }

    /**
     * Creates a new instance of SpringForce with default spring stiffess constant.
     */
    SpringForce() {
        this(0.2);
    }

    /**
     * Writes the offset into resultHolder and returns it. When the scale is unusable, resultHolder
     * is returned as passed in.
     */
    public Vector3 computeForce(ForceNode node, IterationContext context, MutableVector3 resultHolder) {
        Vector3 center = node.getPosition();
        double s = computeScale(context);

        // A zero desired radius gives s = 0, a zero current radius gives an infinite s, and both
        // zero give NaN. A negative ratio also gives NaN.
        if (Double.isNaN(s) || Double.isInfinite(s) || s < 1.0E-7) {
            return resultHolder;
        }
        // The offset from the layout center is computed first. The next line turns it into the
        // change between the scaled and the current offset.
        center.subtract(context.getLayoutData().getCenter(), resultHolder);
        resultHolder.set(resultHolder.getX() * s - resultHolder.getX(), resultHolder.getY() * s - resultHolder.getY(), 0.0);
        return resultHolder;
    }

    /**
     * Sets the spring stiffness constant.
     */
    public void setStiffness(double stiffness) {
        this.stiffness = stiffness;
    }

    /**
     * Returns the spring stiffness constant.
     */
    public double getStiffness() {
        return this.stiffness;
    }

    /**
     * Computes the scale factor from the stiffness and the ratio between
     * the current and the desired radius of the given context.
     */
    double computeScale(IterationContext context) {
        double radius = context.getLayoutData().getRadius();
        double currentRadius = context.getLayoutData().getCurrentRadius();

        double factor = currentRadius / radius;

        // With stiffness 0.2, current radius 50 and desired radius 100, factor is 0.5 and s =
        // sqrt(0.4), about 0.632.
        return Math.sqrt(stiffness / factor);
    }

}
