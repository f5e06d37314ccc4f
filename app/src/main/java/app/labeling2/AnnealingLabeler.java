package app.labeling2;

import app.graph.BendCursor;
import app.graph.Node;
import app.graph.NodeCursor;
import app.graph.NodeList;
import app.graph.NodeList2;
import app.graph.NodeMap;
import app.labeling.AbstractLabelLayout;
import app.util.Log;
import app.util.RandomSource;

/**
 * This class implements a label placement approach that uses simulated
 * annealing to solve the label placement problem.
 */
public class AnnealingLabeler extends  ConflictGraphLabeler {
	/**
	 * candidates[i] holds the conflict-graph nodes of placers[i]. An empty row means that label is
	 * never assigned.
	 */
	private Node[][] candidates;						// the candidate set in the labeling
	/**
	 * assignment[i] is the selected candidate of label i, or null when the label has none.
	 */
	private Node[] assignment;							// the current node asignment
	/**
	 * conflictCounts[i] counts the occupied neighbours of assignment[i]. localSearch keeps it
	 * current move by move.
	 */
	private int[] conflictCounts;						// the conflict counts of each selected candidate
	/**
	 * True exactly for the nodes in assignment. Every move must flip both the old node and the new
	 * one.
	 */
	private NodeMap occupiedMap;						// if the node is selected
	private double currentCost;							// the total cost of the current labeling
	
	/**
	 * Multiplied by 0.25 after each round: 2.5, 0.625, 0.15625, and so on.
	 */
	private double temperature = 2.5; 					// the initial temperature
	/**
	 * anneal runs at most maxIterations + 1 rounds (51 by default), and stops earlier once a round
	 * brings no cost decrease.
	 */
	private int maxIterations = 50;						// the iteration number
	/**
	 * Only annealStep uses this, running iterationFactor * placerCount draws per round;
	 * localSearch uses a fixed 50 per label.
	 */
	private int iterationFactor = 100;					// the iteration number factor
	private boolean fixedSeed = false;					// indicates whether a fixed random seed is used

	RandomSource random;
	
	private static final boolean verboseLogging = false;
	private static final boolean traceMoves = false;
	private static final boolean checkConsistency = false;

    /**
     * determines whether the fixed seed should be used or not.
     */
    public boolean isFixedSeed() {
        return fixedSeed;
    }

    /**
     * Sets fixedSeed to the given parameter value
     */
    public void setFixedSeed(boolean fixedSeed) {
        this.fixedSeed = fixedSeed;
    }
	
	protected NodeList computeMis(NodeLabelPlacer[] placers) {
		Log.log(this, "Simulated Annealing !");

        assignment = new Node[placers.length];

        // Every node must start unoccupied before the random start marks its choices.
        occupiedMap = graph.createNodeMap();
		for (NodeCursor nc = graph.nodes(); nc.valid(); nc.next()) occupiedMap.set(nc.node(), false);

        // A constant seed makes repeated runs on the same input make the same moves.
        random = (isFixedSeed()) ? new RandomSource(11) : new RandomSource();

        /*
		 * First, we get an initial random configuration of our labels.
		 * If that fails there is nothing to label -> return.
		 */
        if (initRandomAssignment(placers, assignment)) {
			return new NodeList();
		}
        
		// reset costs
		currentCost = 0;
		// Allocated before totalCost, which writes every entry.
		conflictCounts = new int[placers.length];

		// compute the current total cost
		currentCost = totalCost(placers);		
		
		Log.log(this, "Init finished, obj:" + currentCost);
		
		// now perform simulated annealing based on some the configaration computed above
		anneal(placers, assignment);
		
		NodeList result = new NodeList();
		
		// Labels without candidates stay null and are left out of the result.
		for (int i = 0; i < assignment.length; i++) {
			if (assignment[i] != null)
				result.add(assignment[i]);
		}
		
		Log.log(this, "Labeling finished");
		return result;
	}	

	protected void createNodes(NodeLabelPlacer[] placers) {
        candidates = new Node[placers.length][];

        /*
 * 0. For each label, we create a conflict graph node and
 * insert possible candidate positions for the label.
 */
        for (int i = 0; i < placers.length; i++) {
            NodeList2 nodeList = placers[i].getLabelList();
            candidates[i] = new Node[nodeList.size()];

            // add each bend as a node and store it as this label's
            // label candidate for the algorithm.
            int num = 0;
            for (BendCursor bc = nodeList.cursor(); bc.valid(); bc.next()) {
                AbstractLabelLayout lc = (AbstractLabelLayout) bc.value();
                Node n = graph.createNode();

                labelMap.set(n, lc);
                // Maps each candidate back to its label index. Moves use it to find whose conflict
                // count changes and to skip candidates of the moved label itself.
                nodeIndexMap.set(n, i);

                candidates[i][num++] = n;
            }
        }
    }

