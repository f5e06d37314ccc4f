// Stand-in for the obfuscated outside class B.D.D: a small directed graph with node and edge
// maps, used as the graph routed by the orthogonal bend router and as its flow network.
package B.D;

import java.util.ArrayList;
import java.util.List;

/** A directed graph; nodes and edges get dense indices in creation order. */
public class D {
    final List<Y> nodeList = new ArrayList<>();
    final List<H> edgeList = new ArrayList<>();

    public Y createNode() {
        Y v = new Y(nodeList.size());
        nodeList.add(v);
        return v;
    }

    /** Creates an edge from source to target. */
    public H createEdge(Y source, Y target) {
        H e = new H(source, target, edgeList.size());
        edgeList.add(e);
        source.out.add(e);
        target.in.add(e);
        return e;
    }

    public I createNodeMap() { return new I(); }

    public J createEdgeMap() { return new J(); }

    public void disposeNodeMap(I map) { map.clear(); }

    public void disposeEdgeMap(J map) { map.clear(); }

    public Z edges() { return new Z(edgeList); }

    public E nodes() { return new E(nodeList); }
}
