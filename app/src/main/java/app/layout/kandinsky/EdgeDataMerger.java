/*
 * Merges the ArrayList data stored in Y for each edge flagged in X.D() into the data of the edge
 * reached through V.C(V.H(...)), then clears the flagged edge's entry; I() runs this merge before
 * super.I().
 */
package app.layout.kandinsky;

import B.D.Z;

import java.util.ArrayList;

public class EdgeDataMerger extends B.C.B.F.H {

    @Override
    public void I() {
        mergeEdgeData();
        super.I();
        S = false;
    }

    protected void mergeEdgeData() {
        boolean[] marked = X.D();
        Z edgeCursor = W.edges();
        while (edgeCursor.C()) {
            B.D.H mirrorEntry = edgeCursor.P();
            if (marked[mirrorEntry.a()]) {
                B.D.H mirrorExit = V.C(V.H(mirrorEntry));
                if (V.E(mirrorExit)) {
                    mirrorExit = V.H(mirrorExit);
                }
                if (V.E(mirrorEntry)) {
                    mirrorEntry = V.H(mirrorEntry);
                }

                ArrayList curInfo = (ArrayList) Y.D(mirrorEntry),
                        oldInfo = (ArrayList) Y.D(mirrorExit);
                // A missing target list is replaced by the source list; a null source list adds
                // nothing.
                if (oldInfo == null) Y.A(mirrorExit, curInfo);
                else if (curInfo != null) oldInfo.addAll(curInfo);

                Y.A(mirrorEntry, null);
            }
            edgeCursor.B();
        }

    }
}
