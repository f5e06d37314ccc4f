package app.graph;

/**
 * A list of arbitrary objects, such as the points of a path.
 */
public class ObjectList extends NodeList2 {
}
