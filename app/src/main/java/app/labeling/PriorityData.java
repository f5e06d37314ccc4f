package app.labeling;

/**
 * User data of a label box that tells how much the box is wanted. Its one kind is
 * {@link Priority}.
 */
public abstract class PriorityData {

    private PriorityData() {
    }

    /** A priority from 0 to 1. */
    public static final class Priority extends PriorityData {

        private final double value;

        public Priority(double value) {
            this.value = value;
        }

        public double value() {
            return value;
        }
    }
}
