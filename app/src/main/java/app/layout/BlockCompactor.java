package app.layout;

import app.labeling.Graph;
import app.util.IndexMap;
import app.util.Timer;
import app.graph.BendCursor;
import app.graph.Edge;
import app.graph.EdgeCursor;
import app.graph.EdgeValueProvider;
import app.graph.ListCell;
import app.graph.Node;
import app.graph.NodeCursor;
import app.graph.NodeList;
import app.graph.NodeList2;
import app.graph.NodeMap;
import app.debug.Tracer;

/**
 * Compacts the horizontal positions of the nodes in the rows by shifting
 * chains of nodes towards the weighted positions of their neighbours and
 * finally straightening the chains of the graph.
 */
public class BlockCompactor 
extends AbstractLayouter
{
	static final boolean ENABLED = false;

	/** 
	 * Grid unit for nodes that have an entry in <code>ignoredNodes</code>. 
	 */
	private double gridUnit;
	
	/**
	 * Grid size for the other nodes, a multiple of the grid unit that is
	 * derived from the minimum distance.
	 */
	private double gridSize;
	
	/**
	 * Whether node positions snap to the grid.
	 */
	private boolean snapToGrid = false;
	
	/**
	 * Weight of edges whose end nodes both have an entry in
	 * <code>ignoredNodes</code>.
	 */
	private double mainEdgeWeight = 10.0d;
	
	/**
	 * Weight of edges with exactly one end node that has an entry in
	 * <code>ignoredNodes</code>.
	 */
	private double secondaryEdgeWeight = 2.0d;
	
	/**
	 * Epsilon value for inexactness
	 */
	static final double EPSILON = 1e-5;
	
	/**
	 * Defines the closest left neighbour to a given node.
	 */
	protected NodeMap leftNeighbors;
	
	/**
	 * Defines the closest right neighbour to a given node.
	 */
	protected NodeMap rightNeighbors;
	
	/**
	 * Maximum number of compaction passes.
	 */
	private int maxIterations = 1;
	
	/**
	 * Each timer is toggled on entry and again on every exit of the method it measures; a missed
	 * toggle leaves it running.
	 */
	Timer prepareTimer = new Timer(false);
	Timer compactTimer = new Timer(false);
	Timer adjustTimer = new Timer(false);
	Timer buildChainsTimer = new Timer(false);
	Timer alignTimer = new Timer(false);
	Timer relaxTimer = new Timer(false);
	Timer shiftTimer = new Timer(false);
	Timer mergeTimer = new Timer(false);
	Timer averageTimer = new Timer(false);
	Timer clampTimer = new Timer(false);
	Timer costTimer = new Timer(false);
	Timer placeTimer = new Timer(false);
	
	
	/**
	 * This implementation initializes this run of the algorithm.
	 */
	protected void prepare()
	{
		prepareTimer.toggle();
		
		// This might be helpful to place the nodes on a grid.
		gridUnit = Math.max(getNodeDistance(), getEdgeSpacing());
		
		// Kept at least 1. gridSize rounds the minimum distance down to a multiple of the unit,
		// e.g. unit 10 and minimum distance 25 give 20.
		if(gridUnit < 1.0) gridUnit = 1.0;
		gridSize = (int) (getMinimumDistance() / gridUnit) * gridUnit;
		
		// Sized by the current node count and rebuilt on every run.
		rightNeighbors = IndexMap.create(new Object[graph.nodeCount()]);
		leftNeighbors = IndexMap.create(new Object[graph.nodeCount()]);		
		prepareTimer.toggle();		
	}
	
	/**
	 * Compacts the given rows and straightens the chains afterwards.
	 */
	protected void arrangeRows(NodeList[] rows, EdgeValueProvider layers)
	{
		compactTimer.toggle();
		prepare();
		// placeLayers fills the neighbour maps that prepare just created; every later step reads
		// them.
		placeLayers(rows);
		
		// Do a compaction of all layers until convergence.
		double oldCost, newCost;
		newCost = totalCost();
		oldCost = Double.POSITIVE_INFINITY;
		// The first pass always runs because oldCost starts infinite. Further passes run only
		// while the cost drops, up to maxIterations.
		for(int pass = 0; pass < maxIterations && newCost < oldCost; pass++)
		{
			Tracer.checkpoint();
			
			oldCost = newCost;
			
			// Top-down pass.
			for(int row = 1; row < rows.length; row ++)
			{
				// Direction -1 uses incoming edges only; the first row is not shifted here.
				NodeList2 chains = mergeChain(rows[row], -1);
				shiftChains(chains, -1);
			}
	
			// Bottom-up pass.
			for(int row = rows.length - 2; row >= 0; row--)
			{
				// Direction 1 uses outgoing edges only; the last row is not shifted here.
				NodeList2 chains = mergeChain(rows[row], 1);
				shiftChains(chains, 1);
			}
	
			// Balancing pass.
			for(int row = 1; row < rows.length-1; row++)
			{
				// Direction 0 uses all edges; the first and last rows are not shifted in this
				// pass.
				NodeList2 chains = mergeChain(rows[row], 0);
				shiftChains(chains, 0);
			}
	
			relaxPositions();
			newCost = totalCost();
		}
		
		Tracer.checkpoint();
		
		// Straighten the chains of the graph.
		NodeList2 chains = buildChains();
		// Chains are straightened only once, after compaction has finished.
		adjustChains(chains);
		
		compactTimer.toggle();
	}
		
	protected void disposeMaps()
	{
		graph.disposeNodeMap(leftNeighbors);
		graph.disposeNodeMap(rightNeighbors);
	}

	/**
	 * Aligns the nodes of each chain vertically, as far as the bounds
	 * given by their neighbours allow. Chains are split into sublists
	 * whose bounds overlap, and each sublist is aligned on its own.
	 * This is repeated as long as some node is moved.
	 * @return whether any node was moved
	 */
	protected boolean adjustChains(NodeList2 chains)
	{
		adjustTimer.toggle();
		
		boolean anyAligned = false;

		boolean aligned;
		
		double[] bounds      = new double[2];
		double[] localBounds = new double[2];
		double[] newBounds   = new double[2];
		
		// Repeats whole sweeps until one moves no node by more than 5.
		do {
			aligned = false;
			
			for(BendCursor bc = chains.cursor(); bc.ok(); bc.next()) {
			
				final NodeList chain = (NodeList) bc.current();
			
				final Node      rootNode    = chain.firstNode();
				
				// Running intersection of the allowed x-ranges of the current sublist's nodes.
				bounds[0] = getBound(rootNode, true);
				bounds[1] = getBound(rootNode, false);
				
				ListCell sublistBegin = chain.firstCell();
				ListCell sublistEnd   = sublistBegin.next();
				for (; sublistEnd != null; sublistEnd = sublistEnd.next()) {
					final Node node = (Node) sublistEnd.getInfo();
					
					localBounds[0] = getBound(node, true);
					localBounds[1] = getBound(node, false);
					
					newBounds[0] = Math.max(bounds[0], localBounds[0]);
					newBounds[1] = Math.min(bounds[1], localBounds[1]);
					
					// An empty intersection ends the sublist at the previous node and starts a new
					// one here. Example: [0,100] with [50,150] narrows to [50,100]; a next node
					// with [120,200] starts a new sublist.
					if (newBounds[1] < newBounds[0]) {
						ListCell nextCell = sublistEnd.previous();
						// A sublist of a single node is not aligned.
						if (nextCell != null && nextCell != sublistBegin) {
							aligned |= alignRange(sublistBegin, nextCell, bounds);
							anyAligned |= aligned;
						}
						sublistBegin = sublistEnd;
						
						bounds[0] = localBounds[0];
						bounds[1] = localBounds[1];
					}
					else {
						bounds[0] = newBounds[0];
						bounds[1] = newBounds[1];
					}
					
				}
				// The last sublist always ends at the chain's last cell.
				aligned |= alignRange(sublistBegin, chain.lastCell(), bounds);
				anyAligned |= aligned;
			}
			
		} while (aligned);
		
		adjustTimer.toggle();
		
		return anyAligned;
	}
	
	/**
	 * Builds a list of node chains, each one given by a list of nodes. Each
	 * chain starts at its topmost chain node.
	 * @return a node list whose elements are node lists belonging to one chain each
	 */
	protected NodeList2 buildChains()
	{
		buildChainsTimer.toggle();
		
		final NodeMap chainInfo = IndexMap.create(new Object[graph.nodeCount()]);
		final NodeList2 chains  = new NodeList2();
		
		for(NodeCursor nc = graph.nodes(); nc.ok(); nc.next())
		{
			Node node = nc.node();
			// Nodes already in a chain are skipped, so each node belongs to at most one chain.
			if(chainInfo.get(node) != null || !isChainNode(node)) continue;
			
			// Walks back to the topmost chain node before collecting forward.
			while(node.inDegree() == 1 && isChainNode(node.predecessors().node())) {
				node = node.predecessors().node();
			}
			
			final NodeList chain = new NodeList();
			chain.add(node);
			chainInfo.set(node, chain);
			
			while(node.outDegree() == 1) {
				node = node.successors().node();
				
				// The first successor that is not a chain node ends the chain and is not part of
				// it.
				if (!isChainNode(node))
					break;
				
				chain.add(node);
				chainInfo.set(node, chain);
			}
			
			// Single-node chains are dropped.
			if (chain.size() > 1) {
				chains.add(chain);
			}
		}
		buildChainsTimer.toggle();
		return chains;
	}

	/**
	 * Moves the nodes of the cells from <code>begin</code> to <code>end</code>
	 * to a common x-coordinate within the given bounds. Unbounded sides are
	 * replaced by the positions of the end nodes and their single neighbours.
	 * @return whether a node was moved by more than 5
	 */
	protected boolean alignRange(ListCell begin, ListCell end, double[] bounds)
	{
		alignTimer.toggle();
		boolean moved = false;
		if (begin == end) {
			// The early exit must also toggle the timer back.
			alignTimer.toggle();
			return false;
		}
		
		final Node first = (Node) begin.getInfo();
		final Node last  = (Node) end.getInfo();
		double centerX = (bounds[0] + bounds[1]) / 2.0;
		
		// A side without a neighbour is replaced by the extreme x of the end nodes and their
		// single outside neighbours, capped by the other bound. This writes into the caller's
		// bounds array.
		if (bounds[0] <= -Double.MAX_VALUE) {
			bounds[0] = Math.min(graph.getCenterX(first), graph.getCenterX(last));
			double min = bounds[0];
			if (first.inDegree() == 1)
				min = Math.min(min, graph.getCenterX(first.predecessors().node()));
			if (last.outDegree() == 1)
				min = Math.min(min, graph.getCenterX(last.successors().node()));
			bounds[0] = min;
			if (bounds[0] > bounds[1])
				bounds[0] = bounds[1];
			centerX = bounds[0];
		}
		// When both sides are unbounded this block runs last, so the nodes go to the maximum.
		// Example: end nodes at 10 and 30 and a predecessor at 5 give 30.
		if (bounds[1] >= Double.MAX_VALUE) {
			bounds[1] = Math.max(graph.getCenterX(first), graph.getCenterX(last));
			double max = bounds[1];
			if (first.inDegree() == 1)
				max = Math.max(max, graph.getCenterX(first.predecessors().node()));
			if (last.outDegree() == 1)
				max = Math.max(max, graph.getCenterX(last.successors().node()));
			bounds[1] = max;
			if (bounds[1] < bounds[0])
				bounds[1] = bounds[0];
			centerX = bounds[1];
		}
		
		ListCell cell = begin;
		// end must be reachable from begin through next; the loop includes end. Moves of 5 or less
		// do not count as moved.
		do {
			final Node node = (Node) cell.getInfo();
			if (!moved && Math.abs(graph.getCenterX(node) - centerX) > 5.0)
				moved = true;
			graph.setCenter(node, centerX, graph.getCenterY(node));
			cell = cell.next();
		} while (cell != end.next());
		
		alignTimer.toggle();
		return moved;
	}

	/**
	 * A chain node has exactly one incoming edge and at most one outgoing
	 * edge, or exactly one outgoing edge and at most one incoming edge.
	 * 
	 * @param node	a <code>Node</code> to check
	 * @return a <code>boolean</code> whether the node fulfills the chain restrictions
	 */
	protected boolean isChainNode(Node node)
	{
		if (node.inDegree() == 1) 
			return (node.outDegree() < 2);
		
		if (node.outDegree() == 1)
			return (node.inDegree() < 2);
		
		// A node without any edges is never a chain node.
		return false;
	}
	
	/**
	 * Relax the current node layout by shifting nodes towards the weighted
	 * center of their neighbours until no node moves any more.
	 */
	protected void relaxPositions()
	{
		relaxTimer.toggle();		
		// Add all nodes to a queue and process them one at a time until
		// all nodes are at the right position. Add all neighbours of
		// an adjusted node to the queue.
		final NodeList queue = new NodeList(graph.nodes());
		// dequeued[i] is true while node i has been popped and is not back in the queue. All entries
		// start false because every node starts in the queue. This keeps duplicates out.
		final boolean[] dequeued = new boolean[graph.nodeCount()];
		
		int neighbourProcessings = 0;
		
		// At most n squared pops, e.g. 100 for 10 nodes, so the loop ends even if nodes keep
		// moving.
		while(!queue.isEmpty() && neighbourProcessings < graph.nodeCount() * graph.nodeCount())
		{
			neighbourProcessings ++;
			
			Node node = queue.popNode();
			dequeued[node.index()] = true;			
			
			final double suggestion = computeWeightedCenter(node, node.edges());
			// Both values are shifts relative to the current x, not positions.
			final double shift = clampShift(node, suggestion);
			
			// Neighbours are queued again only after a real move, since their weighted centers
			// changed.
			if(Math.abs(shift) > EPSILON)
			{
				moveNode(node, shift);
				for(NodeCursor nc = node.neighbors(); nc.ok(); nc.next())
				{
					if(dequeued[nc.node().index()])
					{
						dequeued[nc.node().index()] = false;
						queue.appendNode(nc.node());
					}
				}
			}
		}
		relaxTimer.toggle();
	}

	/**
	 * Shifts the given node chains in the direction specified by
	 * <code>direction</code>.
	 */
	protected void shiftChains(NodeList2 chains, int direction)
	{
		shiftTimer.toggle();
		for(BendCursor bc = chains.cursor(); bc.ok(); bc.next())
		{
			final NodeList chain = (NodeList) bc.current();
			
			final double suggestion = averageShift(chain.cursor(), direction);
			
			// Find how far we can move in the computed direction.
			if(suggestion < 0.0)
			{
				// Negative shifts are limited by the first node's left neighbour, others by the
				// last node's right neighbour. The whole list then moves by the same amount.
				final double shift = clampShift(chain.firstNode(), suggestion);
				moveNodes(chain.cursor(), shift);
			}
			else
			{
				final double shift = clampShift((Node) chain.last(), suggestion);
				moveNodes(chain.cursor(), shift);
			}
		}
		shiftTimer.toggle();
	}
	
	/**
	 * Merges nodes to chains and returns a list of node lists.
	 */
	protected NodeList2 mergeChain(NodeList row, int direction)
	{
		mergeTimer.toggle();
		
		NodeList2 chains = new NodeList2();
		
		for(NodeCursor nc = row.nodes(); nc.ok(); nc.next())
		{
			// Starts with one single-node list per node, in row order.
			final NodeList chainIntern = new NodeList();
			chainIntern.add(nc.node());
			chains.add(chainIntern);
		}
		
		boolean merged = false;
		
		do
		{
			merged = false;
			for(ListCell lc = chains.firstCell(); lc != null;)
			{
				final NodeList c1 = (NodeList) lc.getInfo();
				
				lc = lc.next();
				if(lc != null)
				{
					final NodeList c2 = (NodeList)lc.getInfo();
					
					// Chains are merged if they touch and if the
					// average shifting of the left one is not lower than
					// that of the right one.
					if(isSpaceAvailable((Node) c1.last(), c2.firstNode())
							&& averageShift(c1.cursor(), direction) 
							>= averageShift(c2.cursor(), direction))
					{
						// Touching lists where the left one wants to move right at least as much
						// as the right one would collide, so they are moved as one.
						merged = true;
						c1.addAll(c2.cursor());
						chains.removeCell(lc);
						lc = lc.next();
					}
				}
			}
		}
		while(merged);
		
		mergeTimer.toggle();
		return chains;
	}
	
	/**
	 * The separation of two neighbours that do not both stand for edges: the larger of the node
	 * distance and the edge spacing, so that it is never less than the grid unit.
	 */
	protected double getMinimumDistance()
	{
		return Math.max(getNodeDistance(), getEdgeSpacing());
	}
	
	/**
	 * The margin left of a node in the initial placement: its left gap, so that the nodes start
	 * exactly their separation apart as {@link #isSpaceAvailable} measures it.
	 */
	protected double getLeftMargin(Node node)
	{
		return getLeftGap(node);
	}
	
	/**
	 * The margin right of a node in the initial placement: its right gap.
	 */
	protected double getRightMargin(Node node)
	{
		return getRightGap(node);
	}
	
	/**
	 * Sets whether node positions snap to the grid; off by default.
	 */
	public void setSnapToGrid(boolean snapToGrid)
	{
		this.snapToGrid = snapToGrid;
	}
	
	protected void setLayoutGraph(Graph graph)
	{
		// prepare sizes its maps from this graph's node count, so set it before arrangeRows.
		this.graph = graph;
	}

	/**
	 * This method calculates an edge-weighted shift for the given node. 
	 * @param edges the <code>EdgeCursor</code> of the edges to consider.
	 * @return the weighted mean of the offsets of the opposite nodes
	 * 			relative to the given node.
	 */
	protected double computeWeightedCenter(Node node, EdgeCursor edges)
	{
		double weightedOffsetSum = 0.0;
		double totalWeight = 0.0;
		
		for(edges.toFirst(); edges.ok(); edges.next())
		{
			Edge e = edges.edge();
			double weight = edgeWeight(e);
			
			totalWeight += weight;
			weightedOffsetSum += weight * (graph.getCenterX(e.opposite(node)) - 
					  graph.getCenterX(node));
		}
		
		// No edges, or offsets that cancel, give 0 without dividing by a zero total weight.
		// Example: weight 1 to +10 and weight 10 to -2 give (10 - 20) / 11, about -0.91.
		if(weightedOffsetSum == 0.0) 
			return 0.0;
		return weightedOffsetSum / totalWeight;
	}
	
	/**
	 * Checks whether the given neighbouring nodes are not farther apart
	 * than their minimum separation.
	 */
	protected boolean isSpaceAvailable(Node left, Node right)
	{
		boolean movable = false;
		// True only for direct neighbours whose gap is below their separation, i.e. they touch. A
		// gap of exactly the separation counts as touching because of EPSILON.
		if(this.rightNeighbors.get(left) == right)
		{
			// Check if the gap between the neighbours is
			// below their separation.
			movable = (getLeft(right) - getRight(left) - EPSILON 
					< getSeparation(left, false));
		}
		else if(this.leftNeighbors.get(left) == right)
		{
			movable = (getLeft(left) - getRight(right) - EPSILON 
					< getSeparation(left, true));
		}
		
		return movable;
	}
	
	/**
	 * Clamps a suggested shift of a node to the values allowed
	 * by its left/ right neighbour.
	 */
	protected double clampShift(Node v, double suggestion)
	{
		clampTimer.toggle();
		if(suggestion != 0.0)
		{
			// Example: left neighbour's right edge at 20, v's left edge at 40, separation 10: the
			// shift is at least -10, so -25 becomes -10. If the gap is already below the
			// separation, the bound is positive and v is pushed away.
			if(suggestion < 0.0)
			{
				final Node left = (Node)leftNeighbors.get(v);
				if(left != null)
					suggestion = 
						Math.max(
							suggestion, getRight(left) - getLeft(v) 
									  + getSeparation(v, true));
			}
			else
			{
				final Node right = (Node)rightNeighbors.get(v);
				if(right != null)
					suggestion = 
						Math.min(
						   suggestion, getLeft(right) - getRight(v) 
									 - getSeparation(v, false));
			}
		}
		clampTimer.toggle();
		return suggestion;
	}

	/**
	 * This implementation composes a suggestion for a shift
	 * of the given nodes' center points. 
	 * 
	 * @param nodes a list of nodes
	 * @param dir either -1, 0 or  1:
	 * <ul>
	 * <li> -1 	- only use the incoming edges to retrieve the suggested shifts
	 * <li>  1 	- only use the outgoing edges to retrieve the suggested shifts
	 * <li>  0 	- use all incident edges to retrieve the suggested shifts
	 * </ul>
	 * 
	 * @return the average of all suggestions
	 */
	protected double averageShift(BendCursor nodes, int dir)
	{
		averageTimer.toggle();
		int numNodes = 0;
		double shiftSum = 0.0;
		
		for(nodes.toFirst(); nodes.ok(); nodes.next())
		{
			numNodes++;
			Node node = (Node) nodes.current();
			
			// Any dir other than -1 and 0 uses outgoing edges.
			if(dir == -1)
				shiftSum += computeWeightedCenter(node, node.inEdges());
			else if(dir == 0)
				shiftSum += computeWeightedCenter(node, node.edges());
			else
				shiftSum += computeWeightedCenter(node, node.outEdges());
		}
		averageTimer.toggle();
		// Lists from mergeChain hold at least one node; an empty cursor would give NaN.
		return shiftSum / numNodes;
	}

	/**
	 * Moves the given node horizontally by the given amount, snapping
	 * to the grid if enabled.
	 */
	protected void moveNode(Node v, double shift)
	{
		double centerX = graph.getCenterX(v) + shift;

		// Adjust to grid or personal grid if needed.
		if(this.snapToGrid)
		{
			// Nodes without an ignoredNodes entry snap to gridSize, the others to gridUnit. For x
			// of 0 or more this rounds to the nearest multiple: 47 with grid 20 gives 40, 51 gives
			// 60.
			if(ignoredNodes.get(v) == null)
				centerX  = (int) (( centerX + this.gridSize / 2) 
								/ this.gridSize) * this.gridSize;
			else
				centerX  = (int) (( centerX + this.gridUnit / 2) 
								/ this.gridUnit) * this.gridUnit;
		}	
		
		graph.setCenter(v, centerX, graph.getCenterY(v));
	}
	
	protected void moveNodes(BendCursor nodes, double shift)
	{
		for(nodes.toFirst(); nodes.ok(); nodes.next())
		{
			moveNode((Node) nodes.current(), shift);
		}
	}
	
	/**
	 * Compute the cost of the current layout
	 */
	protected double totalCost()
	{
		costTimer.toggle();
		
		double cost = 0.0;
		
		for(NodeCursor nc = graph.nodes(); nc.ok(); nc.next())
		{
			// Each edge is visited from both end nodes, so it is counted twice. arrangeRows only
			// compares totals, so the factor does not change the result.
			EdgeCursor ec = nc.node().edges();
			for(; ec.ok(); ec.next())
			{
				Edge edge = ec.edge();
				cost += edgeWeight(edge) * Math.abs(
							graph.getCenterX(edge.source()) - 
							graph.getCenterX(edge.target()));
			}
		}
		
		costTimer.toggle();
		
		return cost;
	}
	
	protected double edgeWeight(Edge edge)
	{
		// The algorithm shall give a high weight to "main edges".
		// They are recognized by checking if their source- and
		// end-node are contained in the ignored nodes mapping.
		if(this.ignoredNodes.get(edge.source()) == null)
			if(this.ignoredNodes.get(edge.target()) == null)
				return 1.0;
			else
				return secondaryEdgeWeight * 1.0;
		else if(this.ignoredNodes.get(edge.target()) == null)
			return secondaryEdgeWeight * 1.0;
		else
			return mainEdgeWeight * 1.0;
		
	}
	
	/**
	 * Returns the leftmost (<em>left</em> is true) or rightmost allowed
	 * position of the given node <em>v</em> in terms of the current node
	 * neighbours, their extents and the minimal separation.
	 */
	protected double getBound(Node v, boolean left)
	{
		if(left)
		{
			final Node leftNeighbor = (Node)leftNeighbors.get(v);
			// Plus and minus Double.MAX_VALUE mark a side without a neighbour; adjustChains and
			// alignRange test for these exact values.
			if(leftNeighbor == null) return - Double.MAX_VALUE;
			
			// Example: neighbour's right edge at 20, separation 10 and left gap 3 give 33.
			return getRight(leftNeighbor) 
				 + getSeparation(v, true)
				 + getLeftGap(v);
		}
		else
		{
			final Node rightNeighbor = (Node)rightNeighbors.get(v);
			if(rightNeighbor == null) return Double.MAX_VALUE;
			
			return getLeft(rightNeighbor)
				 - getSeparation(v, false)
				 - getRightGap(v);
		}
	}
	
	/**
	 * Returns the minimum separation needed between the given
	 * and its left/ right neighbour.
	 */
	protected double getSeparation(Node current, boolean left)
	{
		Node neighbor;		
		if(left) 
		{
			// A side without a neighbour needs no separation.
			if(leftNeighbors.get(current) == null)
				return 0.0;
			neighbor = (Node)leftNeighbors.get(current);
		}
		else
		{
			if(rightNeighbors.get(current) == null)
				return 0.0;
			neighbor = (Node)rightNeighbors.get(current);
		}
			
		// Get the edges associated with both nodes.
		Edge currentMainEdge = (Edge) ignoredNodes.get(current);
		Edge neighborMainEdge = (Edge) ignoredNodes.get(neighbor);
		
		// If one of the edges is missing then return the minimum distance.		
		if (currentMainEdge != null && neighborMainEdge != null) {
			// If both edges have a common end point then use the
			// single node distance.
			if (currentMainEdge.target() == neighborMainEdge.source() || 
					currentMainEdge.target() == neighborMainEdge.target() ||
					currentMainEdge.source() == neighborMainEdge.source() ||
					currentMainEdge.source() == neighborMainEdge.target())
				return getNodeDistance();
			else
				return getEdgeSpacing();
		}
		else
			return getMinimumDistance();
	}
	
	protected void placeLayers(NodeList[] layers)
	{
		placeTimer.toggle();
		placeRows(graph, layers);
		
		// Move each layer.
		for(int i = 0; i < layers.length; i++)
		{
			// Each row is laid out again from x = 0, left to right in list order.
			double centerX = 0.0d;
			Node last = null;
			
			for(NodeCursor nc = layers[i].nodes(); nc.ok(); nc.next())
			{
				Node node = nc.node();
				
				// Initialize the left/ right neighbour maps.
				if(last != null)
				{
					// Set before getSeparation below, which looks up the left neighbour just
					// stored; the first node has none and gets 0.
					this.rightNeighbors.set(last, node);
					this.leftNeighbors.set(node, last);
				}
				last = node;
				
				// Initialize node position.
				centerX += graph.getNodeLayout(node).getWidth() / 2
							 + getLeftMargin(node)
							 + getSeparation(node, true);
				// Example: widths 20 then 10 with separation 5 and no margins give centers 10 and
				// 30.
				if(this.snapToGrid)
				{
					// Adjust to grid or personal grid if needed.
					if(ignoredNodes.get(node) == null)
						centerX  = (int) (( centerX + this.gridSize / 2) 
										/ this.gridSize) * this.gridSize;
					else
						centerX  = (int) (( centerX + this.gridUnit / 2) 
										/ this.gridUnit) * this.gridUnit;
				}		
				graph.setCenter(node, centerX, graph.getCenterY(node));
				// Continues from the snapped center, so snapping shifts all later nodes in the
				// row.
				centerX += 	graph.getNodeLayout(node).getWidth() / 2 
							 	  + getRightMargin(node);
			}
		}
		placeTimer.toggle();
	}
}
