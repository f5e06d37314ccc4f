package geom.region;

import java.util.ArrayList;
import java.util.Comparator;

public class PolygonRegion {
	public static final int CLOCKWISE = 0;

	public static final int COUNTER_CLOCKWISE = 1;

	public static final int SIDE_ON = 0;

	public static final int SIDE_INSIDE = 1;

	public static final int SIDE_OUTSIDE = 2;

	protected PointOperations ops;

	private Object[] vertices;

	private Object[] edges;

	private Object minX, maxX, minY, maxY;

	int orientation;

	public PolygonRegion(Object[] verts, boolean reverse, PointOperations ops) {
		this.ops = ops;
		// set when the vertices are stored in reverse order
		boolean flip = false;

		// find winding order
		int computedWinding = computeWinding(verts);

		// sort out desired winding order.
		if (reverse) {
			// With reverse set, the computed winding is kept; otherwise vertices are always stored
			// clockwise.
			orientation = computedWinding;
		} else {
			orientation = CLOCKWISE;
			if (computedWinding == COUNTER_CLOCKWISE)
				flip = true;
		}

		int n = verts.length;
		vertices = new Object[n];
		edges = new Object[n];
		Comparator xComp = ops.getXComparator();
		Comparator yComp = ops.getYComparator();
		// verts must be non-empty; an empty array throws here.
		minX = verts[0];
		maxX = verts[0];
		minY = verts[0];
		maxY = verts[0];
		for (int i = 0; i < n; i++) {
			Object v = verts[i];
			if (flip) {
				// Flipping keeps the rule that edges[k] runs from vertices[k] to
				// vertices[k+1]; for n = 3, v0 goes to slot 2 and its edge goes to v2, which sits
				// in slot 0.
				vertices[n - i - 1] = v;
				edges[n - i - 1] = ops.createSegment(v, verts[(i - 1 + n) % n]);
			} else {
				vertices[i] = v;
				edges[i] = ops.createSegment(v, verts[(i + 1) % n]);
			}
			if (xComp.compare(v, minX) < 0)
				minX = v;
			if (xComp.compare(v, maxX) > 0)
				maxX = v;
			if (yComp.compare(v, minY) < 0)
				minY = v;
			if (yComp.compare(v, maxY) > 0)
				maxY = v;
		}
	}

	public int regionOf(Object p) {
		// region of point: quick rejections.
		Comparator comp = ops.getXComparator(), yComp = ops.getYComparator();
		int xMinComp = comp.compare(p, minX);
		int xMaxComp = comp.compare(p, maxX);
		int yMinComp = yComp.compare(p, minY);
		int yMaxComp = yComp.compare(p, maxY);
		if ((xMinComp < 0) || (xMaxComp > 0) || (yMinComp < 0) || (yMaxComp > 0))
			return SIDE_OUTSIDE;

		// check if this point is on any of the edges.
		for (int i = 0; i < edges.length; i++) {
			// Boundary points return SIDE_ON before the crossing count, so skipped vertical edges
			// lose no points.
			if (ops.contains(edges[i], p))
				return SIDE_ON;
		}

		Comparator xComp = ops.getXComparator();
		int windingNumber = 0;
		for (int i = 0; i < edges.length; i++) {
			Object edge = edges[i];
			// Pseudo-vertical edges are skipped.
			Object edgeSrc = ops.getSource(edge);
			Object edgeDest = ops.getTarget(edge);
			int dir = xComp.compare(edgeSrc, edgeDest);
			if (dir == 0)
				continue;

			// Sort source and destination left to right.
			if (dir > 0) {
				Object swap = edgeSrc;
				edgeSrc = edgeDest;
				edgeDest = swap;
			}

			// The x-range is half-open, [src, dest), so a vertex shared by two edges is counted
			// once.
			if (xComp.compare(edgeSrc, p) > 0)
				continue; // does not intersect vertical of p.
			if (xComp.compare(p, edgeDest) >= 0)
				continue; // p is right of dest or coincident.

			// Orientation of p wrt edge.
			if (ops.orientation(edgeSrc, edgeDest, p) < 0)
				windingNumber++;
		}
		// Even-odd rule: an odd number of crossings below p means inside.
		return windingNumber % 2 == 0 ? SIDE_OUTSIDE : SIDE_INSIDE;
	}

	public int sideOf(Object p) {
		int region = regionOf(p);
		switch (region) {
		case PolygonRegion.SIDE_ON:
			return 0;
		case PolygonRegion.SIDE_INSIDE:
			// Inside gives 1 for clockwise storage and -1 for counter-clockwise; outside gives the
			// opposite.
			return orientation == CLOCKWISE ? 1 : -1;
		case PolygonRegion.SIDE_OUTSIDE:
			return orientation == CLOCKWISE ? -1 : 1;
		default:
			throw new RuntimeException("Illegal return value of regionOf: " + region);
		}
	}

	/**
	 * Returns the intersections of p with the polygon's edges.
	 */
	public Object[] intersectionsWith(Object p) {
		ArrayList ipoints = new ArrayList();
		for (int i = 0; i < edges.length; i++) {
			Object edge = edges[i];
			Object x = ops.intersection(p, edge);
			if (x != null)
				ipoints.add(x);
		}
		return ipoints.toArray();
	}

	public int getOrientation() {
		return orientation;
	}

	protected int computeWinding(Object verts[]) {
		int n = verts.length;
		Object p0 = verts[0];
		int sp = 0;
		Comparator comp = ops.getComparator();

		// Find bottom vertex
		for (int i = 1; i < n; i++) {
			Object px = verts[i];
			// The smallest vertex under ops.getComparator is chosen; on ties the earliest one is
			// kept.
			if (comp.compare(px, p0) < 0) {
				p0 = px;
				sp = i;
			}
		}

		// Prev and next.
		Object last = verts[(sp > 0) ? (sp - 1) : (verts.length - 1)];
		Object w = null;
		int s;
		do {
			// The first w is p0 itself; the loop moves past zero orientations until a turn is
			// found or w wraps to last.
			w = verts[sp++ % n];
			s = ops.orientation(last, p0, w);
		} while ((s == 0) && (w != last));
		// An all-collinear ring ends with s of 0 and counts as CLOCKWISE.
		return (s >= 0 ? CLOCKWISE : COUNTER_CLOCKWISE);
	}
}
