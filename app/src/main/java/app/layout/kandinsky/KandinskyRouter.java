package app.layout.kandinsky;

import B.D.Z;
import B.D.a;

import java.util.ArrayList;

/**
 * orthogonal edge router, that assigns bends to existing
 * orthogonal node representations
 */
public class KandinskyRouter extends AbstractBendRouter {
    /**
     * Values of flagMap for a selected edge: STATE_ONE when the matching source cell has type() == 0,
     * STATE_TWO when it has 2, and STATE_NONE otherwise.
     */
    protected static final int STATE_UNSET=-1;
    protected static final int STATE_NONE=0;
    protected static final int STATE_ONE=1;
    protected static final int STATE_TWO=2;
    protected static final int STATE_THREE=3;
    protected static final int MODE_NONE=0;
    protected static final int MODE_ONE=1;
    protected static final int MODE_TWO=2;
    protected static final Integer TWO=new Integer(2);

    protected B.D.I nodeCells;
    private B.D.J bendEdges;
    private B.D.J bendMap;
    private B.D.J selectedEdges;
    private B.D.I nodeToEdge;

    protected boolean restricted;
    /**
     * By default every edge costs 1. This cost weights the face-node edges and the curve mirror
     * edges, so a replacement changes how the solver prefers bends between edges.
     */
    protected B.D.K edgeCost = new B.A.D() {
        public int A(Object edge) { return 1; }
    };

    public void setBendMap(B.D.J bendMap) {
        this.bendMap = bendMap;
    }

    public void setSelectedEdges(B.D.J selectedEdges) {
        this.selectedEdges = selectedEdges;
    }

    public void setEdgeCost(B.D.K edgeCost) {
        this.edgeCost = edgeCost;
    }

    public void setNodeCells(B.D.I cells) {
        nodeCells = cells;
    }

    public void setRestricted(boolean restricted) {
        this.restricted = restricted;
    }

    /**
     * nodeToEdge exists only from its creation here to the dispose at the end of this method, so
     * anything that reads it must run inside this call.
     */
    public void route() {
        startRun(false);
        nodeToEdge = graph.createNodeMap();
        // Without a caller-supplied bendMap, a temporary map is filled, applied through embedding.A and
        // disposed. A caller's map is filled but kept, so the caller owns it.
        if (bendMap==null) {
            B.D.J bendMap = graph.createEdgeMap();
            buildAndSolve(bendMap);
            embedding.A(bendMap, graph.edges().P(), B.C.B.F.B_2.C);
            graph.disposeEdgeMap(bendMap);
        }
        else {
            buildAndSolve(bendMap);
        }
        graph.disposeNodeMap(nodeToEdge);
    }

