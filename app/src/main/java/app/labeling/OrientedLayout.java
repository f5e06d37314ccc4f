package app.labeling;

import app.geom.Point;
import app.graph.EdgeCursor;
import app.graph.EdgeValueProvider;
import app.graph.NodeCursor;
import app.labeling.support.DataKeys;
import app.labeling.cache.LabelCache;
import app.util.DoubleProvider;

import java.awt.Insets;

/**
 * Layout stage for rotation of diagrams.
 * In order to accomplish this, the nodes' coordinates and the edges'
 * bend points are rotated in the normal direction before the rest of
 * the layout chain is processed. Afterwards, the positions are rotated
 * backward.
 */
public class OrientedLayout extends LabelAlgorithm implements LabelCodes {

	/**
	 * These hold the placement providers found before layout, so restoreDataProviders can put them
	 * back. A null saved provider means none was registered, and nothing is restored for that key.
	 */
	EdgeValueProvider savedNodeProvider, savedEdgeProvider,
		nodeProviderWrapper, edgeProviderWrapper;
	
	/**
	 * The current orientation.
	 */
	private byte orientation;
	

	/**
	 * Creates a new OrientedLayout with a given child layouter.
	 */
	public OrientedLayout(Layouter layouter) {
		this();
		setCoreLayouter(layouter);
		// Orientation 0 makes every rotation here an identity.
		setOrientation((byte) 0);
	}


	/**
	 * Creates a new OrientedLayout without child layouter.
	 */
	public OrientedLayout() {
	}


	/**
	 * Creates a new OrientedLayout with a given orientation.
	 */
	public OrientedLayout(byte orientation) {
		setOrientation(orientation);
	}
	
	
	/**
	 * Sets the orientation.
	 */
	public void setOrientation(byte orientation) {
		this.orientation = orientation;
	}


	/**
	 * Returns the orientation.
	 */
	public byte getOrientation() {
		return this.orientation;
	}
	
	
	/**
	 * Returns <code>true</code> iff the orientation is sideways,
	 * which is the case if the orientation is 1 or 3.
	 */
	public boolean isSideways() {
		// Only quarter turns swap width and height; orientation 2 mirrors y and keeps sizes.
		return this.orientation == 1 || this.orientation == 3;
	}


	// ==== Layouter implementation ===================

	/**
	 * Returns whether the graph can be laid out.
	 */
	public boolean canLayout(Graph graph) {
		return canLayoutCore(graph);
	}


	public void doLayout(Graph graph) {
		// Positions are turned into the core layouter's frame before it runs and turned back
		// afterwards. The restore also runs when no core layouter is set, so the graph ends where
		// it started.
		transformCoordinates(graph);
		if (getCoreLayouter() != null) {
			doLayoutCore(graph);
		}
		restoreLayout(graph);
	}


	/**
	 * Edge source and target points are offsets from node centers. Every rotation here is linear,
	 * so they can be turned with the same function as absolute points.
	 */
	protected void transformCoordinates(Graph graph) {
		rotateNodeCentersInverse(graph);
		rotateEdgePointsInverse(graph);
		replaceDataProviders(graph);
		rotateLabels(graph);
		wrapNodeDataProviders(graph);
	}


	/**
	 * This only happens when the label cache is active and an INSETS provider exists. The wrapper
	 * rotates every Insets value read during the core layout.
	 */
	private void wrapNodeDataProviders(Graph graph) {
		EdgeValueProvider provider = graph.getDataProvider(DataKeys.INSETS);
		if (LabelCache.isActive(graph) && provider != null) {
			InsetsProvider wrapper = new InsetsProvider(provider);
			graph.addDataProvider(DataKeys.INSETS, wrapper);
		}
	}

	
	/**
	 * Only a provider that is still an InsetsProvider is unwrapped. If another INSETS provider was
	 * registered meanwhile, that one stays.
	 */
	private void unwrapNodeDataProviders(Graph graph) {
		EdgeValueProvider wrapper = graph.getDataProvider(DataKeys.INSETS);
		if (LabelCache.isActive(graph) && wrapper instanceof InsetsProvider) {
			EdgeValueProvider provider = ((InsetsProvider) wrapper).provider;
			graph.addDataProvider(DataKeys.INSETS, provider);
		}
	}
	

