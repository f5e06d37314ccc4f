package app.layout.edgerouting;

/**
 * An element that a layered graph answers for a position.
 */
public interface LayerElement {
}
