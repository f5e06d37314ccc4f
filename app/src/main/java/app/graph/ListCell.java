package app.graph;

/**
 * A cell of a {@link NodeList2}. A removed cell keeps its neighbours, so a loop may remove the
 * cell it stands on and still step to the next one.
 */
public class ListCell {

    Object info;
    ListCell next;
    ListCell prev;

    ListCell(Object info) {
        this.info = info;
    }

    public ListCell next() {
        return next;
    }

    public ListCell succ() {
        return next();
    }

    public ListCell previous() {
        return prev;
    }

    public ListCell pred() {
        return previous();
    }

    public Object getInfo() {
        return info;
    }

    public Object getValue() {
        return getInfo();
    }

    public Object getElement() {
        return getInfo();
    }
}
