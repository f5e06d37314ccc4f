package app.geom;

/**
 * A bend of an edge route. Routing code names it only as a type.
 */
public class Bend {
}
