/*
 * Builds a working copy of a graph whose elements may be any objects: structure is read through
 * ReadableGraph and geometry through EditableLayoutGraph, so layout code can run on real Node and
 * Edge objects. Nodes are copied first, then edges, then each data provider is wrapped so that a
 * lookup on a copied element is answered for its original. Layouts and labels are new objects, so
 * an algorithm changes only the copy until pushLayoutsToOriginal writes geometry and label model
 * parameters back. syncWithOriginal adds and removes copied elements to match the original's
 * current structure, and createLayoutProvider gives access to the copy's layouts keyed by original
 * objects.
 */
package app.labeling;

import app.geom.Point;
import app.graph.Edge;
import app.graph.EdgeCursor;
import app.graph.EdgeValueProvider;
import app.graph.GraphMapRegistry;
import app.graph.Node;
import app.graph.NodeCursor;
import app.graph.NodeMap;
import app.graph.EdgeMap;
import app.graph.ReadableGraph;
import app.util.GraphCopier.GraphCopyFactory;

import java.awt.Rectangle;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;

public class LayoutGraphCopy extends Graph {

	private NodeMap nodeLayouts;
	private EdgeMap edgeLayouts;
	private NodeMap nodeLabelLayouts;
	private EdgeMap edgeLabelLayouts;
	/**
	 * Reverse maps from each copied label to its copied node or edge; copyNode and copyEdge fill
	 * them, and getFeature reads them.
	 */
	private Map labelToNode = new HashMap();
	private Map labelToEdge = new HashMap();
	/**
	 * Map each copied element to its original object, while originalToCopy holds both node and
	 * edge originals in one hash map.
	 */
	private NodeMap nodeOriginals;
	private EdgeMap edgeOriginals;
	private Map originalToCopy;
	private ReadableGraph originalGraph;
	private EditableLayoutGraph originalLayout;


	public LayoutGraphCopy(Graph originalGraph) {
	    // A Graph serves as both the structure source and the layout source.
	    this(originalGraph, originalGraph);
	}


	public LayoutGraphCopy(ReadableGraph originalGraph, EditableLayoutGraph originalLayout) {
		this.originalGraph = originalGraph;
		this.originalLayout = originalLayout;
		
		nodeLayouts = createNodeMap();
		nodeLabelLayouts = createNodeMap();
		edgeLayouts = createEdgeMap();
		edgeLabelLayouts = createEdgeMap();
		
		nodeOriginals = createNodeMap();
		edgeOriginals = createEdgeMap();
		
		// originalToCopy must exist before copyNodes fills it. Nodes are copied before edges
		// because copyEdge finds its endpoints through this map; an endpoint with no copy would
		// pass null to createEdge.
		originalToCopy = new HashMap();
		// insert all nodes
		copyNodes(originalGraph);
		// insert all edges
		copyEdges(originalGraph);
		// copy data providers
		copyDataProviders(originalGraph);
	}

	private void copyDataProviders(ReadableGraph originalGraph) {
		// Providers are wrapped, not copied: each value is still read from the original provider
		// when it is asked for, after the copied element is mapped back.
		Object[] dpKeys = originalGraph.getDataProviderKeys();
		for (int i = 0; i < dpKeys.length; i++) {
			EdgeValueProvider dp = originalGraph.getDataProvider(dpKeys[i]);
			addDataProvider(dpKeys[i], new MappedDataProvider(dp));
		}
	}

	/* ========================================================
	 * Copy utility methods ==================================== 
	 */
	private void copyEdges(ReadableGraph originalGraph) {
		Iterator it = originalGraph.edgeObjects();
		while (it.hasNext()) {
			Object element = it.next();
			copyEdge(element);
		}
	}


