/*
 * Checks that Sorting.sort reports each pair of crossing items through onOverlap and leaves out
 * boxes that only share a side.
 */
package app.geom;

import static org.junit.Assert.assertEquals;

import app.graph.NodeList2;
import java.util.HashSet;
import java.util.Set;
import org.junit.Test;

public class SortingTest {

    @Test
    public void reportsCrossingItemsButNotTouchingBoxes() {
        Rectangle r = new Rectangle(0, 0, 10, 10);
        Rectangle touching = new Rectangle(10, 0, 10, 10);
        Segment s = new Segment(new Point(5, -5), new Point(5, 20));
        Segment u = new Segment(new Point(0, 15), new Point(10, 15));
        NodeList2 items = new NodeList2();
        // Items go in mixed order, and pairs are kept as unordered sets, so neither the input
        // order nor the order within a reported pair matters.
        for (Object o : new Object[] {u, touching, s, r}) items.add(o);
        Set<Set<Object>> pairs = new HashSet<>();
        Sorting.sort(items, new Sorting.SortComparator() {
            public void onOverlap(Object a, Object b) {
                pairs.add(Set.of(a, b));
            }
        });
        // s at x = 5 crosses r and u; r and touching meet only along x = 10, and u at y = 15 lies
        // above both boxes.
        assertEquals(Set.of(Set.of(r, s), Set.of(s, u)), pairs);
    }
}
