package app.layout.grouping;

/**
 * One force model with the weight that scales its displacement (0 turns it off), the share of
 * the run in which it acts (its range) and the way the layouter applies it (its mode).
 */
public class ForceComponent {

    /** The displacement joins the node's step, which the layouter caps as the layout cools. */
    public static final int DEFAULT_MODE = 0;
    /** The displacement is added after the cap, so a region keeps its pull to the end. */
    public static final int REGION_MODE = 1;

    /** The whole run. */
    public static final Range DEFAULT_RANGE = new Range(0.0, 1.0);
    /** All but the last fifth of the run, which is left to the spacing forces. */
    public static final Range STRENGTH_RANGE = new Range(0.0, 0.8);
    /** The first half of the run, while the layout is still loose. */
    public static final Range RANDOM_RANGE = new Range(0.0, 0.5);
    /** The whole run. */
    public static final Range REGION_RANGE = new Range(0.0, 1.0);

    /**
     * The share of the run, from 0 (first round) to 1 (end), in which a component acts.
     */
    public static class Range {
        private final double from;
        private final double to;

        public Range(double from, double to) {
            this.from = from;
            this.to = to;
        }

        boolean contains(double progress) {
            return progress >= from && progress < to;
        }
    }

    private final ForceModel model;
    private final int mode;
    private double weight = 1.0;
    private Range range = DEFAULT_RANGE;

    /**
     * minWeight and maxWeight are the weights an editor offers; the run does not read them, and
     * setWeight is not bound by them.
     */
    public ForceComponent(ForceModel model, int mode, double minWeight, double maxWeight) {
        this.model = model;
        this.mode = mode;
    }

    public ForceModel getModel() {
        return model;
    }

    int getMode() {
        return mode;
    }

    public double getWeight() {
        return weight;
    }

    public void setWeight(double weight) {
        this.weight = weight;
    }

    public Range getRange() {
        return range;
    }

    public void setRange(Range range) {
        this.range = range;
    }
}
