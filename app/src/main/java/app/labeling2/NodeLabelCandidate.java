/*
 * Builds the candidate positions for one node label. A done label gets one fixed box, placed by
 * its label model at the current parameter or at the model's label parameter. Every other label
 * gets the list that the model's createLabelPath returns for the node's layout.
 */
package app.labeling2;

import app.geom.Point;
import app.graph.Node;
import app.graph.NodeList2;
import app.labeling.Graph;
import app.labeling.LabelLayout;
import app.labeling.LabelModel;
import app.labeling.NodeLabel;
import app.util.Log;

class NodeLabelCandidate extends NodeLabelPlacer {
	
	NodeLabel nodeLabel;		
	
	public NodeLabelCandidate(int labelIndex, NodeLabel nodeLabel) {
		super(labelIndex);
		// An index of 0 marks a node label, and 1 marks an edge label.
		super.index = 0;	
		this.nodeLabel = nodeLabel;
	}
	
	public void placeLabels(Graph graph) {
		LabelModel labelModel = nodeLabel.getLabelModel();
		Object param = nodeLabel.getModelParameter();
		
		Node node = graph.getFeature (nodeLabel);

		// For a done label with no label model, only a warning is logged and labelList is not
		// assigned here.
		if (isDone()) {			
			if (labelModel != null) {
				if (param == null)
					param = labelModel.getLabelParameter();			
				
				Point p = labelModel.computeLabelPosition(nodeLabel.getSize(), graph.getLayout(node),param);
				LabelLayout box = new LabelLayout (p, nodeLabel.getSize(), param,  nodeLabel);
				box.setFixed(true);
				labelList = new NodeList2(); 
				labelList.add(box);
			} else {
				Log.warn("Label Model null !");
			}
		} else {
			labelList = labelModel.createLabelPath(nodeLabel, graph.getLayout(node));	
		} 
	}
	
	/**
	 * Resets the parameter to the model's label parameter.
	 */
	public void finish() {
		nodeLabel.setModelParameter(nodeLabel.getLabelModel().getLabelParameter());
	}
	
	public String toString () {
		return nodeLabel.toString();
	}
}
