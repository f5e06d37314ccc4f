/*
 * Maps nine single-bit flags to label positions along an edge's path. Each flag picks a segment
 * (first, longest or last), a fraction along it (0, 0.5 or 1) and a LabelCodes code: TWO for the
 * three lowest bits, ONE for the next three, ZERO for the three centered ones. The constructor's
 * mask limits which flags are used and chooses the geometry variant. findPlacement builds one
 * candidate per allowed flag through collectPlacements and placeLabelAt, lets PlacementChooser
 * pick one, and falls back on defaultPlacement; placeLabel turns a chosen flag back into a point.
 */
package app.labeling;

import app.geom.Dimension;
import app.geom.Direction;
import app.geom.Point;
import app.geom.PointList;
import app.geom.Rectangle;
import app.geom.Segment;
import app.geom.SegmentCursor;
import app.graph.NodeList2;

public class LabelPlacer implements EdgeLabelModel {

	public static final int BIT_1 = 1;

	public static final int BIT_2 = 2;

	public static final int BIT_4 = 4;

	public static final int BIT_8 = 8;

	public static final int BIT_16 = 16;

	public static final int BIT_32 = 32;

	public static final int BIT_64 = 64;

	public static final int BIT_128 = 128; // center

	public static final int BIT_256 = 256;

	/**
	 * Sum 18: the middle-of-longest-segment flags for codes TWO and ONE.
	 */
	public static final int CORNER_MASK = BIT_2 + BIT_16;
	
	public static final int DEFAULT_MASK = BIT_128;
	
	/**
	 * 0x3F is 63, the sum of BIT_1 through BIT_32, so this mask leaves out all three centered
	 * flags.
	 */
	public static final int ALL_POSITIONS = 0x3F;
	
	/**
	 * Sum 448: the three flags that use ZERO_CODE.
	 */
	public static final int CENTER_MASK = BIT_128 + BIT_64 + BIT_256;

	private static final double ZERO = 0.0;

	private static final double ONE = 1.0;

	private static final double HALF = 0.5;

	/**
	 * Ascending order; collectPlacements walks this array, so candidates come out in this order.
	 */
	final static Integer[] FLAG_VALUES = { new Integer(BIT_1),
			new Integer(BIT_2), new Integer(BIT_4), new Integer(BIT_8),
			new Integer(BIT_16), new Integer(BIT_32), new Integer(BIT_64),
			new Integer(BIT_128), new Integer(BIT_256) };

	/**
	 * Boxed once so that defaultPlacement returns the same instances on each call.
	 */
	private static final Object OBJECT_BIT_128 = new Integer(LabelPlacer.BIT_128);

	private static final Object OBJECT_BIT_64 = new Integer(LabelPlacer.BIT_64);

	private static final Object OBJECT_BIT_16 = new Integer(LabelPlacer.BIT_16);

	private static final Object OBJECT_BIT_8 = new Integer(LabelPlacer.BIT_8);

	// ===============================================================

	private int allowedFlags = ALL_POSITIONS;

	private EdgeLabelGeometry geometry;

	/**
	 * Multiplier applied to the direction vector in placeLabelAt after normalize.
	 */
	private double scale = 2.0;

	// ===============================================================

	public LabelPlacer() {
		// The default mask 63 holds no centered flag, so geometry 1 is chosen.
		this(ALL_POSITIONS);
	}

	public LabelPlacer(int allowedFlags) {
		this.allowedFlags = allowedFlags;
		// Only an exact BIT_128 or CENTER_MASK selects geometry 0; any mixed mask uses geometry 1.
		if ((allowedFlags == BIT_128) || (allowedFlags == CENTER_MASK)) {
			// center placement only.
			geometry = new EdgeLabelGeometry((byte) 0);
		} else {
			geometry = new EdgeLabelGeometry((byte) 1);
		}
	}

	// ===============================================================

	public void setScale(double scale) {
		this.scale = scale;
	}

	// ===============================================================

