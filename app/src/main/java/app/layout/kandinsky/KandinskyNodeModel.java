package app.layout.kandinsky;

import B.C.K_2;

/**
 * Every node reports portCount ports: 0 before A(graph) runs and 2 after.
 */
class KandinskyNodeModel implements F {
    private B.C.B.F.G  graph;
    private int portCount=0;
    private int baseSize;
    private int maxSize;

    public KandinskyNodeModel(int baseSize) {
        this.baseSize=baseSize;
    }

    public boolean C() { return false; }
    public  void A(B.C.B.F.G graph) {
        B.A.M.C(this, "Kandinsky Node Model !");
        this.graph = graph;
        maxSize=1;
        K_2 gN= (K_2) graph.T();
        B.D.E faceNodesT = graph.T().nodes();
        while (faceNodesT.C()) {
            B.D.Y nat = faceNodesT.N();
            if (graph.E(nat)) {
                // The cursor has not advanced yet, so N() is still nat. Example: a baseSize of 10
                // gives 15 by 15.
                gN.setSize(faceNodesT.N(),
                        1.5*baseSize,
                        1.5*baseSize);
                // collect information from the node model
                int[][] portC = graph.D(nat);
                // maxSize is the largest entry at [i][0] or [i][2] over the four sides, and never
                // less than 1.
                maxSize = Math.max(maxSize, portC[0][0]);
                maxSize = Math.max(maxSize, portC[1][0]);
                maxSize = Math.max(maxSize, portC[2][0]);
                maxSize = Math.max(maxSize, portC[3][0]);

                maxSize = Math.max(maxSize, portC[0][2]);
                maxSize = Math.max(maxSize, portC[1][2]);
                maxSize = Math.max(maxSize, portC[2][2]);
                maxSize = Math.max(maxSize, portC[3][2]);
            }
            faceNodesT.B();
        }
        portCount = 2;
    }
    public void A() {}

    public boolean E(B.D.Y nat) { return graph.E(nat); }

    public int A(B.D.Y nat) { return portCount; }
    public int D(B.D.Y nat) { return portCount; }

    public boolean F(B.D.Y nat) { return E(nat); }
    /**
     * Twice maxSize, for example 6 when maxSize is 3.
     */
    public double D() { return 2*maxSize; }

    public int E() { return 2; }
    public boolean B() { return true; }

    public int C(B.D.Y nat) { return maxSize; }

    public int B(B.D.Y nat) { return maxSize; }
}
