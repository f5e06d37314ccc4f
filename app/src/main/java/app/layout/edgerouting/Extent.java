package app.layout.edgerouting;

/**
 * The extent a node takes up in its layer.
 */
public interface Extent {
}
