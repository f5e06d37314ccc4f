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
	public void applyFilter(Graph graph) {
		if (getFilter() != null) {
			/* hide app nodes, that are not filtered right now. */
			hideFiltered(graph);
			updateGraph(graph);
			restoreHidden(graph);
		}
	}

	/**
	 * Actively hide objects, return result of filter test, and re-attach
	 * previously hidden objects. Does not update the graph.
	 */
	public boolean applyFiltered(Graph graph) {
		if (getFilter() != null) {
			hideFiltered(graph);
			boolean result = getFilter().test(graph);
			restoreHidden(graph);
			return result;
		} else
			return true;
	}

	private void hideFiltered(GraphMapRegistry graph) {
		EdgeValueProvider visibility = graph.getDataProvider(GraphFilter.VISIBILITY_DPKEY);
		// With no visibility provider nothing is hidden, and the filter sees the whole graph.
		if (visibility != null) {
			for (EdgeCursor ec = graph.edges(); ec.ok(); ec.next()) {
				Edge edge = ec.edge();
				// Edges are hidden first, while their endpoints are still present; an edge is
				// hidden if either endpoint is not visible.
				if (!visibility.getBool(edge.source()) || !visibility.getBool(edge.target())) {
					hiddenEdges.append(edge);
					graph.hide(edge);
				}
			}
			for (NodeCursor nc = graph.nodes(); nc.ok(); nc.next()) {
				if (!visibility.getBool(nc.node())) {
					hiddenNodes.append(nc.node());
					graph.hide(nc.node());
				}
			}
		}
	}

	private void restoreHidden(GraphMapRegistry graph) {
		// Nodes come back before edges, so each edge's endpoints exist again when it is unhidden.
		while (!hiddenNodes.isEmpty())
			graph.unhide(hiddenNodes.popNode());
		while (!hiddenEdges.isEmpty())
			graph.unhide(hiddenEdges.popEdge());
	}
}
