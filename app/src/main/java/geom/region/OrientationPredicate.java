/*
 * Decides orientation of three homogeneous points, first with a floating-point determinant checked
 * against an error bound and otherwise through exactOrientation. filterHits counts only the calls
 * the fast test settles.
 */
package geom.region;

public class OrientationPredicate extends GeometryKernel {
	public Object createPoint(double x, double y) {
		return createPoint(new Coordinate(x), new Coordinate(y));
	}

	/**
	 * Floating-point orientation test with an error bound; falls back to the
	 * exact predicate when the result is too close to call.
	 */
	public int filteredOrientation(Object o1, Object o2, Object o3) {
		if (filterEnabled) {
			HomogeneousPoint x1 = (HomogeneousPoint) o1;
			HomogeneousPoint x2 = (HomogeneousPoint) o2;
			HomogeneousPoint x3 = (HomogeneousPoint) o3;
			// Counted up front and taken back below when the sign is too close to call.
			filterHits++;
			double x1x = x1.getX();
			double x1y = x1.getY();
			double x1m = x1.getW();
			double x2x = x2.getX();
			double x2y = x2.getY();
			double x2m = x2.getW();
			double x3x = x3.getX();
			double x3y = x3.getY();
			double x3m = x3.getW();
			double x1yx2m = x1y * x2m;
			double x2yx1m = x2y * x1m;
			double x1xx3m = x1x * x3m;
			double x3xx1m = x3x * x1m;
			double x1xx2m = x1x * x2m;
			double x2xx1m = x2x * x1m;
			double x1yx3m = x1y * x3m;
			double x3yx1m = x3y * x1m;
			// Cross product of the vectors from point 1 to points 2 and 3, each term scaled by the
			// weights involved.
			double det = ((x1xx2m - x2xx1m) * (x1yx3m - x3yx1m)) - ((x1yx2m - x2yx1m) * (x1xx3m - x3xx1m));
			// The bound grows with the magnitudes of the products, so large coordinates need a
			// larger det.
			double error = 40.0 * ((Math.abs(x1yx2m) + Math.abs(x2yx1m)) * (Math.abs(x1xx3m) + Math.abs(x3xx1m)) + (Math.abs(x1xx2m) + Math.abs(x2xx1m)) * (Math.abs(x1yx3m) + Math.abs(x3yx1m))) * epsilon;
			if (det > error)
				return 1;
			if (det < -error)
				return -1;

			filterHits--;
		}
		return exactOrientation(o1, o2, o3);
	}
}
