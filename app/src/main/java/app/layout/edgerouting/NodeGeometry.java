package app.layout.edgerouting;

/**
 * The geometry of a node during routing.
 */
public interface NodeGeometry {

    /**
     * The box a node occupies.
     */
    interface NodeBox {
    }
}
