package app.labeling;

/**
 * Position flags and the masks over their two groups.
 */
public interface OrientationConstants {

	/** No position flag set. */
	public static final byte NONE = 0;

	/**
	 * Horizontal flags use bits 1, 2 and 4 (mask 7) and vertical flags use 8, 16 and 32 (mask 56),
	 * so one of each fits in a single byte.
	 */
	public static final byte LEFT = 1;

	public static final byte CENTER = 2;

	public static final byte RIGHT = 4;

	/** Combined mask over the three horizontal flags. */
	public static final byte HORIZONTAL_MASK = 7;

	public static final byte MIDDLE = 8;

	public static final byte TOP = 16;

	public static final byte BOTTOM = 32;

	/** Combined mask over the three vertical flags. */
	public static final byte VERTICAL_MASK = 56;
}
