/*
 * Keeps node layouts, edge layouts and label arrays in maps attached to the graph, plus two hash
 * maps from label objects back to the node or edge that owns them. The getLayout and
 * getLabelLayout methods create and store an empty default on first read, so a caller always gets
 * an object and can change it in place. The setLabelLayout methods swap a label array and keep the
 * reverse maps in step, so getFeature can find a label's owner. The constructors that take another
 * graph hand its structure to the superclass.
 */
package app.labeling;

import app.graph.BendCursor;
import app.graph.Edge;
import app.graph.EdgeMap;
import app.graph.Node;
import app.graph.NodeMap;
import app.util.GraphCopier.GraphCopyFactory;

import java.util.HashMap;
import java.util.Map;

/**
 * Layout graph that keeps the node and edge layouts and label layouts in maps.
 */
public class DefaultLayoutGraph extends Graph {

	private NodeMap nodeLayoutMap;
	private EdgeMap edgeLayoutMap;

	protected NodeMap nodeLabelMap;
	protected EdgeMap edgeLabelMap;

	/**
	 * Maps each label or feature to the owner it was last given through setLabelLayout; if one
	 * label object is set on two nodes, only the later node is kept.
	 */
	protected Map nodeLabelFeatureMap = new HashMap();
	protected Map edgeLabelFeatureMap = new HashMap();
	/**
	 * Creates a new layout graph.
	 */
	public DefaultLayoutGraph() {
		// Every constructor must create these four maps, because getLayout and getLabelLayout read
		// them without a null check.
		nodeLayoutMap = createNodeMap();
		nodeLabelMap = createNodeMap();
		
		edgeLayoutMap = createEdgeMap();
		edgeLabelMap = createEdgeMap();
	}

	/**
	 * Creates a new layout graph from another graph.
	 *
	 * This constructor does not copy the layout information from the original graph.
	 */
	public DefaultLayoutGraph(Graph original) {
		this(original, original.nodes());
	}

	/**
	 * Creates a new layout graph from the given part of another graph.
	 */
	public DefaultLayoutGraph(Graph original, BendCursor topology) {
		super(original, topology);

		nodeLayoutMap = createNodeMap();
		edgeLayoutMap = createEdgeMap();
		
		nodeLabelMap = createNodeMap();
		edgeLabelMap = createEdgeMap();
	}

    protected GraphCopyFactory createGraphCopyFactory()
    {
        return new LayoutCopying.LayoutCopyFactory();
    }

	public DefaultLayoutGraph(DefaultLayoutGraph original, BendCursor topology) {
		this((Graph) original, topology);
	}

	public NodeLayout getLayout(Node v) {
		// A node with no layout gets one from createNodeLayout, which is stored, so the next call
		// returns the same object.
		NodeLayout layout = (NodeLayout) nodeLayoutMap.get(v);
		if (layout == null) {
			layout = createNodeLayout();
			nodeLayoutMap.set(v, layout);
		}
		return layout;
	}

	public void setLayout(Node v, NodeLayout layout) {
		nodeLayoutMap.set(v, layout);
	}

	public void setLayout(Edge e, EdgeLayout layout) {
		edgeLayoutMap.set(e, layout);
	}
	
	/**
	 * Same lazy default as for nodes, built by createEdgeLayout.
	 */
	public EdgeLayout getLayout(Edge a) {
		EdgeLayout layout = (EdgeLayout) edgeLayoutMap.get(a);
		if (layout == null) {
			layout = createEdgeLayout();
			edgeLayoutMap.set(a, layout);
		}
		return layout;
	}
	
	public NodeLabel[] getLabelLayout(Node v) {
		NodeLabel[] labels = (NodeLabel[]) nodeLabelMap.get(v);
		// The empty array is stored too, but no owner is recorded for it, since it holds no
		// labels.
		if (labels == null) {
			labels = new NodeLabel[] {};
			nodeLabelMap.set(v, labels);
		}
		return labels;
	}
	
	public void setLabelLayout(Node v, NodeLabel label) {
		NodeLabel[] labels = new NodeLabel[] {label};
		setLabelLayout(v, labels);
	}
	
	public void setLabelLayout(Node v, NodeLabel[] labels) {
		
		// The old labels are removed from the reverse map first, so getFeature stops returning v
		// for them; the instanceof test also skips a node that had no entry.
		Object labelLayoutObj = nodeLabelMap.get(v);
		if(labelLayoutObj instanceof NodeLabel[]) {
			NodeLabel[] oldLabels = (NodeLabel[]) labelLayoutObj;
			for(int i = 0; i < oldLabels.length; i++) {
			    NodeLabel label = oldLabels[i];
				nodeLabelFeatureMap.remove(label);
			}
		}
		
		nodeLabelMap.set(v, labels);
		
		for(int i = 0; i < labels.length; i++) {
		    NodeLabel label = labels[i];
			nodeLabelFeatureMap.put(label, v);
		}
	}
	
	public void setLabelLayout(Edge a, EdgeFeature[] features) {
		
		// Same bookkeeping as for node labels: old features are removed from the reverse map, then
		// each new one is mapped to a.
		Object labelLayoutObj = edgeLabelMap.get(a);
		if(labelLayoutObj instanceof EdgeFeature[]) {
			EdgeFeature[] oldFeatures = (EdgeFeature[]) labelLayoutObj;
			for(int i = 0; i < oldFeatures.length; i++) {
			    EdgeFeature label = oldFeatures[i];
				edgeLabelFeatureMap.remove(label);
			}
		}
		
		edgeLabelMap.set(a, features);
		
		for(int i = 0; i < features.length; i++) {
		    EdgeFeature feature = features[i];
			edgeLabelFeatureMap.put(feature, a);
		}
	}
	public EdgeFeature[] getLabelLayout(Edge a) {
		EdgeFeature[] features = (EdgeFeature[]) edgeLabelMap.get(a);
		if (features == null) {
			features = new EdgeFeature[] {};
			edgeLabelMap.set(a, features);
		}
		return features;
	}
	
	/**
	 * Returns null for a label that was never set through setLabelLayout or that has since been
	 * replaced.
	 */
	public Node getFeature(NodeLabel nodeLabel) {
		return (Node) nodeLabelFeatureMap.get(nodeLabel);
	}
	
	public Edge getFeature(EdgeFeature edgeFeature) {
		return (Edge) edgeLabelFeatureMap.get(edgeFeature);
	}

	/**
	 * getLayout calls these factory hooks, so a subclass can override them to supply other layout
	 * types.
	 */
	protected EdgeLayout createEdgeLayout() {

		return new EdgeLayoutImpl();
	}

	protected NodeLayout createNodeLayout() {

		return new NodeLayoutImpl();
	}
}
