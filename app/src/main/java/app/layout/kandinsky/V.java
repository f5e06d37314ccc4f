package app.layout.kandinsky;

import java.util.ArrayList;

/**
 * Base of the orthogonal bend router. It holds the graph z, whose edges come in reverse pairs,
 * its planar embedding y and the solver s. H(map) builds the flow network through the subclass's
 * build method and solves it once.
 */
public abstract class V {
    /** The graph routed. */
    protected B.D.D z;
    /** The planar embedding of z; it receives the bends. */
    protected B.C.I.Embedding y;
    /** The minimum-cost-flow solver. */
    protected B.D.MinCostFlow s = new B.D.MinCostFlow();
    /** Whether nodes of degree at most 4 go without curve gadgets. */
    protected boolean n;
    /** The bend total of the last run. */
    protected int p;
    /** The cost of each structural network edge. */
    protected int r = 1;
    /** Network edges kept per edge of z by the build for the solve. */
    protected B.D.J ¢, t, m, u, £;
    /** Mutually inverse chains over the curve edges of the network. */
    protected B.D.J w, x;

    /** Sets the graph to route and its embedding. */
    public void setGraph(B.D.D graph, B.C.I.Embedding embedding) {
        z = graph;
        y = embedding;
    }

    /** Starts a run: the bend total p is cleared unless keep is true. */
    protected void C(boolean keep) {
        if (!keep) p = 0;
    }

    /** Appends c to sb count times. */
    protected void A(StringBuffer sb, int count, char c) {
        for (int i = 0; i < count; i++) sb.append(c);
    }

    /**
     * Creates the flow network and its maps, builds the network once, then solves it once; the
     * solve fills bends with each edge's bend string.
     *
     * @return the cost of the flow
     */
    protected double H(B.D.J bends) {
        B.D.D network = new B.D.D();
        B.D.J weights = network.createEdgeMap();
        B.D.I labels = network.createNodeMap();
        ArrayList bounds = new ArrayList(), groups = new ArrayList();
        B.D.Y[] ends = new B.D.Y[2];
        int supply = A(network, weights, bounds, ends, labels, groups);
        double cost = A(network, supply, weights, ends, bounds, groups, bends, labels);
        network.disposeEdgeMap(weights);
        network.disposeEdgeMap(w);
        network.disposeEdgeMap(x);
        network.disposeNodeMap(labels);
        return cost;
    }

    /** Builds the network; returns the total supply of the source. */
    protected abstract int A(B.D.D network, B.D.J weightR, ArrayList bendsR, B.D.Y[] endNodes, B.D.I labels, ArrayList bendGroups);

    /** Solves the network and fills edgeLRRR with the bend strings; returns the flow's cost. */
    protected abstract double A(B.D.D network, int bC, B.D.J weightR, B.D.Y[] endNodes, ArrayList bendsR,
                                ArrayList dummyNodes, B.D.J edgeLRRR, B.D.I naaVNR);
}
