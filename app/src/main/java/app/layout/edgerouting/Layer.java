package app.layout.edgerouting;

/**
 * One layer of a layering. Routing code hands layers on without calling them.
 */
public interface Layer {
}