    /**
     * Builds the flow network and returns the total supply put on edges leaving the source.
     * endNodes needs room for two entries and receives the source and the sink. nodeCells is cast
     * without a null check for every node where embedding.I holds.
     */
    protected int buildNetwork(B.D.D network, B.D.J weightR, ArrayList bendsR, B.D.Y[] endNodes, B.D.I labels, ArrayList bendGroups) {
        // These edge maps are disposed only at the end of the solving method, so each build must
        // be followed by exactly one solve.
        portFaceEdges = graph.createEdgeMap();
        curvePortEdges = graph.createEdgeMap();
        this.faceEdges = graph.createEdgeMap();
        rightMirrorEdges = graph.createEdgeMap();
        leftMirrorEdges = graph.createEdgeMap();
        this.bendEdges = graph.createEdgeMap();
        // maps each edge to the port node of the flow network
        B.D.J portR= graph.createEdgeMap();


        B.C.I.D faceNodeR = this.embedding.N();

        prevCurveEdges=network.createEdgeMap();
        nextCurveEdges=network.createEdgeMap();
        B.D.Y source = network.createNode();
        labels.A(source, "S");
        B.D.Y sink = network.createNode();
        labels.A(sink, "T");

        endNodes[0] = source;
        endNodes[1] = sink;

        int flowValue=0;

        // flagMap is always created and disposed, but it is read only when selectedEdges is set.
        B.D.J flagMap = graph.createEdgeMap();
        if (this.selectedEdges != null) {
            // build flag map which indicates if an edge uses left/right side of selected edges
            Z entryEdge = graph.edges();
            while (entryEdge.C()) {
                B.D.H mirrEntry = entryEdge.P();
                if (selectedEdges.B(mirrEntry)) {
                    // find the cell of the source node that starts with the reverse edge
                    a cells = (a) nodeCells.D(mirrEntry.U());
                    B.D.G cellIt = cells.A();

                    B.D.H physEdge = embedding.A(mirrEntry);
                    while (cellIt.C()) {
                        Cell sc = (Cell) cellIt.D();
                        // If several cells start with this edge, the last one seen decides the
                        // flag.
                        if (sc.edges().P() == physEdge) {
                           if (sc.type() == 0) flagMap.A(mirrEntry, STATE_ONE);
                           else if (sc.type() == 2) flagMap.A(mirrEntry, STATE_TWO);
                           else flagMap.A(mirrEntry, STATE_NONE);
                        }
                        cellIt.B();
                    }
                }
                entryEdge.B();
            }
        }

        // Create the port nodes of the vertex nodes
        B.D.E nodesT = graph.nodes();
        while (nodesT.C()) {
            B.D.Y nat = nodesT.N();
            if (embedding.I(nat)) {
                // find the cell of type 0 and take its first and its last edge
                B.D.H prevLink = null,
                        rearLink = null;
                B.D.G nCellIt = ((a) nodeCells.D(nat)).A();
                while (nCellIt.C()) {
                    Cell sc = (Cell) nCellIt.D();
                    // If more than one cell has type 0, the edges of the last one are kept.
                    if (sc.type() == 0) {
                        Z scEdges=sc.edges();
                        // take the top and bottom edges ....
                        prevLink = scEdges.P();
                        scEdges.A();
                        rearLink = scEdges.P();
                    }
                    nCellIt.B();
                }
                B.D.H link = rearLink;
                B.D.Y[] vHNodes=new B.D.Y[2]; // port nodes of the vertex
                int axis=0; // number of port nodes created so far
                if (rearLink==null) {
                    Z edgeC = nat.H();
                    while (edgeC.C()) {
                        B.D.H edge = edgeC.P();
                        // connect the source to a new port node for each edge
                        vHNodes[axis] = network.createNode();
                        B.D.H hEdge = network.createEdge(source,vHNodes[axis]);
                        weightR.A(hEdge,structuralCost);
                        bendsR.add(new CapacityBound(hEdge,1));
                        flowValue++;
                        portR.A(edge, vHNodes[axis]);
                        axis++;
                        edgeC.B();
                    }
                } else {
                    // create the two port nodes
                    vHNodes=new B.D.Y[2];
                    // This walks two steps from rearLink. Only the port whose edge equals prevLink
                    // gets a supply of 2, so a vertex adds 2 to flowValue only when the walk
                    // reaches prevLink.
                    for (int x=0; x<2; x++) {
                        vHNodes[x] = network.createNode();
                        portR.A(link, vHNodes[x]);
                        if (link ==prevLink) {
                            B.D.H hEdge = network.createEdge(source, vHNodes[x]);
                            weightR.A(hEdge, structuralCost);
                            bendsR.add(new CapacityBound(hEdge, 2));
                            flowValue+=2;
                        }
                        link =embedding.Q().C(link);
                    }
                    B.D.H hEdge = network.createEdge(vHNodes[1],vHNodes[0]);
                    bendsR.add(new CapacityBound(hEdge,1));
                    // store the first edge of the cell, it is used
                    // when the bends of the selected edges are applied
                    nodeToEdge.A(nat,prevLink);
                }
            }
            nodesT.B();
        }

        // Create a node with its cell nodes and its supply for every other node
        nodesT = graph.nodes();
        while (nodesT.C()) {
            B.D.Y node = nodesT.N();
            if (!embedding.I(node)) {
                B.D.Y vHNode = network.createNode();
                labels.A(vHNode, "V("+
                        node+
                        ")");
                // supply of the node: 4 - degree
                int d = 4 - node.O();

                // distribute them between outgoing bend edges coming from either side
                if (nodeCells != null) {
                    B.D.G nCellIt = ((a) nodeCells.D(node)).A();
                    while (nCellIt.C()) {
                        Cell sc = (Cell) nCellIt.D();
                        // get a new virtual node
                        B.D.Y scNode = network.createNode();
                        // create a new gadget edge from scNode to vHNode
                        B.D.H gadgetEdge = network.createEdge(scNode, vHNode);
                        // set capacity for this gadget edge
                        weightR.A(gadgetEdge, sc.cost());
                        bendsR.add(new CapacityBound(gadgetEdge, node.O()));
                        // create a new gadget edge from vHNode to scNode
                        gadgetEdge = network.createEdge(vHNode, scNode);
                        // set capacity
                        weightR.A(gadgetEdge, sc.cost());
                        bendsR.add(new CapacityBound(gadgetEdge, 3));
                        // adjust d(v)
                        int scVertex = sc.type() - sc.offset();
                        d -= scVertex;
                        // determine if there is a source or sink edge at scNode
                        if (scVertex > 0) {
                            gadgetEdge = network.createEdge(source, scNode);
                            weightR.A(gadgetEdge, structuralCost);
                            bendsR.add(new CapacityBound(gadgetEdge, scVertex));
                            flowValue+=scVertex;
                        } else if (scVertex < 0) {
                            gadgetEdge = network.createEdge(scNode, sink);
                            weightR.A(gadgetEdge, structuralCost);
                            bendsR.add(new CapacityBound(gadgetEdge, -scVertex));
                        }
                        Z scEdges = sc.edges();
                        // The first edge of each cell is skipped, so it keeps the vertex node from
                        // the loop below rather than the cell node.
                        scEdges.B();
                        while(scEdges.C()) {
                            B.D.H scEdge = scEdges.P();
                            portR.A(scEdge, scNode);
                            scEdges.B();
                        }
                        nCellIt.B();
                    }
                }

                // edges not in a cell start at the node itself
                Z edgeC = node.H();
                while (edgeC.C()) {
                    B.D.H edge = edgeC.P();
                    // Only unmapped edges take vHNode, so the cell port mappings made above
                    // survive.
                    if (portR.D(edge) == null) portR.A(edge, vHNode);
                    edgeC.B();
                }
                // define node capacity: negative d means sink and positive one means source
                if (d>0) {
                    B.D.H gadgetEdge = network.createEdge(source, vHNode);
                    weightR.A(gadgetEdge,structuralCost);
                    bendsR.add(new CapacityBound(gadgetEdge,d));
                    flowValue+=d;
                }
                if (d < 0) {
                    B.D.H gadgetEdge= network.createEdge(vHNode,sink);
                    weightR.A(gadgetEdge,structuralCost);
                    bendsR.add(new CapacityBound(gadgetEdge,-d));
                }
            }
            nodesT.B();
        }


        // Face nodes: supply 4 - degree, the outer face demands degree + 4
        int fNo=0;
        B.C.I.Y faceNodeT = embedding.A();
        while (faceNodeT.C()) {
            B.C.I.N f = faceNodeT.J();
            B.D.Y fNat = network.createNode();
            labels.A(fNat, "F("+(fNo++)+")");
            int d = 4-f.A().F();

            // The outer face never gets a source edge. Its demand is degree + 4 whatever d is, for
            // example 10 for degree 6.
            if (d>0 && embedding.C()!=f) {
                // add a source edge
                B.D.H fnodeG = network.createEdge(source,fNat);
                weightR.A(fnodeG,structuralCost);
                bendsR.add(new CapacityBound(fnodeG,d));
                flowValue+=d;
            }
            if (d<0 && embedding.C()!=f) {
                B.D.H fnodeG =network.createEdge(fNat,sink);
                weightR.A(fnodeG,structuralCost);
                bendsR.add(new CapacityBound(fnodeG,-d));
            }
            if (embedding.C()==f) {
                B.D.H fnodeG =network.createEdge(fNat,sink);
                weightR.A(fnodeG,structuralCost);
                bendsR.add(new CapacityBound(fnodeG,f.A().F()+4));
            }
            faceNodeR.A(f,fNat);
            faceNodeT.B();
        }

        // Define face-node edges
        faceNodeT = embedding.A();
        while (faceNodeT.C()) {
            B.C.I.N f = faceNodeT.J();
            B.D.Y fNat = (B.D.Y) faceNodeR.D(f);

            Z facePt = f.A();
            while (facePt.C()) {
                B.D.H entry=facePt.P();
                // Each entry links its face to the face of its reverse entry, with an unbounded
                // CapacityBound. The edge is stored in faceEdges under the entry so its flow can be read after
                // solving.
                B.D.H aEntry = embedding.A(entry);
                B.D.Y oNat= (B.D.Y) faceNodeR.D(embedding.J(aEntry));

                B.D.H gadgetEdge = network.createEdge(fNat,oNat);
                weightR.A(gadgetEdge,new Integer(edgeCost.A(entry)));
                this.faceEdges.A(entry,gadgetEdge);
                bendsR.add(new CapacityBound(gadgetEdge,Integer.MAX_VALUE));

                gadgetEdge = network.createEdge(
                        (B.D.Y) portR.D(entry),
                        fNat);
                weightR.A(gadgetEdge,structuralCost);
                // The port-to-face edge carries 0 when the entry's target satisfies embedding.H, and 3
                // otherwise.
                if (embedding.H(entry.W())) {
                    bendsR.add(new CapacityBound(gadgetEdge,0));
                } else {
                    bendsR.add(new CapacityBound(gadgetEdge,3));
                }
                portFaceEdges.A(entry,gadgetEdge);
                facePt.B();
            }
            faceNodeT.B();
        }

        // Define new curve edges and their types.
        B.D.J auxNodes = graph.createEdgeMap();

        ArrayList curveBottoms = new ArrayList();
        nodesT = graph.nodes();
        while (nodesT.C()) {
            B.D.Y nat = nodesT.N();
            if (!isSpecialNode(nat)) {
                // The cursor must be advanced before continue, or this loop never ends.
                if (skipLowDegreeCurves&&nat.O()<=4) {
                    nodesT.B();
                    continue;
                }

                Z edgeC = nat.H();


                // for each entry, add a gadget edge from a new auxiliary node to its port node
                while (edgeC.C()) {
                    B.D.H entry = edgeC.P();

                    B.D.Y auxNode = network.createNode();
                    B.D.Y gadgetNode = (B.D.Y) portR.D(entry);

                    labels.A(auxNode,"H("+nat.R()+","+
                            labels.D(faceNodeR.D(embedding.J(entry)))+")");
                    auxNodes.A(entry, auxNode);

                    B.D.H gadgetEdge=network.createEdge(auxNode,gadgetNode);
                    weightR.A(gadgetEdge,structuralCost);
                    bendsR.add(new CapacityBound(gadgetEdge,1));

                    this.curvePortEdges.A(entry, gadgetEdge);

                    edgeC.B();
                }
                edgeC.E();
                B.D.H entry = edgeC.P();
                B.D.H aEntry = null,
                        pMirrNL = null,
                        pMirrNR = null,
                        firstL = null,
                        firstR = null;
                ArrayList boundedBends = new ArrayList();
                // There are nat.C() passes. Each pass pairs the previous entry (aEntry) with the
                // current one (entry), creating a left and a right curve node between their faces.
                for (int cycPt=0; cycPt<nat.C();cycPt++) {
                    edgeC.O();
                    aEntry = entry;
                    entry = edgeC.P();
                    B.C.I.N fL = embedding.J(entry);
                    B.C.I.N fR = embedding.J(aEntry);

                    B.D.Y lC = network.createNode();
                    B.D.Y rC = network.createNode();
                    curveBottoms.add(lC); curveBottoms.add(rC);
                    labels.A(lC, "NC-L ("+
                            aEntry.U()+
                            ","+
                            nat+
                            ")");
                    labels.A(rC, "NC-R ("+
                            aEntry.U()+
                            ","+
                            nat+
                            ")");

                    int l =edgeCost.A(aEntry);

                    B.D.H mirrorEdgeL = network.createEdge((B.D.Y) faceNodeR.D(fL), lC);
                    weightR.A(mirrorEdgeL,l);
                    bendsR.add(new CapacityBound(mirrorEdgeL,1));
                    this.leftMirrorEdges.A(aEntry, mirrorEdgeL);

                    B.D.H mirrorEdgeR=network.createEdge((B.D.Y) faceNodeR.D(fR), rC);
                    weightR.A(mirrorEdgeR,l);
                    bendsR.add(new CapacityBound(mirrorEdgeR,1));
                    this.rightMirrorEdges.A(aEntry,mirrorEdgeR);

                    B.D.H gadgetEdge=network.createEdge(lC,(B.D.Y) auxNodes.D(aEntry));
                    weightR.A(gadgetEdge,structuralCost);

                    B.D.H nodeGadgetEdge=network.createEdge(rC,(B.D.Y) auxNodes.D(entry));
                    weightR.A(nodeGadgetEdge,structuralCost);

                    // chain the curve edges around the node
                    if (pMirrNL!=null) {
                        nextCurveEdges.A(gadgetEdge,pMirrNL);
                        prevCurveEdges.A(pMirrNL,gadgetEdge);
                    }
                    if (pMirrNR!=null) {
                        prevCurveEdges.A(nodeGadgetEdge,pMirrNR);
                        nextCurveEdges.A(pMirrNR,nodeGadgetEdge);
                    }
                    pMirrNR=nodeGadgetEdge;
                    pMirrNL=gadgetEdge;
                    if (firstR==null) firstR=pMirrNR;
                    if (firstL==null) firstL=pMirrNL;

                    // A single CapacityBound holds both curve edges of the pair. All of them are collected
                    // per node in bendGroups.
                    CapacityBound curveBend=new CapacityBound(1);
                    curveBend.add(nodeGadgetEdge);
                    curveBend.add(gadgetEdge);
                    bendsR.add(curveBend);
                    boundedBends.add(curveBend);

                    // selectedEdges
                    if (selectedEdges!=null&&selectedEdges.B(aEntry)
                            && embedding.I(aEntry.U())) {
                        B.D.Y curveNode=null;
                        // Any flag other than the three known states stops the build with an
                        // exception.
                        if (flagMap.A(aEntry)== STATE_TWO) curveNode=lC;
                        else if (flagMap.A(aEntry)==STATE_ONE) curveNode=rC;
                        else if (flagMap.A(aEntry)!=STATE_NONE)
                            throw new RuntimeException("Cannot assign kandinsky bend !!!!! "+aEntry);
                        // A bend edge is added only if the source vertex stored a cell edge, which
                        // happens only in the two-port branch.
                        if (curveNode!=null && aEntry!=null && nodeToEdge.D(aEntry.U())!=null) {
                            gadgetEdge = network.createEdge(
                                    (B.D.Y) portR.D(embedding.Q().C(
                                            (B.D.H) nodeToEdge.D(aEntry.U()))), curveNode);
                            weightR.A(gadgetEdge,l);
                            bendsR.add(new CapacityBound(gadgetEdge,1));
                            this.bendEdges.A(aEntry, gadgetEdge);
                        }
                    }
                }
                bendGroups.add(boundedBends);
                nextCurveEdges.A(firstL,pMirrNL);
                prevCurveEdges.A(pMirrNL,firstL);
                prevCurveEdges.A(firstR,pMirrNR);
                nextCurveEdges.A(pMirrNR,firstR);
            }
            nodesT.B();
        }

        // For the vertex nodes, set the costs of the cell edges
        // and of the bend edges of the selected edges
        B.D.E nodesC = graph.nodes();
        while (nodesC.C()) {
            B.D.Y nat = nodesC.N();
            if (embedding.I(nat)) {
                a cells = (a) nodeCells.D(nat);
                // 1073741823 is 2^30 - 1. The sum of two such weights still fits in an int. It
                // stays the weight when the node has no cell of type 2.
                int bendEdgeCost=1073741823;
                B.D.G cellIt = cells.A();
                while (cellIt.C()) {
                    Cell ic = (Cell) cellIt.D();
                    int bend = ic.cost();
                    Z cellEdges = ic.edges();
                    // The first edge of the cell is skipped, so the cell cost goes on the
                    // port-to-face edge of its second edge.
                    cellEdges.B();
                    B.D.H entry = cellEdges.P();
                    weightR.A(portFaceEdges.D(entry), bend);

                    if (ic.type()==2) {
                        bendEdgeCost=bend;
                    }

                    cellIt.B();
                }

                Z inEdges = nat.H();
                while (inEdges.C()) {
                    B.D.H cpEdge = inEdges.P();
                    B.D.H srcEdge = embedding.A(cpEdge);
                    B.D.H gEdge= (B.D.H) bendEdges.D(srcEdge);
                    if (gEdge!=null) weightR.A(gEdge,bendEdgeCost);

                    inEdges.B();
                }

            }
            nodesC.B();
        }


        // move the cost of a curve node's outgoing edge to its unweighted incoming edge
        for (int x=0; x<curveBottoms.size(); x++) {
            B.D.Y vaNode=(B.D.Y) curveBottoms.get(x);
            if (vaNode.O()<=1&&vaNode.C()<=1
                    &&weightR.A(vaNode.Q())>0
                    &&weightR.A((vaNode.L()))==0) {
                weightR.A(vaNode.L(),weightR.A(vaNode.Q()));
                weightR.A(vaNode.Q(),0);
            }
        }

        graph.disposeEdgeMap(auxNodes);

        graph.disposeEdgeMap(portR);
        graph.disposeEdgeMap(flagMap);
        return flowValue;
    }


