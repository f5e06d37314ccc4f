package app.labeling2;

import app.util.Log;
import app.util.Timer;
import app.labeling.AbstractLabelLayout;
import app.labeling.DefaultLayoutGraph;
import app.labeling.EditableLayoutGraph;
import app.labeling.Graph;
import app.geom.LabelProvider;
import app.geom.Rectangle;
import app.geom.Sorting;
import app.graph.BendCursor;
import app.graph.GraphMapRegistry;
import app.graph.Node;
import app.graph.NodeCursor;
import app.graph.NodeList;
import app.graph.NodeList2;
import app.graph.NodeMap;

/**
 * An abstract base for all labeler implementations that are based on a conflict graph.
 */
public abstract class ConflictGraphLabeler extends AbstractLabeler {
	
		/** The conflict graph. */
	protected GraphMapRegistry graph;
	
		/** Mapping of nodes to label layouts. */
	protected NodeMap labelMap;
	
		/** Mapping of node indices to label list index. */
	protected NodeMap nodeIndexMap;
	
	/**
	 * If set, the conflict graph is created as a {@link app.labeling.DefaultLayoutGraph}
	 * and its nodes are given the positions of their labels.
	 */
	protected static boolean useExtendedGraph = false;
	
	/**
	 * This method does all the placement of labels. It builds the conflict graph, invokes
	 * the (abstract) method <code>computeMis</code> to compute the MIS and uses this MIS
	 * to deduce the actual positions of the labels at the nodes in <code>placers</code>.
	 */
	protected void placeLabels(Graph base, NodeLabelPlacer[] placers) {
		Log.debug(this, "Labeling with MIS !");
		
		// Replaces graph, labelMap and nodeIndexMap, so computeMis and applyMis below always see
		// the maps of this call.
		buildGraph(placers);
		
		Log.debug(this, "Conflict Graph has " + graph.nodeCount() + " nodes !");
		Log.debug(this, "Conflict Graph has " + graph.edgeCount() + " edges !");
		
		applyMis(placers, computeMis(placers));
		
		// Cleared only after applyMis, which still reads labelMap and nodeIndexMap for the MIS
		// nodes.
		graph.clear();
	}
	
	/**
	 * Creates the conflict graph. <code>graph</code> now
	 * holds this conflict graph and the mappings <code>labelMap</code> (node of
	 * <code>graph</code> to label layout) and
	 * <code>nodeIndexMap</code> (node of <code>graph</code> to {@link NodeLabelPlacer}
	 * index in <code>placers</code> from which the node was created) are globally available
	 * by means of the classes members.
	 */
	public void buildGraph(NodeLabelPlacer[] placers) {
		if (useExtendedGraph) {
			graph = new DefaultLayoutGraph();
		} else {
			graph = new GraphMapRegistry();
		}
		labelMap     = graph.createNodeMap();
		nodeIndexMap = graph.createNodeMap();
		
		createNodes(placers);
		// Edges are derived from the label bounds of the nodes, so the nodes and both maps must be
		// filled first.
		createEdges();
		
		if (useExtendedGraph) {
			// This cast holds only because the first branch above created a DefaultLayoutGraph.
			// useExtendedGraph is static and shared by all instances, so it must not change
			// between the two checks.
			final EditableLayoutGraph d = (EditableLayoutGraph) graph;
			for (NodeCursor nodes = graph.nodes(); nodes.ok(); 
				 nodes.next()) {
				final Node node      = nodes.node();
				final AbstractLabelLayout labelLayout =
					(AbstractLabelLayout) labelMap.get(node);
				d.getNodeLayout(node).setSize(3, 3);
				d.getNodeLayout(node).setLocation(labelLayout.getLocation().getX(), labelLayout.getLocation().getY()); 
			}
		}
	}
	
	/**
	 * Computes the Mis on the previously computed {@link #graph}.
	 */
	protected abstract NodeList computeMis(NodeLabelPlacer[] placers);
	
