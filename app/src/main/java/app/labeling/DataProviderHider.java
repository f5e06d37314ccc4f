package app.labeling;

import app.graph.Edge;
import app.graph.EdgeCursor;
import app.graph.EdgeList;
import app.graph.EdgeValueProvider;
import app.graph.GraphMapRegistry;
import app.graph.NodeCursor;
import app.graph.NodeList;

/**
 * Temporarily hides elements based on a data provider.
 */
public class DataProviderHider extends FilterSupport {
	/* Temporarily hidden elements. */
	EdgeList hiddenEdges = new EdgeList();

	NodeList hiddenNodes = new NodeList();

	public DataProviderHider(GraphFilter vis) {
		this();
		setFilter(vis);
	}

	public DataProviderHider() {
	}

	/**
	 * Actively hide objects, run the filter, display updated Graph and
	 * re-attach previously hidden objects.
	 */
	public void applyFilter(Graph k) {
		if (getFilter() != null) {
			/* hide app nodes, that are not filtered right now. */
			hideFiltered(k);
			updateGraph(k);
			restoreHidden(k);
		}
	}

	/**
	 * Actively hide objects, return result of filter test, and re-attach
	 * previously hidden objects. Does not update the graph.
	 */
	public boolean applyFiltered(Graph k) {
		if (getFilter() != null) {
			hideFiltered(k);
			boolean fg = getFilter().test(k);
			restoreHidden(k);
			return fg;
		} else
			return true;
	}

	private void hideFiltered(GraphMapRegistry app) {
		EdgeValueProvider ip = app.getDataProvider(GraphFilter.VISIBILITY_DPKEY);
		// With no visibility provider nothing is hidden, and the filter sees the whole graph.
		if (ip != null) {
			for (EdgeCursor ieg = app.edges(); ieg.ok(); ieg.next()) {
				Edge ie = ieg.edge();
				// Edges are hidden first, while their endpoints are still present; an edge is
				// hidden if either endpoint is not visible.
				if (!ip.getBool(ie.source()) || !ip.getBool(ie.target())) {
					hiddenEdges.append(ie);
					app.hide(ie);
				}
			}
			for (NodeCursor in = app.nodes(); in.ok(); in.next()) {
				if (!ip.getBool(in.node())) {
					hiddenNodes.append(in.node());
					app.hide(in.node());
				}
			}
		}
	}

	private void restoreHidden(GraphMapRegistry app) {
		// Nodes come back before edges, so each edge's endpoints exist again when it is unhidden.
		while (!hiddenNodes.isEmpty())
			app.unhide(hiddenNodes.popNode());
		while (!hiddenEdges.isEmpty())
			app.unhide(hiddenEdges.popEdge());
	}
}
