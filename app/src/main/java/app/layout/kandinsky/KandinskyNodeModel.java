/*
 * In init, gives every node for which graph.E holds a square of 1.5 times baseSize in the layout
 * graph and collects maxSize from that node's port array; D() then reports twice maxSize, and the
 * per-node C and B report maxSize, while F and isPlaced defer to graph.E.
 */
package app.layout.kandinsky;

import B.C.K_2;

/**
 * Every node reports portCount ports: 0 before init(graph) runs and 2 after.
 */
class KandinskyNodeModel implements NodeModel {
    private B.C.B.F.G  graph;
    private int portCount=0;
    private int baseSize;
    private int maxSize;

    public KandinskyNodeModel(int baseSize) {
        this.baseSize=baseSize;
    }

    public boolean C() { return false; }
    public  void init(B.C.B.F.G graph) {
        B.A.M.C(this, "Kandinsky Node Model !");
        this.graph = graph;
        // Reset to 1 on each init, so maxSize is at least 1 even when no node is placed.
        maxSize=1;
        K_2 layoutGraph= (K_2) graph.T();
        B.D.E nodes = graph.T().nodes();
        while (nodes.C()) {
            B.D.Y nat = nodes.N();
            if (graph.E(nat)) {
                layoutGraph.setSize(nodes.N(),
                        1.5*baseSize,
                        1.5*baseSize);
                // collect information from the node model
                int[][] portC = graph.D(nat);
                // portC needs four rows of at least three entries; only columns 0 and 2 count, so
                // rows {2,9,5},{1,9,0},{3,9,1},{0,9,4} give maxSize 5.
                maxSize = Math.max(maxSize, portC[0][0]);
                maxSize = Math.max(maxSize, portC[1][0]);
                maxSize = Math.max(maxSize, portC[2][0]);
                maxSize = Math.max(maxSize, portC[3][0]);

                maxSize = Math.max(maxSize, portC[0][2]);
                maxSize = Math.max(maxSize, portC[1][2]);
                maxSize = Math.max(maxSize, portC[2][2]);
                maxSize = Math.max(maxSize, portC[3][2]);
            }
            nodes.B();
        }
        portCount = 2;
    }
    public void A() {}

    public boolean isPlaced(B.D.Y nat) { return graph.E(nat); }

    public int A(B.D.Y nat) { return portCount; }
    public int D(B.D.Y nat) { return portCount; }

    public boolean F(B.D.Y nat) { return isPlaced(nat); }
    public double D() { return 2*maxSize; }

    public int E() { return 2; }
    public boolean B() { return true; }

    public int C(B.D.Y nat) { return maxSize; }

    public int B(B.D.Y nat) { return maxSize; }
}