	/**
	 * The center is read before the size swap and written after it, so a sideways node turns about
	 * its own center. For example, a 40x20 node at (0,0) has center (20,10), orientation 1 maps
	 * that to (-10,20), and as a 20x40 node it lands at (-20,0).
	 */
	private void rotateNodeCentersInverse(Graph graph) {
		NodeCursor nc = graph.nodes();
		while (nc.ok()) {
			Point center = graph.getCenter(nc.node());
			if (isSideways()) {
				NodeLayout nl = graph.getLayout(nc.node());
				nl.setSize(nl.getHeight(), nl.getWidth());
			}
			graph.setCenter(nc.node(), rotatePointForward(center));
			nc.next();
		}
	}
	

	protected void restoreLayout(Graph graph) {
		rotateNodeCenters(graph);
		rotateEdgePoints(graph);
		restoreDataProviders(graph);
		restoreEdgeLabels(graph);
		unwrapNodeDataProviders(graph);
	}


	/**
	 * Rotate the node centers backward.
	 */
	private void rotateNodeCenters(Graph graph) {
		NodeCursor nc = graph.nodes();
		while (nc.ok()) {
			Point center = graph.getCenter(nc.node());
			if (isSideways()) {
				NodeLayout nl = graph.getLayout(nc.node());
				nl.setSize(nl.getHeight(), nl.getWidth());
			}
			graph.setCenter(nc.node(), rotatePointBackward(center));
			nc.next();
		}
	}
	
	
	/**
	 * Rotate all edge bend points backward.
	 */
	private void rotateEdgePoints(Graph graph) {
		EdgeCursor ec = graph.edges();
		while (ec.ok()) {
			EdgeLayout el = graph.getEdgeLayout(ec.edge());
			el.setSourcePoint(rotatePointBackward(el.getSourcePoint()));
			el.setTargetPoint(rotatePointBackward(el.getTargetPoint()));
			
			for (int i = 0; i < el.pointCount(); i++) {
				Point p = rotatePointBackward(el.getPoint(i));
				el.setPoint(i, p.getX(), p.getY());
			}
			ec.next();
		}
	}


	/**
	 * Rotate all edge bend points forward.
	 */
	private void rotateEdgePointsInverse(Graph graph) {
		EdgeCursor ec = graph.edges();
		while (ec.ok()) {
			EdgeLayout el = graph.getEdgeLayout(ec.edge());
			el.setSourcePoint(rotatePointForward(el.getSourcePoint()));
			el.setTargetPoint(rotatePointForward(el.getTargetPoint()));
			
			for (int i = 0; i < el.pointCount(); i++) {
				Point p = rotatePointForward(el.getPoint(i));
				el.setPoint(i, p.getX(), p.getY());
			}
			ec.next();
		}
	}

	
	/**
	 * Rotates a given point. If <code>inverse</code> is <code>true</code>,
	 * rotates forward, else backward.
	 */
	 protected Point rotatePoint(Point point, boolean inverse) {
		// Passing true for inverse selects the forward rotation, which is the one applied before
		// the core layout.
		return inverse ? rotatePointForward(point) : rotatePointBackward(point);
	}


	/**
	 * Rotates a point forward, according to orientation.
	*/
	 protected Point rotatePointForward(Point point) {
		// Orientation 1 turns (x, y) into (-y, x), so (20,10) becomes (-10,20), and
		// rotatePointBackward maps it back. Orientation 2 negates y and is its own inverse.
		// Orientation 0 and unknown values return the given Point object itself. A null port
		// stands for the node centre and stays null.
		if (point == null) return null;
		switch (orientation) {
			case 0: return point;
			case 1: return new Point(-point.getY(), point.getX());
			case 2: return new Point(point.getX(), -point.getY());
			case 3: return new Point(point.getY(), -point.getX());
		}
		return point;
	}


