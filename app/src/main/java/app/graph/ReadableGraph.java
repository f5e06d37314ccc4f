package app.graph;

import java.util.Iterator;

/**
 * A graph whose nodes, edges, edge ends and data providers can be read.
 */
public interface ReadableGraph extends GraphView {

    Iterator edgeObjects();

    Object getSource(Object edge);

    Object getTarget(Object edge);

    Object[] getDataProviderKeys();

    EdgeValueProvider getDataProvider(Object key);
}
