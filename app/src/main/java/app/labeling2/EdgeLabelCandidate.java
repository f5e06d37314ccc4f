/*
 * Builds the candidate positions for one edge label. A label already marked done gets a single
 * fixed box at its current model parameter, or at the model's default placement if it has none.
 * Any other label gets every placement that its edge label model collects for the edge and its two
 * end nodes.
 */
package app.labeling2;

import app.geom.Point;
import app.graph.Edge;
import app.graph.NodeList2;
import app.labeling.EdgeFeature;
import app.labeling.EdgeLabelModel;
import app.labeling.EdgeLayout;
import app.labeling.Graph;
import app.labeling.LabelCandidateBox;
import app.labeling.NodeLayout;

class EdgeLabelCandidate extends NodeLabelPlacer {
	
	EdgeFeature edgeFeature;
			
	public EdgeLabelCandidate(int labelIndex, EdgeFeature edgeFeature) {		
		super(labelIndex);
		// An index of 1 marks an edge label, while NodeLabelCandidate sets 0 for node labels.
		super.index = 1;	
		this.edgeFeature = edgeFeature;
	}
	
	public void placeLabels(Graph graph) {
		EdgeLabelModel labelModel = edgeFeature.getLabelModel();
		Object modelParam = edgeFeature.getModelParameter();
		Edge edge = graph.getFeature (edgeFeature);
		
		// createLabelItems calls setDone before this method, so filtered-out or disabled labels
		// keep their present position as their only candidate. With no label model, labelList is
		// left as it is.
		if (isDone()) {			
			if (labelModel != null) {
				if (modelParam == null)
					modelParam = labelModel.defaultPlacement();			
				EdgeLayout el = graph.getEdgeLayout(edge);
				NodeLayout src = graph.getNodeLayout (edge.getSource());
				NodeLayout trg = graph.getNodeLayout (edge.getTarget());			
				
				// compute the label position with the model
				Point p = labelModel.placeLabel(edgeFeature.getSize(), el,src,trg,modelParam);
				LabelCandidateBox box = new LabelCandidateBox(p,
															  edgeFeature.getSize(),
															  modelParam, 
															  edgeFeature);
				// A fixed box is not counted by EdgeOverlapRemover as overlapping its own edge,
				// and NodeOverlapRemover ignores fixed node-label layouts.
				box.setFixed(true);
				labelList = new NodeList2(); 
				labelList.add(box);
			}
		} else {
			labelList = labelModel.collectPlacements(edgeFeature,
															  graph.getLayout(edge),
															  graph.getLayout(edge.getSource()),
															  graph.getLayout(edge.getTarget()));	 
		}		
	}
	
	/**
	 * Resets the parameter to the model's default placement.
	 */
	public void finish() {
		// reset the model parameter to the model's default
		edgeFeature.setModelParameter(edgeFeature.getLabelModel().defaultPlacement());
	}
	
	public String toString () {
		return edgeFeature.toString();
	}
}