	/**
	 * Selects the labels of the given MIS and marks their placers as done.
	 * All placers that are not done afterwards are finished.
	 */
	public void applyMis(NodeLabelPlacer[] placers, NodeList mis) {
		for (NodeCursor nodes = mis.nodes(); nodes.ok(); nodes.next()) {
			// Several MIS nodes may belong to one placer; setting done again leaves it done.
			final NodeLabelPlacer placer = placers[nodeIndexMap.getInt(nodes.node())];
			final AbstractLabelLayout labelLayout = (AbstractLabelLayout) labelMap.get(nodes.node());
			labelLayout.select();
			placer.setDone(true);
		}
		// Placers without a selected label are finished here, including those whose label list was
		// null. Done placers are left alone, and this method never clears a done flag set earlier.
		for (int i = 0; i < placers.length; ++i) {
			if (!placers[i].isDone()) {
				placers[i].finish();
			}
		}
	}
	
	/**
	 * Creates one node for each label given through <code>placers</code>. Propagates
	 * these nodes to {@link #graph}, maintains {@link #labelMap} and stores the
	 * index of the placer in <code>placers</code> in {@link #nodeIndexMap}.
	 */
	protected void createNodes(NodeLabelPlacer[] placers) {
		for (int i = 0; i < placers.length; ++i) {
			final NodeLabelPlacer placer = placers[i];
			final NodeList2 labels = placers[i].getLabelList();
			if (labels != null) {
				for (BendCursor bc = labels.cursor(); bc.ok(); bc.next()) {
					final AbstractLabelLayout layout = ((AbstractLabelLayout) bc.current());
					final Node node = graph.createNode();
					labelMap.set(node, layout);
					// applyMis uses this array index to find the placer again, so both calls must
					// get the same array in the same order.
					nodeIndexMap.setInt(node, i);
				}
			}
		}
	}

	/**
	 * Builds the edges of the conflict graph. <b>Warning:</b> Must be called after
	 * {@link #createNodes}.
	 */
	protected void createEdges() {
		Timer timer = new Timer();
		Log.debug(this, "create edges in conflict graph");
		
		sortConflictNodes();
		
		Log.debug(this, "Time: " + timer);		
	}
	
	/**
	 * Creates the edges of the conflict graph by sorting the label nodes and
	 * connecting the pairs reported by the sorting.
	 */
	protected void sortConflictNodes() {
		final NodeList2 nodes = new NodeList2();
		for (NodeCursor nc = graph.nodes(); nc.ok(); nc.next()) {
			nodes.add(new ConflictNode(nc.node()));
		}
		// Each pair reported by the sweep becomes one edge through EdgeCreator.connect.
		Sorting.sweep(nodes, new EdgeCreator());
	}
	
	protected NodeMap computeNodeWeights() {
		NodeMap nodeWeights = graph.createNodeMap();
		for (NodeCursor nc = graph.nodes(); nc.ok(); nc.next()) {
			final Node node = nc.node();
			final AbstractLabelLayout label = (AbstractLabelLayout) labelMap.get(node);
			// Weight is cost minus preference, e.g. cost 5 and preference 2 give 3. A new map is
			// created on every call.
			nodeWeights.setDouble(node, costOf(label) - label.getPreference());
		}
		return nodeWeights;
	}
	
	class EdgeCreator implements Sorting.SortComparator {
		public void connect(Object o1, Object o2) {
			Node n1 = ((ConflictNode) o1).getNode();
			Node n2 = ((ConflictNode) o2).getNode();
			graph.createEdge(n1, n2);
		}
	}
	
	class ConflictNode implements LabelProvider {
		Node node;
		ConflictNode(Node node) {
			this.node = node;
		}
		
		public Rectangle getLabel() {
			// Bounds are read from labelMap at call time, so the map must be filled before the
			// sweep.
			return ((AbstractLabelLayout) labelMap.get(node)).getBounds();
		}
		
		Node getNode() {
			return node;
		}
	}
}
