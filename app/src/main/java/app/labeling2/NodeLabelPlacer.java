package app.labeling2;

import app.labeling.Graph;
import app.graph.NodeList2;

/**
 * Abstract base class for label placers.
 */
abstract class NodeLabelPlacer {

	public static final int UNSET = 0;
	public static final int SET   = 1;
	
		// The priority associated with this label placer.
	private int priority;
	
		// True if this label placer is done.
	private boolean done;

	/**
	 * The list of labels computed by this placer.
	 */
	protected NodeList2 labelList;

	/**
	 * Some integer to store some state information. 
	 */
	protected int index;
	
	
	/**
	 * Creates a new label placer with the given priority.
	 */
	public NodeLabelPlacer(int priority) {
		this.priority = priority;
		// A new placer is not done, so applyMis calls finish on it unless one of its labels ends
		// up in the MIS.
		this.done     = false;
	}

	/**
	 *	Returns the priority this producer has.
	 */
	public int getPriority() {
		return priority;
	}
	
	/**
	 * May return null; createNodes then adds no conflict nodes for this placer.
	 */
	public NodeList2 getLabelList() {
		return labelList;
	}

	/** 
	 * Returns true if this label placer has been marked as done.
	 */
	public boolean isDone() {
		return done;
	}
	
	public void setDone(boolean done) {
		this.done = done;
	}
	
	/**
	 * Places labels in the given graph.
	 */
	public abstract void placeLabels(Graph graph);
	
	/**
	 * Executes clean up code for this label placer.
	 */
	public abstract void finish();

}
