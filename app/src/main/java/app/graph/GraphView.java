package app.graph;

import java.util.Iterator;

/**
 * A graph whose nodes can be listed.
 */
public interface GraphView {

    Iterator nodeObjects();
}
