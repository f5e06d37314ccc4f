/*
 * Holds five force components, for node size, node spacing, strength, random damping and
 * iterations, and adds them all to a LayoutConfiguration after the base setup. The accessors map
 * weights and ranges straight onto those components. The level accessors cast the models to
 * NodeSizeForce and NodeSpacingForce, so they rely on the factory methods returning those types.
 * applyQuality turns a quality value into an iteration weight and two levels.
 */
package app.layout.grouping;

public class GroupingSettings extends GroupingSettingsBase implements GroupingFeature {

    /**
     * Built in a field initializer, so createSpacingModel runs before the constructor body; the
     * other components are built in the constructor.
     */
    ForceComponent nodeSize = new ForceComponent(createSpacingModel(), ForceComponent.DEFAULT_MODE, 0.0, 50.0);
    ForceComponent nodeSpacing;
    ForceComponent strength;
    ForceComponent damping;
    ForceComponent iterations;

    public GroupingSettings() {
        nodeSize.setRange(ForceComponent.DEFAULT_RANGE);
        nodeSize.setWeight(1.0);

        nodeSpacing = new ForceComponent(createSpacingLimitModel(), ForceComponent.DEFAULT_MODE, 0.0, 50.0);
        nodeSpacing.setRange(ForceComponent.DEFAULT_RANGE);
        nodeSpacing.setWeight(1.0);

        strength = new ForceComponent(createStrengthModel(), ForceComponent.DEFAULT_MODE, 0.0, 200.0);
        strength.setRange(ForceComponent.STRENGTH_RANGE);
        strength.setWeight(0.3);

        // Weight 0 by default; setIterations and applyQuality change it.
        iterations = new ForceComponent(createIterationModel(), ForceComponent.DEFAULT_MODE, 0.0, 10000.0);
        iterations.setRange(ForceComponent.DEFAULT_RANGE);
        iterations.setWeight(0.0);

        // Damping is driven by RandomForce, so its weight scales a random displacement.
        damping = new ForceComponent(new RandomForce(), ForceComponent.DEFAULT_MODE, 0.0, 1.0);
        damping.setRange(ForceComponent.RANDOM_RANGE);
        damping.setWeight(0.01);
    }

    /**
     * Package-private factories that a subclass in this package can override; the level accessors
     * require the spacing factories to keep returning the cast types.
     */
    StrengthForce.Simple createStrengthModel() {
        return new StrengthForce.Simple();
    }

    ForceModel createSpacingModel() {
        return new NodeSizeForce();
    }

    ForceModel createSpacingLimitModel() {
        return new NodeSpacingForce();
    }

    ForceModel createIterationModel() {
        return new IterationForce();
    }

    /**
     * All five components are added on each call, after the base class configuration.
     */
    public void configure(LayoutConfiguration context) {
        super.configure(context);
        context.addForce(nodeSize);
        context.addForce(nodeSpacing);
        context.addForce(damping);
        context.addForce(strength);
        context.addForce(iterations);
    }

    public double getNodeSpacing() {
        return nodeSpacing.getWeight();
    }

    public void setNodeSpacing(double spacing) {
        nodeSpacing.setWeight(spacing);
    }

    public ForceComponent.Range getNodeSpacingRange() {
        return nodeSpacing.getRange();
    }

    public void setNodeSpacingRange(ForceComponent.Range range) {
        nodeSpacing.setRange(range);
    }

    public double getNodeSize() {
        return nodeSize.getWeight();
    }

    public void setNodeSize(double size) {
        nodeSize.setWeight(size);
    }

    public ForceComponent.Range getNodeSizeRange() {
        return nodeSize.getRange();
    }

    public void setNodeSizeRange(ForceComponent.Range range) {
        nodeSize.setRange(range);
    }

    public double getDamping() {
        return damping.getWeight();
    }

    public void setDamping(double damping) {
        this.damping.setWeight(damping);
    }

    public ForceComponent.Range getDampingRange() {
        return damping.getRange();
    }

    public void setDampingRange(ForceComponent.Range range) {
        damping.setRange(range);
    }

    public double getStrength() {
        return strength.getWeight();
    }

    /**
     * Sets the component weight, not a count of iterations.
     */
    public void setIterations(double iterations) {
        this.iterations.setWeight(iterations);
    }

    public double getIterations() {
        return iterations.getWeight();
    }

    public void setStrength(double strength) {
        this.strength.setWeight(strength);
    }

    public ForceComponent.Range getStrengthRange() {
        return strength.getRange();
    }

    public void setStrengthRange(ForceComponent.Range range) {
        strength.setRange(range);
    }

    /**
     * Example: 0.75 gives iteration weight 0.1 with size and spacing levels 3; negative values
     * fall into the first range below 0.2, values of 1 or more give 2.0, and the bands from 0.2 to
     * 0.4 and from 0.4 to 0.5 produce the same settings.
     */
    public void applyQuality(double quality) {
        if (quality == 0.0) {
            setIterations(0);
            setNodeSizeLevel(1);
            setNodeSpacingLevel(1);
        } else if (quality < 0.2) {
            setIterations(0);
            setNodeSizeLevel(2);
            setNodeSpacingLevel(1);
        } else if (quality < 0.4) {
            setIterations(0);
            setNodeSizeLevel(2);
            setNodeSpacingLevel(2);
        } else if (quality < 0.5) {
            setIterations(0);
            setNodeSizeLevel(2);
            setNodeSpacingLevel(2);
        } else if (quality < 0.6) {
            setIterations(0);
            setNodeSizeLevel(3);
            setNodeSpacingLevel(2);
        } else if (quality < 0.7) {
            setIterations(0);
            setNodeSizeLevel(3);
            setNodeSpacingLevel(3);
        } else if (quality < 0.8) {
            setIterations(0.1);
            setNodeSizeLevel(3);
            setNodeSpacingLevel(3);
        } else if (quality < 0.9) {
            setIterations(0.3);
            setNodeSizeLevel(3);
            setNodeSpacingLevel(3);
        } else if (quality < 1.0) {
            setIterations(0.6);
            setNodeSizeLevel(3);
            setNodeSpacingLevel(3);
        } else {
            setIterations(2.0);
            setNodeSizeLevel(3);
            setNodeSpacingLevel(3);
        }
    }


    /**
     * Throws ClassCastException if the spacing model is not a NodeSpacingForce.
     */
    public void setNodeSpacingLevel(int level) {
        ((NodeSpacingForce) nodeSpacing.getModel()).setLevel(level);
    }

    public void setNodeSizeLevel(int level) {
        ((NodeSizeForce) nodeSize.getModel()).setLevel(level);
    }

    public int getNodeSpacingLevel() {
        return ((NodeSpacingForce) nodeSpacing.getModel()).getLevel();
    }

    public int getNodeSizeLevel() {
        return ((NodeSizeForce) nodeSize.getModel()).getLevel();
    }
}