    /**
     * Picks one uniformly random candidate for each label that has any and marks it occupied.
     * Returns true only when no label has a candidate.
     */
    protected boolean initRandomAssignment(NodeLabelPlacer[] placers, Node[] mis) {
        boolean allEmpty = true;

        for (int i = 0; i < placers.length; i++) {
            if (candidates[i].length != 0) {
                allEmpty = false;
                // the default case - we have at least one candidate
                int choice = random.nextInt(candidates[i].length);
                mis[i] = candidates[i][choice];
                occupiedMap.set(mis[i], true);
            }
        }
        return allEmpty;
    }

    /**
     * Candidate cost is 1 for any overlap plus 1 - costOf. Example: an overlapping candidate with
     * costOf 0.75 costs 1 + 0.25 = 1.25.
     */
    private double labelCost(Node nd) {
        double cost = 0;
        AbstractLabelLayout lc = (AbstractLabelLayout) labelMap.get(nd);
        if (lc.getOverlap() > 0) {
            cost += 1;
        }

        cost += 1 - costOf(lc);
        return cost;
    }

    /**
     * Recomputes from scratch and rebuilds conflictCounts on the way. Each assigned label adds its
     * labelCost, plus 1 if any occupied neighbour conflicts with it.
     */
    private double totalCost(NodeLabelPlacer[] placers) {
        double totalCost = 0;
        for (int i = 0; i < placers.length; i++) {

            conflictCounts[i] = 0;

            if (assignment[i] != null) {

                for (NodeCursor nc = assignment[i].neighbors(); nc.valid(); nc.next()) {
                    if (occupiedMap.getBoolean(nc.node())) {
                        conflictCounts[i] += 1;
                    }
                }

                if (conflictCounts[i] > 0) totalCost += 1;
                totalCost += labelCost(assignment[i]);
            }
        }
        return totalCost;
    }

    /**
     * Starts the simulated annealing procedure
     */
    protected void anneal(NodeLabelPlacer[] placers, Node[] mis) {
        double temp = temperature;
        int placerCount = placers.length;
        int iterations = 0;

        boolean hasChanged = true;
        while (hasChanged) {
            hasChanged = localSearch(placers, mis, temp, placerCount);
            temp *= 0.25f;    // decrease the temperature

            iterations++;
            if (iterations > maxIterations) {
                hasChanged = false;
            }
        }
    }

    /**
     * Like localSearch(), but recomputes the total cost after every move and
     * reports the conflicts afterwards.
     */
    protected boolean annealStep(NodeLabelPlacer[] placers, Node[] mis, double temperature, int placerCount) {
        int count = 0;
        boolean hasChanged = false;

        // iterate over all nodes
        while (count < iterationFactor * placerCount) {
            // get a random label index
            int index = random.nextInt(placerCount);

            // get one of its candidates
            int candidateIndex = random.nextInt(candidates[index].length);

            // only if the current label has more than one candidate something will happen
            if (candidates[index].length == 1) {
                count++;
                continue;
            }

            // keep the current circle
            Node currNode = mis[index];
            Node newNode = candidates[index][candidateIndex];

            // set the proposed circle as the new selection
            mis[index] = newNode;

            occupiedMap.set(currNode, false);
            occupiedMap.set(newNode, true);

            double oldCost = currentCost;
            int oldConflictCount = conflictCounts[index];

            double costDiff = 0;

            // compute the new cost
            currentCost = totalCost(placers);
            costDiff = currentCost - oldCost;

            if (costDiff > 0) {
                // A worse move is undone with probability 1 - exp(-diff/T).
                double prob = 1 - Math.exp(-costDiff / temperature);

                // set back
                if (random.nextDouble() < prob) {
                    currentCost = oldCost;
                    occupiedMap.set(currNode, true);
                    occupiedMap.set(newNode, false);

                    mis[index] = currNode;
                    conflictCounts[index] = oldConflictCount;
                }
            }

            if (costDiff < 0)
                hasChanged = true;

            count++;
        }

        reportConflicts(placers);
        return hasChanged;
    }

