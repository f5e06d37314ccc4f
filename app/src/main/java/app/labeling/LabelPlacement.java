package app.labeling;

/**
 * Where a label goes: a side (1 top, 2 bottom, 4 right, 8 left, or {@link #ANY_SIDE}) and
 * whether it is flipped.
 */
public final class LabelPlacement {

    /** No definite side: the label may go on any side. */
    public static final byte ANY_SIDE = 0;

    private final byte side;
    private final boolean flipped;

    private LabelPlacement(byte side, boolean flipped) {
        this.side = side;
        this.flipped = flipped;
    }

    public static LabelPlacement create(byte side, boolean flip) {
        return new LabelPlacement(side, flip);
    }

    public byte getSide() {
        return side;
    }

    public boolean isAnySide() {
        return side == ANY_SIDE;
    }

    public boolean isFlipped() {
        return flipped;
    }
}