	public Object defaultPlacement() {
		// give priority to center, then the other allowed flags in fixed order.
		if ((allowedFlags & BIT_128) != 0)
			return OBJECT_BIT_128;
		// Example: with ALL_POSITIONS, BIT_128 and BIT_64 are clear, so BIT_16 is returned.
		if ((allowedFlags & BIT_64) != 0)
			return OBJECT_BIT_64;
		if ((allowedFlags & BIT_16) != 0)
			return OBJECT_BIT_16;
		if ((allowedFlags & BIT_8) != 0)
			return OBJECT_BIT_8;
		// Reached when none of the four checked bits is allowed, e.g. a mask of BIT_1 alone, which
		// then gets a placement outside its own mask.
		return OBJECT_BIT_128;
	}

	public Object findPlacement(Rectangle bounds, EdgeLayout edge,
			NodeLayout srcLayout, NodeLayout trgLayout) {
		// The bounds serve both as the feature's bounds and, through collectPlacements, as the
		// label size.
		SimpleEdgeFeature feature = new SimpleEdgeFeature();
		feature.setBounds(bounds);
		// The list is empty only when the mask shares no bit with the nine flags, such as a mask
		// of 0.
		NodeList2 placements = collectPlacements(feature, edge, srcLayout,
				trgLayout);
		// Let the chooser pick one of the candidate placements.
		if (placements.isEmpty())
			return defaultPlacement();
		return PlacementChooser.choose(placements, bounds.getFrame()).getPlacement();
	}

	public boolean isFlagSet(Object placement) {
		// The placement must be an Integer; any overlap with the mask counts, so a combined value
		// passes if one of its bits is allowed.
		int flag = ((Integer) placement).intValue();
		return (allowedFlags & flag) != 0;
	}

	// ===============================================================

	public Point placeLabel(Dimension labelSize, EdgeLayout edge,
			NodeLayout srcLayout, NodeLayout trgLayout, Object placement) {
		// Any Number is accepted here; null falls back to defaultPlacement.
		int flag = (placement != null) ? ((Number) placement).intValue()
				: ((Number) defaultPlacement()).intValue();
		return placeLabelAt(labelSize, edge, srcLayout, trgLayout, flag);
	}

	// ===============================================================

	public NodeList2 collectPlacements(EdgeFeature feature, EdgeLayout edge,
			NodeLayout srcLayout, NodeLayout trgLayout) {
		NodeList2 nl = new NodeList2();
		Rectangle bounds = feature.getBounds();
		for (int i = 0; i < FLAG_VALUES.length; i++) {
			int flag = FLAG_VALUES[i].intValue();
			if ((allowedFlags & flag) != 0) {
				// Only the three centered flags mark their candidate deep; the switch has no
				// default, so every other flag stays false.
				boolean deep = false;
				switch (flag) {
				case BIT_64:
					deep = true;
					break;
				case BIT_128:
					deep = true;
					break;
				case BIT_256:
					deep = true;
					break;
				}
				// Each candidate point is computed with the feature bounds as the label size.
				Point pl = placeLabelAt(bounds, edge, srcLayout, trgLayout,
						flag);
				nl.add(new LabelCandidate(pl, bounds, FLAG_VALUES[i], feature,
						deep));
			}
		}
		return nl;
	}

	// ===============================================================

