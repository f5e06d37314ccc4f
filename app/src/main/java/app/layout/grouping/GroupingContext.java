package app.layout.grouping;

/**
 * A group as the movement of its members sees it.
 */
public interface GroupingContext {
}
