package app.layout;

import app.labeling.Graph;
import app.labeling.NodeLayout;
import app.util.DoubleProvider;
import app.graph.EdgeValueProvider;
import app.graph.Node;
import app.graph.NodeCursor;
import app.graph.NodeList;
import app.graph.NodeMap;

/**
 * This class allows different alignments of {@link NodeLayout nodes} within layers.
 *
 */
public class AlignmentDrawer implements LayerAligner
{
	/**
	 * Data provider key for the alignment offset of
	 * <code>Node</code>s.
	 */
	public final static Object alignmentKey =
	  "y.layout.hierarchic.AlignmentDrawer.NODE_ALIGNMENT_POINT_DPKEY";

	private LayerAligner delegate;

	/**
	 * Create an instance of an <code>AlignmentDrawer</code>.
	 * @param delegate the <code>LayerAligner</code> to which the calls
	 *                 are delegated
	 * @throws NullPointerException when <code>delegate</code> is
	 *                              <code>null</code>
	 */
	public AlignmentDrawer(LayerAligner delegate)
	{
		// Rejected here so that a missing delegate fails at construction, not at the first
		// delegated call.
		if(delegate == null) throw new NullPointerException();
		this.delegate = delegate;
	}
	
	/**
	 * Align the layers of nodes.
	 */
	protected void alignLayer(Graph g, NodeList[] layerMembers)
	{
		// Accumulates the extra height of earlier layers in the array, which pushes each later
		// layer down.
		double offset = 0.0;
		for(int i = 0; i < layerMembers.length; i++)
		{
			// An empty layer has no extent and needs no extra height.
			if(layerMembers[i].isEmpty())
				continue;
			NodeCursor layer_i = layerMembers[i].nodes();
			double offsetTop = 0.0;
			double offsetBottom = 0.0;
			double layerTop = Double.MAX_VALUE;
			double layerBottom = - Double.MAX_VALUE;
			for(layer_i.toFirst(); layer_i.ok(); layer_i.next())
			{
				Node n = layer_i.node();
				NodeLayout nl = g.getNodeLayout(n);
				layerTop = Math.min(layerTop, nl.getY());
				layerBottom = Math.max(layerBottom, nl.getY() + nl.getHeight());
				double alignmentOffset = getAlignmentOffset(n);
				// Reach of the node above and below the alignment line: height 20 with alignment
				// offset 4 reaches 14 above and 6 below.
				offsetTop = Math.max(
				  offsetTop,
				  alignmentOffset + 0.5*nl.getHeight());
				offsetBottom = Math.max(
				  offsetBottom,
				  -alignmentOffset + 0.5*nl.getHeight());
			}
			
			double layerHeight = offsetTop + offsetBottom;
			// Alignment line of this layer. Placing each center at y minus its offset keeps the
			// top of the highest node at layerTop plus offset.
			double y = offset + layerTop + offsetTop;
			for(layer_i.toFirst(); layer_i.ok(); layer_i.next())
			{
				Node n = layer_i.node();
				double alignmentOffset = getAlignmentOffset(n);
				// Only y changes; the x position produced by the delegate is kept.
				g.setCenter(n, g.getCenterX(n), y - alignmentOffset);
			}
			// Extra height the aligned layer needs beyond its old extent. Example: two nodes of
			// height 20 at the same y with offsets 10 and -10 need 40 instead of 20, so later
			// layers move down by 20.
			double nodePadding =
			  layerHeight - (layerBottom - layerTop);
			offset += nodePadding;
		}
	}
	
	/**
	 * Stick to user-specified alignment point, using 
	 * {@link AlignmentDrawer#alignmentKey} to access them.
	 */
	private static final double getAlignmentOffset(Node n)
	{
		EdgeValueProvider dp =
		  n.getGraph().getDataProvider(alignmentKey);
		// Without a registered provider every node gets offset 0 and is centered on the alignment
		// line.
		if(dp == null)
			return 0.0;
		return dp.getDouble(n);
	}
	
	// #################### Implementation of LayerAligner interface ##############
	