    protected double solveNetwork(B.D.D network,
                                     int supply,
                                     B.D.J weightR,
                                     B.D.Y[] endNodes,
                                     ArrayList bendsR,
                                     ArrayList dummyNodes,
                                     B.D.J bendStrings,
                                     B.D.I labels) {
        // solve the min-cost flow on the network
        B.A.Q timer = new B.A.Q();
        B.D.J flowMap=network.createEdgeMap();
        // The solver result is returned unchanged. flowMap belongs to the network and is disposed
        // with it below.
        double cost = solver.A(network,
                endNodes[0],
                endNodes[1],
                weightR,
                flowMap,
                supply,
                bendsR,
                dummyNodes,
                nextCurveEdges,
                prevCurveEdges);
        timer.C();
        // Build the bend label of each edge and set its bend count
        Z lEdges= graph.edges();
        while (lEdges.C()) {
            B.D.H entry  = lEdges.P();
            // P() is called twice without advancing, so aEntry is the reverse of entry.
            B.D.H aEntry = embedding.A(lEdges.P());

            // flows on the face-node edges of both sides
            StringBuffer bendString = new StringBuffer();
            Object aNodeR    = leftMirrorEdges.D(entry);
            Object aNodeL    = rightMirrorEdges.D(entry);
            // Entries whose node skipped the curve gadgets have no mirror edge, and they count as
            // 0 flow.
            int gtFlow = (aNodeR==null) ? 0:flowMap.A(aNodeR);
            int ltFlow = (aNodeL==null) ? 0:flowMap.A(aNodeL);
            appendRepeated(bendString, ltFlow, '<');
            appendRepeated(bendString, gtFlow, '>');
            int faceFlow=flowMap.A(faceEdges.D(entry));
            int reverseFaceFlow=flowMap.A(faceEdges.D(aEntry));
            appendRepeated(bendString, reverseFaceFlow, '>');
            appendRepeated(bendString, faceFlow, '<');

            aNodeR    = leftMirrorEdges.D(aEntry);
            aNodeL    = rightMirrorEdges.D(aEntry);
            ltFlow = (aNodeR==null) ? 0 : flowMap.A(aNodeR);
            gtFlow = (aNodeL==null) ? 0 : flowMap.A(aNodeL);
            appendRepeated(bendString,ltFlow,'<');
            appendRepeated(bendString,gtFlow,'>');

            // bendTotal is halved once all edges are done, and that halving also applies to any value bendTotal
            // held before this call.
            bendTotal+=bendString.length();
            bendStrings.A(entry, bendString.toString());

            // Bends are the flow into the face minus the flow through the curve gadget, stored
            // plus one. Example: flows of 3 and 1 store 3.
            int bend=flowMap.A(portFaceEdges.D(entry));
            if (!isSpecialNode(entry.W()))
                bend-=flowMap.A(curvePortEdges.D(entry));

            embedding.B(entry,bend+1);
            lEdges.B();
        }

        // Move the bends of selected edges at vertex nodes
        // onto the stored cell edge of the node and merge their labels
        B.D.E currNodes = graph.nodes();
        while (currNodes.C()) {
            B.D.Y nat = currNodes.N();
            if (embedding.I(nat)) {
                Z inEdges = nat.H();
                while (inEdges.C()) {
                    B.D.H cpEdge = embedding.A(inEdges.P());
                    if (selectedEdges != null && selectedEdges.B(cpEdge)) {
                        B.D.H refEdge = (B.D.H) nodeToEdge.D(nat);
                        B.D.H gEdge   = (B.D.H) bendEdges.D(cpEdge);
                        if (gEdge!=null) {
                            int bend = flowMap.A(gEdge);

                            if (bend>0) {
                                // Bend flow on a selected edge is added to the cell edge stored
                                // for the vertex. Its labels then move to the neighbouring edges
                                // and are cleared here, so each shows once.
                                embedding.B(refEdge,
                                        embedding.E(refEdge)+bend);

                                // rebuild the label orientation
                                B.D.H revEdge=embedding.A(cpEdge);
                                // get the label
                                String labelS = (String) bendStrings.D(cpEdge);
                                String labelC = (String) bendStrings.D(revEdge);

                                Z curveEdges = nat.B(revEdge);
                                curveEdges.O();
                                B.D.H refL = curveEdges.P();
                                B.D.H refR = embedding.A(curveEdges.P());

                                String labelTL = (String) bendStrings.D(refL);
                                String labelRL = (String) bendStrings.D(refR);

                                bendStrings.A(refL, labelS + labelTL);
                                bendStrings.A(refR, labelRL + labelC);
                                bendStrings.A(cpEdge, "");
                                bendStrings.A(revEdge, "");
                            }
                        }
                    }

                    inEdges.B();
                }
            }
            currNodes.B();
        }
        bendTotal/=2;
        // These maps come from the network build, so calling this twice after one build disposes
        // them twice.
        graph.disposeEdgeMap(portFaceEdges);
        graph.disposeEdgeMap(curvePortEdges);
        graph.disposeEdgeMap(faceEdges);
        graph.disposeEdgeMap(rightMirrorEdges);
        graph.disposeEdgeMap(leftMirrorEdges);

        graph.disposeEdgeMap(bendEdges);
        network.disposeEdgeMap(flowMap);
        return cost;
    }

    private boolean isSpecialNode(B.D.Y nat) {
        return embedding.H(nat)||embedding.I(nat);
    }

}
