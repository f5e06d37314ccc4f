package app.layout.edgerouting;

/**
 * The order of the nodes within their layers.
 */
public interface Ordering {
}