    /**
     * Used by anneal() : moves some labels in the labeling if the total cost decreases or with an probability proportional to the
     * current temperature.
     */
    protected boolean localSearch(NodeLabelPlacer[] placers, Node[] mis, double temperature, int placerCount) {
        int count = 0;
        boolean hasChanged = false;

        // iterate over all nodes
        while (count < 50 * placerCount) {

            // get a random label index
            int index = random.nextInt(placerCount);

            // for which there exists at least one candidate...
            if (candidates[index].length == 0) continue;

            // get one of its candidates
            int candidateIndex = random.nextInt(candidates[index].length);

            // only if the current label has more than one candidate something will happen
            if (candidates[index].length == 1) {
                count++;
                continue;
            }

            // keep the current circle
            Node currNode = mis[index];
            Node newNode = candidates[index][candidateIndex];

            // set the proposed circle as the new selection
            mis[index] = newNode;

            // compute state change: i) this circle is now not used, ii) the new circle is occupied

            occupiedMap.set(currNode, false);
            occupiedMap.set(newNode, true);

            double oldCost = currentCost;
            int oldConflictCount = conflictCounts[index];

            double costDiff = 0;

            // compute the new cost of the labeling, this has to done for both circles...
            currentCost = currentCost - labelCost(currNode) + labelCost(newNode);

            // beachte: der "alte" konfliktknoten kann selbst miterstellt werden und dann zu unrecht
            // nicht gezählt werden
            for (NodeCursor nc = currNode.neighbors(); nc.valid(); nc.next()) {
                Node vertex = nc.node();

                // only check conflicts with the other currently selected labels and not with the label itself
                if (occupiedMap.getBoolean(vertex) && vertex != currNode) {
                    // get the labels index that hits this selected bend vertex
                    int vertexLabelIndex = nodeIndexMap.getInt(vertex);
                    if (vertexLabelIndex != index) {
                        // the labels are not equal the set set is occupied
                        conflictCounts[vertexLabelIndex]--;

                        // if conflictCount = 0 --> make cost smaler
                        if (conflictCounts[vertexLabelIndex] == 0) {
                            // one covalent conflict is now gone
                            currentCost -= 1;
                        }
                    }
                }
            }

            // the vertices, that are newly involved:
            int conflictCount = 0;
            // Occupying newNode: each conflicting label gains one, and reaching 1 adds its
            // penalty. conflictCount becomes the moved label's own count.
            for (NodeCursor nc = newNode.neighbors(); nc.valid(); nc.next()) {
                Node vertex = nc.node();
                // only check conflicts with the other currently selected labels
                if (occupiedMap.getBoolean(vertex) && vertex != newNode) {
                    // get the labels index that hits this selected bend vertex
                    int vertexLabelIndex = nodeIndexMap.getInt(vertex);
                    if (vertexLabelIndex != index) {
                        conflictCounts[vertexLabelIndex]++;
                        // we have a conflict --> count 1
                        conflictCount++;
                        // if conflictCount = 1 --> costdiff
                        if (conflictCounts[vertexLabelIndex] == 1) {
                            // one covalent conflict is new
                            currentCost += 1;
                        }
                    }
                }
            }
            conflictCounts[index] = conflictCount;

            // remove one cost for the overlapping-count
            if (oldConflictCount == 0 && conflictCount > 0)
                currentCost += 1;
            if (oldConflictCount > 0 && conflictCount == 0)
                currentCost -= 1;

            costDiff = currentCost - oldCost;
            if (costDiff > 0) {
                // Example: a cost rise of 1 is undone with probability about 0.33 at T 2.5 and
                // about 0.80 at T 0.625, so late rounds reject nearly every worse move.
                double prob = 1 - Math.exp(-costDiff / temperature);

                // set back
                if (random.nextDouble() < prob) {
                    currentCost = oldCost;
                    occupiedMap.set(currNode, true);
                    occupiedMap.set(newNode, false);

                    mis[index] = currNode;
                    conflictCounts[index] = oldConflictCount;

                    // Reverses the neighbour updates: labels next to currNode get their conflict
                    // back, and labels next to newNode lose the one just added.
                    for (NodeCursor nc = currNode.neighbors(); nc.valid(); nc.next()) {
                        Node vertex = nc.node();
                        int vertexLabelIndex = nodeIndexMap.getInt(vertex);
                        if (vertexLabelIndex != index && occupiedMap.getBoolean(vertex)) {
                            conflictCounts[vertexLabelIndex]++;
                        }
                    }

                    for (NodeCursor nc = newNode.neighbors(); nc.valid(); nc.next()) {
                        Node vertex = nc.node();
                        int vertexLabelIndex = nodeIndexMap.getInt(vertex);
                        if (vertexLabelIndex != index && occupiedMap.getBoolean(vertex)) {
                            conflictCounts[vertexLabelIndex]--;
                        }
                    }
                }
            }

            // Only a strict cost decrease counts as a change. Accepted worse moves do not keep
            // anneal running.
            if (oldCost > currentCost)
                hasChanged = true;

            count++;
        }

        return hasChanged;
    }

    /**
     * A debug method that recomputes and reports the number of conflicts of
     * all most recently selected vertices in the conflict graph.
     */
    private void reportConflicts(NodeLabelPlacer[] placers) {
        // Recounts from occupiedMap and overwrites conflictCounts. Each conflicting pair appears
        // in both labels' counts, so the total counts every overlap twice.
        Log.log(this, "---------- Conflicts: ----------");

        int total = 0;
        for (int i = 0; i < placers.length; i++) {
            conflictCounts[i] = 0;
            for (NodeCursor nc = assignment[i].neighbors(); nc.valid(); nc.next()) {
                Node vertex = nc.node();
                if (occupiedMap.getBoolean(vertex)) {
                    conflictCounts[i]++;
                }
            }
            total += conflictCounts[i];

            Log.log(this, "Label: " + placers[i] + " Conflict count: " + conflictCounts[i]);
        }
        Log.log(this, "Total Overlaps: " + total);
    }
}