	/**
	 * Rotates a point back, according to orientation.
	*/
	protected Point rotatePointBackward(Point point) {
		if (point == null) return null;
		switch (orientation) {
			case 0: return point;
			case 1: return new Point(point.getY(), -point.getX());
			case 2: return new Point(point.getX(), -point.getY());
			case 3: return new Point(-point.getY(), point.getX());
		}
		return point;
	}


	private void restoreDataProviders(Graph graph) {
		// Clearing the fields keeps a later run from restoring this run's providers.
		if (savedNodeProvider != null) {
			graph.addDataProvider(LabelDataKeys.NODE_PLACEMENT,
				savedNodeProvider);
			savedNodeProvider = null;
			nodeProviderWrapper = null;
		}
		if (savedEdgeProvider != null) {
			graph.addDataProvider(LabelDataKeys.EDGE_PLACEMENT,
				savedEdgeProvider);
			savedEdgeProvider = null;
			edgeProviderWrapper = null;
		}
	}
	

	private void restoreEdgeLabels(Graph graph) {
		rotateLabelsOf(graph, false);
	}
	

	/**
	 * Replace the given DataProvider, if any, by wrappers that rotate
	 * the label placement.
	 */
	private void replaceDataProviders(Graph graph) {
		savedNodeProvider = graph.getDataProvider(LabelDataKeys.NODE_PLACEMENT);
		if (savedNodeProvider != null) {
			nodeProviderWrapper =
				new InverseCoordinateProvider(savedNodeProvider);
			graph.addDataProvider(LabelDataKeys.NODE_PLACEMENT,
				nodeProviderWrapper);
		}
		
		savedEdgeProvider = graph.getDataProvider(LabelDataKeys.EDGE_PLACEMENT);
		if (savedEdgeProvider != null) {
			edgeProviderWrapper =
				new InverseCoordinateProvider(savedEdgeProvider);
			graph.addDataProvider(LabelDataKeys.EDGE_PLACEMENT,
				edgeProviderWrapper);
		}
	}


	/**
	 * Rotates all label layouts of the nimbs and edges according to
	 * the orientation.
	 */
	private void rotateLabels(Graph graph) {
		rotateLabelsOf(graph, true);
	}


	/**
	 * Rotates all label layouts of the nimbs and edges according to
	 * the orientation. If <code>inverse</code> is true, they are rotated
	 * forward, else backward.
	 */
	private void rotateLabelsOf(Graph graph, boolean inverse) {

		// Rotate the node labels.
		EdgeValueProvider dp = graph.getDataProvider(GraphDataKeys.NODE_LABELS);
		if (dp != null){
			NodeCursor nc = graph.nodes();
			while (nc.ok()) {
				Label[] labels = (Label [])dp.get(nc.node());
				if (labels != null && labels.length > 0){
					for (int i = 0; i< labels.length; i++){
						rotateLabel(labels[i], inverse);
					}
				}
				nc.next();
			}
		}


		// Rotate the edge labels.
		dp = graph.getDataProvider(GraphDataKeys.EDGE_LABELS);
		if (dp != null){
			EdgeCursor ec = graph.edges();
			while (ec.ok()) {
				Label[] labels = (Label [])dp.get(ec.edge());
				if (labels != null){
					for (int i = 0; i< labels.length; i++){
						rotateLabel(labels[i], inverse);
					}
				}
				ec.next();
			}
		}
	}


	private void rotateLabel(Label label, boolean inverse) {
		// The label center is rotated rather than its corner, so the box stays around the same
		// point after width and height swap. For example, a 30x10 label at (0,0) with orientation
		// 1 ends as 10x30 at (-10,0).
		Point labelCenter = new Point(
			label.getX() + label.getWidth() / 2.0,
			label.getY() + label.getHeight() / 2.0);
		labelCenter = rotatePoint(labelCenter, inverse);
		if (isSideways()) {
			label.setSize(label.getHeight(), label.getWidth());
		}
		label.setLocation(
			labelCenter.getX() - label.getWidth() / 2.0,
			labelCenter.getY() - label.getHeight() / 2.0);
			
		// Mirroring vertically swaps the top and bottom position flags.
		if (orientation == 2) {
			// Horizontal bits and MIDDLE are kept. Applying this twice restores the flags, so
			// forward and backward share this code. Quarter turns leave the flags as they are.
			int hp = label.getPosition() & OrientationConstants.HORIZONTAL_MASK;
			int vp = label.getPosition() & OrientationConstants.VERTICAL_MASK;
			if ((vp & OrientationConstants.MIDDLE) != 0) {
				hp |= OrientationConstants.MIDDLE;
			}
			if ((vp & OrientationConstants.TOP) != 0) {
				hp |= OrientationConstants.BOTTOM;
			}
			if ((vp & OrientationConstants.BOTTOM) != 0) {
				hp |= OrientationConstants.TOP;
			}
			label.setPosition((byte) hp);
		}
	}


