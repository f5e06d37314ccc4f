package app.geom;

import app.graph.ListCell;
import app.graph.NodeList2;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

/**
 * Finds the overlapping pairs among rectangles, segments and label boxes by a sweep over their
 * bounding boxes in order of their left sides. Two boxes overlap where they share inner points,
 * so boxes that only touch do not; a segment overlaps a box or a segment it meets.
 */
public final class Sorting {

    private Sorting() {
    }

    /**
     * Told about the overlapping pairs: {@link Sorting#sort} calls onOverlap, {@link Sorting#sweep}
     * calls connect. Each pair is told once, in either order.
     */
    public interface SortComparator {

        default void onOverlap(Object a, Object b) {
        }

        default void connect(Object a, Object b) {
        }
    }

    /**
     * Reports every overlapping pair of the list's items, each a {@link Rectangle}, a
     * {@link Segment} or a {@link LabelProvider} (taken by its label box), to
     * <code>cmp.onOverlap</code>.
     */
    public static void sort(NodeList2 items, SortComparator cmp) {
        scan(items, cmp, false);
    }

    /**
     * Reports every pair of the list's {@link LabelProvider}s whose labels overlap to
     * <code>cmp.connect</code>.
     */
    public static void sweep(NodeList2 providers, SortComparator cmp) {
        scan(providers, cmp, true);
    }

    private static void scan(NodeList2 items, SortComparator cmp, boolean connect) {
        Item[] sorted = new Item[items.size()];
        int i = 0;
        for (ListCell c = items.firstCell(); c != null; c = c.next()) {
            sorted[i++] = new Item(c.getInfo());
        }
        Arrays.sort(sorted, Comparator.comparingDouble(item -> item.minX));
        List<Item> active = new ArrayList<>();
        for (Item item : sorted) {
            active.removeIf(other -> other.maxX < item.minX);
            for (Item other : active) {
                if (other.minY <= item.maxY && item.minY <= other.maxY && overlap(other, item)) {
                    if (connect) {
                        cmp.connect(other.object, item.object);
                    } else {
                        cmp.onOverlap(other.object, item.object);
                    }
                }
            }
            active.add(item);
        }
    }

    private static boolean overlap(Item a, Item b) {
        if (a.segment != null && b.segment != null) {
            return meet(a.segment, b.segment);
        }
        if (a.segment != null) {
            return a.segment.intersects(b.box);
        }
        if (b.segment != null) {
            return b.segment.intersects(a.box);
        }
        return a.box.x < b.box.x + b.box.width && b.box.x < a.box.x + a.box.width
                && a.box.y < b.box.y + b.box.height && b.box.y < a.box.y + a.box.height;
    }

    /** Whether two segments share a point (their bounding boxes are known to meet). */
    private static boolean meet(Segment s, Segment t) {
        double d1 = cross(t.start(), t.end(), s.start());
        double d2 = cross(t.start(), t.end(), s.end());
        double d3 = cross(s.start(), s.end(), t.start());
        double d4 = cross(s.start(), s.end(), t.end());
        if (d1 == 0 && d2 == 0) {
            return true; // collinear, with meeting bounding boxes
        }
        return d1 * d2 <= 0 && d3 * d4 <= 0;
    }

    private static double cross(Point o, Point a, Point b) {
        return (a.x - o.x) * (b.y - o.y) - (a.y - o.y) * (b.x - o.x);
    }

    /** An item with its bounding box. */
    private static final class Item {
        final Object object;
        final Segment segment;
        final Rectangle box;
        final double minX, maxX, minY, maxY;

        Item(Object object) {
            this.object = object;
            if (object instanceof Segment) {
                segment = (Segment) object;
                box = null;
                minX = Math.min(segment.start().x, segment.end().x);
                maxX = Math.max(segment.start().x, segment.end().x);
                minY = Math.min(segment.start().y, segment.end().y);
                maxY = Math.max(segment.start().y, segment.end().y);
            } else {
                segment = null;
                box = object instanceof LabelProvider ? ((LabelProvider) object).getLabel()
                        : (Rectangle) object;
                minX = box.x;
                maxX = box.x + box.width;
                minY = box.y;
                maxY = box.y + box.height;
            }
        }
    }
}
