package app.graph;

import app.geom.PointCursor;
import app.geom.SegmentCursor;

/**
 * A cursor over the cells of a {@link NodeList2}. When made for a graph, it runs over a list of
 * that graph's elements and steps over those that are no longer visible in it.
 */
public class ListCursor implements NodeCursor, EdgeCursor, PointCursor, SegmentCursor {

    private final NodeList2 list;
    private final GraphMapRegistry graph;
    private ListCell cell;

    /**
     * @param graph the graph whose hidden or removed elements are skipped, or null to run over
     *          every cell
     */
    public ListCursor(NodeList2 list, GraphMapRegistry graph) {
        this.list = list;
        this.graph = graph;
        toFirst();
    }

    private void skip(boolean forward) {
        while (graph != null && cell != null && !graph.holds(cell.info)) {
            cell = forward ? cell.next : cell.prev;
        }
    }

    public boolean ok() {
        return cell != null;
    }

    public void next() {
        if (cell != null) {
            cell = cell.next;
            skip(true);
        }
    }

    public void prev() {
        if (cell != null) {
            cell = cell.prev;
            skip(false);
        }
    }

    public void toFirst() {
        cell = list.firstCell();
        skip(true);
    }

    public void toLast() {
        cell = list.lastCell();
        skip(false);
    }

    public Object current() {
        return cell.info;
    }

    public int size() {
        return list.size();
    }
}