	/**
	 * Let the delegate do the layout
	 * and align each layer afterwards.
	 */
	public void layout(Graph graph, NodeList[] layerMembers,
			EdgeValueProvider edgeProvider)
	{
		// The delegate runs first; alignLayer then corrects the y positions it produced.
		delegate.layout(graph, layerMembers, edgeProvider);
		alignLayer(graph, layerMembers);
	}
	/**
	 * Delegates to the wrapped aligner.
	 * @param nodeProvider passed to the delegate
	 */
	public void setNodeMap(NodeMap nodeProvider)
	{
		delegate.setNodeMap(nodeProvider);
	}
	/**
	 * Delegates to the wrapped aligner.
	 * @param distance passed to the delegate
	 */
	public void setMinimumLayerDistance(double distance)
	{
		delegate.setMinimumLayerDistance(distance);
	}
	/**
	 * Delegates to the wrapped aligner.
	 * @param distance passed to the delegate
	 */
	public void setMinimumNodeDistance(double distance)
	{
		delegate.setMinimumNodeDistance(distance);
	}
	
	/**
	 * Delegates to the wrapped aligner.
	 * @param distance passed to the delegate
	 */
	public void setMinimumEdgeDistance(double distance)
	{
		delegate.setMinimumEdgeDistance(distance);
	}

	/**
	 * Delegates to the wrapped aligner.
	 * @param distance passed to the delegate
	 */
	public void setMinimumPortDistance(double distance)
	{
		delegate.setMinimumPortDistance(distance);
	}
	
	/** Delegates to the wrapped aligner. */
	public void setIgnoredNodes(NodeMap ignoredNodes)
	{
		delegate.setIgnoredNodes(ignoredNodes);
	}

	/** Delegates to the wrapped aligner. */
	public void setEdgeSpacing(double edgeSpacing)
	{
		delegate.setEdgeSpacing(edgeSpacing);
	}

	/** Delegates to the wrapped aligner. */
	public void setLayerDistance(double layerDistance)
	{
		delegate.setLayerDistance(layerDistance);
	}

	/** Delegates to the wrapped aligner. */
	public void setOffset(double offset)
	{
		delegate.setOffset(offset);
	}

	/** Delegates to the wrapped aligner. */
	public void setNodeDistance(double nodeDistance)
	{
		delegate.setNodeDistance(nodeDistance);
	}

	//Some useful alignment strategies follow:
	
	/**
	 * Offset of half the node height.
	 */
	public final static class HalfHeightOffset extends DoubleProvider
	{
		/**
		 * Get half height of a given node.
		 * @param node a <code>Node</code> instance
		 */
		public double getDouble(Object node)
		{
			Node n = (Node)node;
			// A center at the line minus half the height puts the node's bottom on the alignment
			// line.
			return 0.5*((Graph)n.getGraph()).getHeight(n);
		}
	}
	
	/**
	 * Negative offset of half the node width.
	 */
	public final static class NegHalfWidthOffsetAlt extends DoubleProvider
	{
		/**
		 * Get -1*(half width) of a given node.
		 * @param node a <code>Node</code> instance
		 */
		public double getDouble(Object node)
		{
			Node n = (Node)node;
			return -0.5*((Graph)n.getGraph()).getWidth(n);
		}
	}

	/**
	 * Negative offset of half the node width.
	 */
	public final static class NegHalfWidthOffset
	extends DoubleProvider
	{
		/**
		 * Get -1*(half width) of a given node.
		 * @param node a <code>Node</code> instance
		 */
		public double getDouble(Object node)
		{
			Node n = (Node)node;
			return -0.5*((Graph)n.getGraph()).getWidth(n);
		}
	}
	
	/**
	 * Negative offset of half the node height.
	 */
	public final static class NegHalfHeightOffset
	extends DoubleProvider
	{
		/**
		 * Get -1*(half height) of a given node.
		 * @param node a <code>Node</code> instance
		 */
		public double getDouble(Object node)
		{
			Node n = (Node)node;
			// A center at the line plus half the height puts the node's top on the alignment line.
			return -0.5*((Graph)n.getGraph()).getHeight(n);
		}
	}
}
