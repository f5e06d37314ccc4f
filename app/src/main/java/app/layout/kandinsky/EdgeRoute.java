/*
 * Holds an ordered edge list, a bend index and a cost that defaults to 10; toString prints each
 * edge followed by a space, then =bendIndex[cost].
 */
package app.layout.kandinsky;

import B.D.Z;

public class EdgeRoute {
    private B.D.A edges;
    private int bendIndex;
    private Integer cost=new Integer(10);

    public EdgeRoute() {
        edges=new B.D.A();
    }

    public void setCost(Integer v) {
        cost=v;
    }
    public Integer getCost() { return cost; }

    public void setBendIndex(int i) {
        bendIndex=i;
    }

    public int getBendIndex() { return bendIndex; }

    public void addEdge(B.D.H entry) {
        edges.add(entry);
    }

    public Z edgeIterator() {
        return edges.P();
    }

    public int length() {
        // Two of the stored edges are not counted, so fewer than two edges gives a negative
        // length.
        return edges.size()-2;
    }

    public String toString() {
        String s = "";
        Z it=edgeIterator();
        while (it.C()) {
            s+=it.P()+" ";
            it.B();
        }
        s+="="+bendIndex+"["+cost+ "]";
        return s;
    }
}