	protected Point placeLabelAt(Dimension labelSize, EdgeLayout edgeLayout,
			NodeLayout layoutA, NodeLayout layoutB, int placement) {
		PointList path = LayoutUtils.createPath(edgeLayout, layoutA, layoutB,
				EdgeLabelGeometry.PATH_GAP);
		// Find the longest segment; lastSegment ends as the index of the last one.
		int longestSegment = 0;
		// The strict > keeps the earliest of equally long segments; lastSegment stays -1 for a path
		// with no segments.
		double maxLength = 0;
		int lastSegment = -1;
		for (SegmentCursor ei = path.segments(); ei.ok(); ei.next()) {
			lastSegment++;
			double a = ei.segment().length();
			if (a > maxLength) {
				maxLength = a;
				longestSegment = lastSegment;
			}
		}
		// These defaults survive only for a value matching none of the nine cases, such as a
		// combined mask 3, which then uses THREE_CODE at the start of the first segment.
		int segment = 0;
		byte code = LabelCodes.THREE_CODE;
		double frac = ZERO;
		switch (placement) {
		// One way of labeling
		case BIT_1:
			// Bits 1, 2 and 4 share TWO_CODE and differ only in segment and fraction.
			code = LabelCodes.TWO_CODE;
			segment = 0;
			frac = ZERO;
			break;
		case BIT_2:
			code = LabelCodes.TWO_CODE;
			segment = longestSegment;
			frac = HALF;
			break;
		case BIT_4:
			code = LabelCodes.TWO_CODE;
			segment = lastSegment;
			frac = ONE;
			break;
		// Other way.
		case BIT_8:
			code = LabelCodes.ONE_CODE;
			segment = 0;
			frac = ZERO;
			break;
		case BIT_16:
			code = LabelCodes.ONE_CODE;
			segment = longestSegment;
			frac = HALF;
			break;
		case BIT_32:
			code = LabelCodes.ONE_CODE;
			segment = lastSegment;
			frac = ONE;
			break;
		// Centered.
		case BIT_64:
			code = LabelCodes.ZERO_CODE;
			segment = 0;
			frac = ZERO;
			break;
		case BIT_128:
			code = LabelCodes.ZERO_CODE;
			segment = longestSegment;
			frac = HALF;
			break;
		case BIT_256:
			code = LabelCodes.ZERO_CODE;
			segment = lastSegment;
			frac = ONE;
			break;
		default:
			break;
		}
		Segment hs = path.getSegment(segment);
		// Without a segment, the label goes at layoutA's x, one label height above its y.
		if (hs == null)
			return new Point(layoutA.getX(), layoutA.getY()
					- labelSize.getHeight());
		Point b = hs.getStart();
		Point e = hs.getEnd();
		// Segment direction from start to end, e.g. (0,0) to (10,0) gives (10,0).
		double norm1X = e.getX() - b.getX();
		double norm1Y = e.getY() - b.getY();
		if ((norm1X == ZERO) && (norm1Y == ZERO)) {
			// Degenerate segment: use the direction from the source port to the target port, like
			// the segments run; a null port stands for the node center.
			Point sp = edgeLayout.getSourcePoint() == null ? Point.ORIGIN : edgeLayout.getSourcePoint();
			Point tp = edgeLayout.getTargetPoint() == null ? Point.ORIGIN : edgeLayout.getTargetPoint();
			// Example: A at x 0 width 20, B at x 100 width 20, both ports null: 110 minus 10 gives
			// 100.
			norm1X = (layoutB.getX() + layoutB.getWidth() * 0.5d + tp.x)
					- (layoutA.getX() + layoutA.getWidth() * 0.5d + sp.x);
			norm1Y = (layoutB.getY() + layoutB.getHeight() * 0.5d + tp.y)
					- (layoutA.getY() + layoutA.getHeight() * 0.5d + sp.y);

			if ((norm1X == ZERO) && (norm1Y == ZERO)) {
				// nodes coincide; any non-zero direction will do.
				norm1X = 1e-06;
			}
		}

		// Create local coordinate system.
		Direction norm = geometry.createDirection(norm1X, norm1Y, labelSize
				.getWidth(), labelSize.getHeight(), code);
		// With the default scale of 2.0 the normalized direction is doubled.
		norm.normalize();
		norm.scale(scale);

		// Place label.
		EdgeLabelGeometry.PlacementSpec spec = new EdgeLabelGeometry.PlacementSpec(segment,
				frac, norm, code, frac);
		// frac fills both the fraction slot and the last slot of the spec.
		return geometry.place(labelSize, edgeLayout, layoutA,
				layoutB, spec);

	}
}
