package app.labeling;

import java.util.ArrayList;
import java.util.List;

/**
 * This class coordinates the sequential execution of layout stages.
 */
public class LayoutChain implements Layouter {

	private List layers = new ArrayList();
	private Layouter finalStage;
	
	public LayoutChain(LayoutStage firstStage, Layouter finalStage) {
		addFirstLayer(firstStage);
		this.finalStage = finalStage;
	}


	/**
	 * Adds the first layer of the chain.
	 */
	public void addFirstLayer(LayoutStage first) {
		// Inserts ahead of any existing layers, so this stage runs first.
		layers.add(0, first);
	}
	
	
	/**
	 * Returns the registered layout stages.
	 */
	public List getLayers() {
		// Returns the live list, and changes apply at the next canLayout or doLayout.
		return layers;
	}


	/**
	 * Adds a new stage to the layout chain.
	 */
	public void addLayer(LayoutStage layer) {
		layers.add(layer);
	}


	/**
	 * Links the layers and checks whether the first layer can lay out this graph.
	 */
	public boolean canLayout(Graph graph) {
		// Links are rebuilt on each call, so layers added or removed after construction take part.
		// The last layer hands over to finalStage.
		for (int i = 0; i < layers.size() - 1; i++) {
			getLayer(i).setCoreLayouter(
				getLayer(i + 1));
		}
		getLayer(layers.size() - 1).setCoreLayouter(finalStage);
		return getLayer(0).canLayout(graph);
	}


	/**
	 * Links the layers and runs the chain on this graph.
	 */
	public void doLayout(Graph graph) {
		for (int i = 0; i < layers.size() - 1; i++) {
			getLayer(i).setCoreLayouter(
				getLayer(i + 1));
		}
		getLayer(layers.size() - 1).setCoreLayouter(finalStage);
		getLayer(0).doLayout(graph);
	}


	private LayoutStage getLayer(int pos) {
		return (LayoutStage) layers.get(pos);
	}

}
