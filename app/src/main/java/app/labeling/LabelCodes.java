/*
 * Four byte placement codes, zero to three, used by LabelPlacer.
 */
package app.labeling;

public interface LabelCodes{
	/**
	 * Label placement codes.
	 */
	public final static byte 
		ZERO_CODE  = 0,
		ONE_CODE   = 1,
		TWO_CODE   = 2,
		THREE_CODE = 3;
}
