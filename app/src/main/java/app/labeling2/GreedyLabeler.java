/*
 * Picks candidate positions greedily from the conflict graph. Candidate nodes are sorted so that
 * nodes of done labels come first and the rest follow by falling conflict cost. Each node in that
 * order is taken only if no taken neighbor has blocked it and its label has nothing taken yet.
 * Because every taken node blocks all its neighbors and a label is flagged once chosen, no two
 * taken nodes are neighbors and each label contributes at most one node.
 */
package app.labeling2;

import app.graph.Node;
import app.graph.NodeCursor;
import app.graph.NodeList;
import app.graph.NodeMap;
import app.util.Log;

import java.util.Comparator;

public class GreedyLabeler extends ConflictGraphLabeler {
	private NodeMap nodeMarks;
	private NodeMap conflictCosts;

	private static Object unmarkedSentinel = new Object();
	private static Object selectedSentinel = new Object();
	private static Object blockedSentinel = new Object();

	private boolean[] chosenFlags;

	protected NodeList computeMis(NodeLabelPlacer[] placers) {
		Log.log(this, "Greedy mis !");
		
		// These weights serve only as the sort key in ConflictOrder.
		conflictCosts = computeNodeWeights();
		

		NodeList nodes = new NodeList();
		for (NodeCursor cursor = graph.nodes(); cursor.valid(); cursor.next()) {
			nodes.add(cursor.node());
		}
		nodes.sort(new ConflictOrder(placers));

		// now iterate 
		
		NodeList mis = new NodeList();

		// Indexed by label, through nodeIndexMap, so that a label keeps the first of its
		// candidates reached in sorted order.
		chosenFlags = new boolean[placers.length];
		for (int i = 0; i < placers.length; i++)
			chosenFlags[i] = false;

		nodeMarks = graph.createNodeMap();

		// mark all nodes: 
		for (NodeCursor cursor = nodes.cursor(); cursor.valid(); cursor.next()) {
			nodeMarks.set(cursor.node(), unmarkedSentinel);
		}

		for (NodeCursor cursor = nodes.cursor(); cursor.valid(); cursor.next()) {
			Node n = cursor.node();

			// Skips a node that was blocked by an earlier taken neighbor.
			if (nodeMarks.get(n) != unmarkedSentinel)
				continue; // we already seen it - nothing to do

			// Check if its label is already selected: if it is, continue
			if (chosenFlags[nodeIndexMap.getInt(n)])
				continue;

			// mark the node as a used node
			nodeMarks.set(n, selectedSentinel);
			mis.add(n);
			chosenFlags[nodeIndexMap.getInt(n)] = true;

			// we mark each neighbour as blocked
			for (NodeCursor nc = n.neighbors(); nc.valid(); nc.next()) {
				nodeMarks.set(nc.node(), blockedSentinel);	
			}
		}
		
		
		graph.disposeNodeMap(nodeMarks);

		return mis;
	}

	class ConflictOrder implements Comparator {
		NodeLabelPlacer[] labels;
		
		ConflictOrder(NodeLabelPlacer[] labels) {
			this.labels = labels;
		}
		
		public int compare (Object o1, Object o2) {
			// return the greatest costValue:
			Node n1 = (Node) o1;
			Node n2 = (Node) o2;

			// Nodes of done labels sort before all others. For two open labels with costs 3.0 and
			// 1.5, compare returns -1, so the 3.0 node comes first.
			boolean c1 = labels[nodeIndexMap.getInt(n1)].isDone();
			boolean c2 = labels[nodeIndexMap.getInt(n2)].isDone();
			if (c1 && c2) return 0;
			if (c1) return -1;
			if (c2) return 1;
						
			if (conflictCosts.getDouble(n1) < conflictCosts.getDouble(n2))return 1;
			if (conflictCosts.getDouble(n2) < conflictCosts.getDouble(n1))return -1;
			return 0;			
		}

		public boolean equals(Object p0) {
			return false;
		}
	}
}
