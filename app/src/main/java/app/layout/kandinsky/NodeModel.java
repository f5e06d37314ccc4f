package app.layout.kandinsky;

/** A node model of an orthogonal layout: node sizes and port counts. */
interface NodeModel {
    boolean C();

    /** Takes the layout context and sizes its nodes. */
    void init(B.C.B.F.G graph);

    void A();

    boolean isPlaced(B.D.Y nat);

    int A(B.D.Y nat);

    int D(B.D.Y nat);

    boolean F(B.D.Y nat);

    double D();

    int E();

    boolean B();

    int C(B.D.Y nat);

    int B(B.D.Y nat);
}