	/**
	 * Creates the copy edge between the copies of the original's endpoints and records the pair in
	 * both maps. The layout is a new EdgeLayoutImpl built from the original's layout. Each label
	 * is rebuilt as an EdgeLabelLayoutImpl with text, model parameter, size and position, and is
	 * mapped to the copy edge.
	 */
	public Edge copyEdge(Object original) {
		// create new edge
		Edge copyEdge = createEdge(
			(Node) originalToCopy.get(originalGraph.getSource(original)) ,
			(Node) originalToCopy.get(originalGraph.getTarget(original)));
		// register new edge
		edgeOriginals.set(copyEdge, original);
		originalToCopy.put(original, copyEdge);
		
		EdgeLayout layout = new EdgeLayoutImpl(originalLayout.getEdgeLayout(original));
		edgeLayouts.set(copyEdge, layout);
		EdgeFeature[] features = originalLayout.getEdgeLabelLayout(original);
		// Same length and order as the original's features, because pushLayoutsToOriginal matches
		// labels by index.
		EdgeFeature[] transferredFeatures = new EdgeFeature[features.length];
		for(int i = 0; i < transferredFeatures.length; i++) {
				EdgeLabelLayoutImpl featureLayout = new EdgeLabelLayoutImpl();
				featureLayout.setText(features[i].getText());
				featureLayout.setModelParameter(features[i].getModelParameter());
				featureLayout.setSize(features[i].getSize());
				featureLayout.setPosition(features[i].getPosition());
				transferredFeatures[i] = featureLayout;
				
				labelToEdge.put(transferredFeatures[i], copyEdge);
		}
		edgeLabelLayouts.set(copyEdge,transferredFeatures);
		
		return copyEdge;
	}


    protected GraphCopyFactory createGraphCopyFactory()
    {
        return new GraphCopyFactory() {

            public Node copyNode(GraphMapRegistry graph, Node original)
            {
                // The node is created in the given copy through its copyNode, keyed by the
                // original node.
                return ((LayoutGraphCopy) graph).copyNode(original);
            }


			public Edge copyEdge(GraphMapRegistry graph, Node source, Node target, Edge original)
			{

				// The given source and target are not used; endpoints are looked up through the
				// given copy's originalToCopy.
				return ((LayoutGraphCopy) graph).copyEdge(original);
			}


			public GraphMapRegistry createGraph()
			{

				// New copies are built over a new DefaultLayoutGraph, which serves as both their
				// structure and their layout source.
				return new LayoutGraphCopy(new DefaultLayoutGraph());
			}


			// Both copyData variants do nothing, so a copy made through this factory gets only
			// what copyNode and copyEdge set.
			public void copyData(GraphMapRegistry original, GraphMapRegistry copy)
			{

			}


			public void copyData(GraphMapRegistry original, GraphMapRegistry copy, Map originalToCopy, Map copyToOriginal)
			{

			}
        };
    }


	private void copyNodes(ReadableGraph originalGraph) {
		Iterator it = originalGraph.nodeObjects();
		while (it.hasNext()) {
			Object element = it.next();
			copyNode(element);
		}
	}


	/**
	 * The mapping is recorded before the layout and labels are copied. The node layout is a new
	 * NodeLayoutImpl built from the original's layout. Labels get text, size, label model and
	 * model parameter, but unlike edge labels no position is set.
	 */
	public Node copyNode(Object original) {
		// create new node
		Node copyNode = createNode();
		// register new node
		originalToCopy.put(original, copyNode);
		nodeOriginals.set(copyNode, original);
		
		// copy node layout
		NodeLayout layout = 
			new NodeLayoutImpl(originalLayout.getNodeLayout(original));
		nodeLayouts.set(copyNode, layout);
		// copy node labels
		NodeLabel[] labels = originalLayout.getNodeLabelLayout(original);
		NodeLabel[] transferredLabels = new NodeLabel[labels.length];
		for(int i = 0; i < transferredLabels.length; i++) {
			// Like edge labels, each node label gets a new object with text, size, model and model
			// parameter.
			transferredLabels[i] = new NodeLabel(labels[i].getText(), labels[i].getSize(),
				labels[i].getLabelModel());
			transferredLabels[i].setModelParameter(labels[i].getModelParameter());
			labelToNode.put(transferredLabels[i], copyNode);
		}
		nodeLabelLayouts.set(copyNode, transferredLabels);
		return copyNode;
	}


	/**
	 * Nodes are synced before edges, so that edges copied during the sync can find copies of newly
	 * added endpoints through originalToCopy.
	 */
	public void syncWithOriginal() {
		syncNodes();
		syncEdges();
	}

