package app.graph;

import java.util.Arrays;
import java.util.Comparator;

/**
 * A doubly linked list of objects.
 */
public class NodeList2 {

    private ListCell first;
    private ListCell last;
    private int size;

    public void add(Object o) {
        insertBefore(o, null);
    }

    public void addAll(NodeList2 list) {
        for (ListCell c = list.first; c != null; c = c.next) {
            add(c.info);
        }
    }

    /**
     * Inserts the object before the given cell, or at the end when the cell is null.
     */
    public ListCell insertBefore(Object o, ListCell before) {
        ListCell cell = new ListCell(o);
        cell.next = before;
        cell.prev = before == null ? last : before.prev;
        if (cell.prev == null) {
            first = cell;
        } else {
            cell.prev.next = cell;
        }
        if (before == null) {
            last = cell;
        } else {
            before.prev = cell;
        }
        size++;
        return cell;
    }

    public BendCursor cursor() {
        return new ListCursor(this, null);
    }

    public ListCell firstCell() {
        return first;
    }

    public ListCell first() {
        return firstCell();
    }

    public ListCell lastCell() {
        return last;
    }

    /** The last object, or null when the list is empty. */
    public Object last() {
        return last == null ? null : last.info;
    }

    /**
     * Unlinks the cell. The cell keeps its own links, so <code>cell.next()</code> still gives its
     * old successor.
     */
    public void removeCell(ListCell cell) {
        if (cell.prev == null) {
            first = cell.next;
        } else {
            cell.prev.next = cell.next;
        }
        if (cell.next == null) {
            last = cell.prev;
        } else {
            cell.next.prev = cell.prev;
        }
        size--;
    }

    public void remove(ListCell cell) {
        removeCell(cell);
    }

    /** Removes the first object and returns it. */
    protected Object pop() {
        Object o = first.info;
        removeCell(first);
        return o;
    }

    public void clear() {
        first = last = null;
        size = 0;
    }

    public boolean isEmpty() {
        return size == 0;
    }

    public int size() {
        return size;
    }

    /** Sorts the cells, stably, by the comparator applied to their objects. */
    public void sort(Comparator comparator) {
        ListCell[] cells = new ListCell[size];
        int i = 0;
        for (ListCell c = first; c != null; c = c.next) {
            cells[i++] = c;
        }
        Arrays.sort(cells, (a, b) -> comparator.compare(a.info, b.info));
        clear();
        for (ListCell c : cells) {
            c.next = null;
            c.prev = last;
            if (last == null) {
                first = c;
            } else {
                last.next = c;
            }
            last = c;
            size++;
        }
    }

    public Object[] toArray() {
        Object[] result = new Object[size];
        int i = 0;
        for (ListCell c = first; c != null; c = c.next) {
            result[i++] = c.info;
        }
        return result;
    }

    public String toString() {
        return Arrays.toString(toArray());
    }
}