	/**
	 * Rotates the given insets according to the orientation.
	 */
	public Insets rotateInsets(Insets insets) {
		// Insets take (top, left, bottom, right), so with orientation 1 the insets (1,2,3,4)
		// become (2,3,4,1). The default covers orientation 0 and unknown values and still returns
		// a new copy.
		switch (orientation) {
		case 1:
			return new Insets(insets.left, insets.bottom, insets.right, insets.top);
		case 2:
			return new Insets(insets.bottom, insets.left, insets.top, insets.right);
		case 3:
			return new Insets(insets.right, insets.top, insets.left, insets.bottom);
		default:
			return new Insets(insets.top, insets.left, insets.bottom, insets.right);
		}
	}


	/**
	 * A wrapper that returns the LabelPlacements of the
	 * wrapped provider rotated for opposite direction.
	 */
	private class InverseCoordinateProvider extends DoubleProvider {
	
		EdgeValueProvider provider;
		
		
		InverseCoordinateProvider(EdgeValueProvider provider) {
			this.provider = provider;
		}
	
	
		/**
		 * Only a definite side is remapped, and null or any-side placements pass through.
		 * Orientation 1 maps sides 1, 2, 4, 8 to 4, 8, 2, 1, and orientation 3 maps them to 8, 4,
		 * 1, 2, so each undoes the other. The flip flag is always kept.
		 */
		public Object get(Object edgeOrNode) {
			LabelPlacement lp = (LabelPlacement) provider.get(edgeOrNode);
			if (lp != null && !lp.isAnySide()) {
				boolean flip = lp.isFlipped();
				switch (getOrientation()) {
					case 1:
						switch (lp.getSide()) {
							case 1:
								return LabelPlacement.create((byte) 4, flip);
							case 2:
								return LabelPlacement.create((byte) 8, flip);
							case 4:
								return LabelPlacement.create((byte) 2, flip);
							case 8:
								return LabelPlacement.create((byte) 1, flip);
						}
					break;
					case 2:
					break;
					case 3:
						switch (lp.getSide()) {
							case 1:
								return LabelPlacement.create((byte) 8, flip);
							case 2:
								return LabelPlacement.create((byte) 4, flip);
							case 4:
								return LabelPlacement.create((byte) 1, flip);
							case 8:
								return LabelPlacement.create((byte) 2, flip);
						}
					break;
					default:
						return lp;
				}
				// Reached for orientation 2, which swaps sides 1 and 2 and keeps 4 and 8. It is
				// also reached for orientations 1 and 3 when the side is none of 1, 2, 4, 8, which
				// then comes back unchanged.
				switch (lp.getSide()) {
					case 4:
					case 8:
						return lp;
					case 1:
						return LabelPlacement.create((byte) 2, flip);
					case 2:
						return LabelPlacement.create((byte) 1, flip);
				}
			}
			return lp;
		}
	}
	

	class InsetsProvider extends DoubleProvider {
		EdgeValueProvider provider;
		
		InsetsProvider(EdgeValueProvider provider) {
			this.provider = provider;
		}
		
		/**
		 * Uses the enclosing layout's orientation at call time, and values other than Insets pass
		 * through unchanged.
		 */
		public Object get(Object key) {
			Object result = provider.get(key);
			if (result instanceof Insets) {
				result = rotateInsets((Insets) result);
			}
			return result;
		}
	}

}