	private void syncEdges() {
		// Copy edges whose original is gone are removed. Then each original edge is copied again
		// if it has no copy, or if its recorded copy reports no owner; copyEdge's put replaces the
		// old map entry. The set is sized from the copy's edge count only as a hint.
		HashSet existingElements = new HashSet(edgeCount());
		for (Iterator it = originalGraph.edgeObjects(); it.hasNext();) {
			existingElements.add(it.next());
		}
		for (EdgeCursor ec = edges(); ec.valid(); ec.next()) {
			Edge e = ec.edge();
			if (!existingElements.contains(getOriginalEdge(e))) {
				removeEdge(e);
			}
		}
		for (Iterator it = existingElements.iterator(); it.hasNext(); ) {
			Object element = it.next();
			Edge e = getCopyEdge(element);
			if((e == null) || (e.getOwner() == null)) {
				copyEdge(element);
			}
		}
	}


	private void syncNodes() {
		// Same three steps as syncEdges, applied to nodes: collect the originals, remove orphaned
		// copies, and copy missing or ownerless ones.
		HashSet existingElements = new HashSet(nodeCount());
		for (Iterator it = originalGraph.nodeObjects(); it.hasNext();) {
			existingElements.add(it.next());
		}
		for (NodeCursor nc = nodes(); nc.valid(); nc.next()) {
			Node n = nc.node();
			if (!existingElements.contains(getOriginalNode(n))) {
				removeNode(n);
			}
		}
		for (Iterator it = existingElements.iterator(); it.hasNext(); ) {
			Object element = it.next();
			Node n = getCopyNode(element);
			if((n == null) || (n.getOwner() == null)) {
				copyNode(element);
			}
		}
	}

	/**
	 * Unlike DefaultLayoutGraph, the default is always a plain NodeLayoutImpl rather than one made
	 * by an overridable hook.
	 */
	public NodeLayout getLayout(Node v) {
		NodeLayout layout = (NodeLayout) nodeLayouts.get(v);
		if(layout == null) {
			layout = new NodeLayoutImpl();
			nodeLayouts.set(v, layout);
		}
		return layout;
	}

	public EdgeLayout getLayout(Edge e) {
		EdgeLayout layout = (EdgeLayout) edgeLayouts.get(e);
		if(layout == null) {
			layout = new EdgeLayoutImpl();
			edgeLayouts.set(e, layout);
		}
		return layout;
	}

	public NodeLabel[] getLabelLayout(Node v) {
		NodeLabel[] labels = (NodeLabel[]) nodeLabelLayouts.get(v);
		if(labels == null) {
			labels = new NodeLabel[0];
			nodeLabelLayouts.set(v, labels);
		}
		return labels;
	}
	
	public EdgeFeature[] getLabelLayout(Edge e) {
		EdgeFeature[] featureLayouts = (EdgeFeature[]) edgeLabelLayouts.get(e);
		if(featureLayouts == null) {
			featureLayouts = new EdgeFeature[0];
			edgeLabelLayouts.set(e, featureLayouts);
		}
		return featureLayouts;
	}
	
	public Node getFeature(NodeLabel nodeLabel) {
		return (Node) labelToNode.get(nodeLabel);
	}
	
	public Edge getFeature(EdgeFeature edgeFeature) {
		return (Edge) labelToEdge.get(edgeFeature);
	}
	
	/* ============================================================
	 * Layout transfer methods ====================================
	 */ 

	public EditableLayoutGraph createLayoutProvider() {
		// Each method takes an original object and translates it to its copy; an original with no
		// copy passes null to getLayout or getLabelLayout.
		return new EditableLayoutGraph() {
			public NodeLayout						getNodeLayout(Object v) {
				return getLayout((Node) originalToCopy.get(v));
			}

			public EdgeLayout						getEdgeLayout(Object a) {
				return getLayout((Edge) originalToCopy.get(a));
			}
			
			public NodeLabel[] getNodeLabelLayout(Object v) {
				return getLabelLayout((Node) originalToCopy.get(v));
			}
			public EdgeFeature[] getEdgeLabelLayout(Object a) {
				return getLabelLayout((Edge) originalToCopy.get(a));
			}
			public Rectangle							getBoundingBox() {
				return LayoutGraphCopy.this.getBoundingBox();
			}
		};
	}
	
