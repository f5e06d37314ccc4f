package app.layout.kandinsky;

import java.util.ArrayList;

/**
 * Base of the orthogonal bend router. It holds the graph, whose edges come in reverse pairs, its
 * planar embedding and the solver. buildAndSolve(map) builds the flow network through the
 * subclass's build method and solves it once.
 */
public abstract class AbstractBendRouter {
    /** The graph routed. */
    protected B.D.D graph;
    /** The planar embedding of graph; it receives the bends. */
    protected B.C.I.Embedding embedding;
    /** The minimum-cost-flow solver. */
    protected B.D.MinCostFlow solver = new B.D.MinCostFlow();
    /** Whether nodes of degree at most 4 go without curve gadgets. */
    protected boolean skipLowDegreeCurves;
    /** The bend total of the last run. */
    protected int bendTotal;
    /** The cost of each structural network edge. */
    protected int structuralCost = 1;
    /** Network edges kept per edge of graph by the build for the solve. */
    protected B.D.J portFaceEdges, curvePortEdges, faceEdges, rightMirrorEdges, leftMirrorEdges;
    /** Mutually inverse chains over the curve edges of the network. */
    protected B.D.J nextCurveEdges, prevCurveEdges;

    /** Sets the graph to route and its embedding. */
    public void setGraph(B.D.D graph, B.C.I.Embedding embedding) {
        this.graph = graph;
        this.embedding = embedding;
    }

    /** Starts a run: the bend total is cleared unless keep is true. */
    protected void startRun(boolean keep) {
        if (!keep) bendTotal = 0;
    }

    /** Appends c to sb count times. */
    protected void appendRepeated(StringBuffer sb, int count, char c) {
        for (int i = 0; i < count; i++) sb.append(c);
    }

    /**
     * Creates the flow network and its maps, builds the network once, then solves it once; the
     * solve fills bends with each edge's bend string.
     *
     * @return the cost of the flow
     */
    protected double buildAndSolve(B.D.J bends) {
        B.D.D network = new B.D.D();
        B.D.J weights = network.createEdgeMap();
        B.D.I labels = network.createNodeMap();
        ArrayList bounds = new ArrayList(), groups = new ArrayList();
        B.D.Y[] ends = new B.D.Y[2];
        int supply = buildNetwork(network, weights, bounds, ends, labels, groups);
        double cost = solveNetwork(network, supply, weights, ends, bounds, groups, bends, labels);
        network.disposeEdgeMap(weights);
        network.disposeEdgeMap(nextCurveEdges);
        network.disposeEdgeMap(prevCurveEdges);
        network.disposeNodeMap(labels);
        return cost;
    }

    /** Builds the network; returns the total supply of the source. */
    protected abstract int buildNetwork(B.D.D network, B.D.J weightR, ArrayList bendsR, B.D.Y[] endNodes, B.D.I labels, ArrayList bendGroups);

    /** Solves the network and fills bendStrings with the bend strings; returns the flow's cost. */
    protected abstract double solveNetwork(B.D.D network, int supply, B.D.J weightR, B.D.Y[] endNodes, ArrayList bendsR,
                                ArrayList dummyNodes, B.D.J bendStrings, B.D.I labels);
}