	/**
	 * Nodes get size and then location. Edges get source and target points, then bends. Labels get
	 * only their model parameter, matched by index over the original's labels, so the copy's array
	 * must be at least as long as the original's.
	 */
	public void pushLayoutsToOriginal() {
		for (NodeCursor nc = nodes(); nc.valid(); nc.next()) {
			Node nCopy = nc.node();
			Object n = nodeOriginals.get(nCopy);
			// transfer node layout
			NodeLayout layout = getLayout(nCopy);
			if(layout != null) {
				NodeLayout nLayout = originalLayout.getNodeLayout(n);
				nLayout.setSize(layout.getWidth(), layout.getHeight());
				nLayout.setLocation(layout.getX(), layout.getY());
			}
			// transfer node labels
			NodeLabel[] labelLayouts = getLabelLayout(nCopy);
			if(labelLayouts != null) {
				NodeLabel[] nLabelLayouts = originalLayout.getNodeLabelLayout(n);
				for(int i = 0; i < nLabelLayouts.length; i++) {
					nLabelLayouts[i].setModelParameter(
						labelLayouts[i].getModelParameter());
				}
			}
		}
		
		for (EdgeCursor ec = edges(); ec.valid(); ec.next()) {
			Edge eCopy = ec.edge();
			Object e = edgeOriginals.get(eCopy);
			
			// transfer edge layout
			EdgeLayout layout = getLayout(eCopy);
			if(layout != null) {
				EdgeLayout eLayout = originalLayout.getEdgeLayout(e);
				eLayout.setSourcePoint(layout.getSourcePoint());
				eLayout.setTargetPoint(layout.getTargetPoint());
				// If the original has 2 bends and the copy has 3, the original's bends are cleared
				// and all 3 are added. If both have the same count, each point is overwritten in
				// place.
				if(eLayout.pointCount() != layout.pointCount()) {
					eLayout.clearBends();
					for (int i = 0; i < layout.pointCount(); i++) {
						Point bend = layout.getPoint(i);
						eLayout.addPoint(bend.getX(), bend.getY());
					}
				} else {
					for (int i = 0; i < layout.pointCount(); i++) {
						Point bend = layout.getPoint(i);
						eLayout.setPoint(i, bend.getX(), bend.getY());
					}
				}
			}

			// transfer edge labels
			EdgeFeature[] labelLayouts = getLabelLayout(eCopy);
			if(labelLayouts != null) {
				EdgeFeature[] eLabelLayouts = originalLayout.getEdgeLabelLayout(e);
				for(int i = 0; i < eLabelLayouts.length; i++) {
					eLabelLayouts[i].setModelParameter(
						labelLayouts[i].getModelParameter()
					);
				}
			}
			
		}
	}

	/**
	 * These lookups return null for elements or originals that were never mapped.
	 */
	public Object getOriginalNode(Node copyNode) {
		return nodeOriginals.get(copyNode);
	}
	public Object getOriginalEdge(Edge copyEdge) {
		return edgeOriginals.get(copyEdge);
	}
	public Node getCopyNode(Object originalNode) {
		return (Node) originalToCopy.get(originalNode);
	}
	public Edge getCopyEdge(Object originalEdge) {
		return (Edge) originalToCopy.get(originalEdge);
	}
	public ReadableGraph getOriginalGraph() {
		return originalGraph;
	}
	public EditableLayoutGraph getOriginalLayout() {
		return originalLayout;
	}
	
	/**
	 * Translates a copied Node or Edge to its original before calling the delegate. Any other key
	 * is passed through unchanged. A node or edge with no original returns null, 0 or false, and
	 * the delegate is not called.
	 */
	class MappedDataProvider implements EdgeValueProvider {
		
		EdgeValueProvider delegate;

		MappedDataProvider(EdgeValueProvider delegate) {
			this.delegate = delegate;
		}
		

		public Object get(Object dataHolder) {
			Object e = toOriginal(dataHolder);
			return e != null ? delegate.get(e) : null;
		}
		public int getInt(Object dataHolder)			{
			Object e = toOriginal(dataHolder);
			return e != null ? delegate.getInt(e) : 0;
		}
		public double getDouble(Object dataHolder)	{
			Object e = toOriginal(dataHolder);
			return e != null ? delegate.getDouble(e) : 0;
		}
		public boolean getBool(Object dataHolder)		{
			Object e = toOriginal(dataHolder);
			return e != null ? delegate.getBool(e) : false;
		}

		Object toOriginal(Object dataHolder) {
			if (dataHolder instanceof Node) {
				return nodeOriginals.get(dataHolder);
			} else if (dataHolder instanceof Edge) {
				return edgeOriginals.get(dataHolder);
			} else {
				return dataHolder;
			}
		}
	}

}
