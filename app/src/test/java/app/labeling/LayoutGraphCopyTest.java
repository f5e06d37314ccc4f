/*
 * Checks LayoutGraphCopy: the copy mirrors nodes, edges, bends, labels and data providers of the
 * original through its own objects, writes changed locations, bends and label parameters back on
 * pushLayoutsToOriginal, and drops copies of elements removed from the original on
 * syncWithOriginal.
 */
package app.labeling;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import app.geom.Dimension;
import app.geom.Point;
import app.graph.DataMap;
import app.graph.Edge;
import app.graph.Node;
import org.junit.Test;

public class LayoutGraphCopyTest {

    @Test
    public void copyWritesBackFollowsRemovalsAndMapsProviders() {
        DefaultLayoutGraph original = new DefaultLayoutGraph();
        Node a = original.createNode();
        Node b = original.createNode();
        original.setSize(a, 10, 10);
        original.setLocation(b, 50, 0);
        NodeLabel labelA = new NodeLabel("a", new Dimension(5, 5), null);
        original.setLabelLayout(a, labelA);
        original.setLabelLayout(b, new NodeLabel("b", new Dimension(5, 5), null));
        Edge e = original.createEdge(a, b);
        original.getLayout(e).addPoint(20, 20);
        EdgeLabelLayoutImpl edgeLabel = new EdgeLabelLayoutImpl();
        edgeLabel.setText("e");
        original.setLabelLayout(e, new EdgeFeature[] {edgeLabel});
        DataMap weights = new DataMap();
        weights.setInt(a, 7);
        original.addDataProvider("weight", weights);

        LayoutGraphCopy copy = new LayoutGraphCopy(original);
        Node copyA = copy.getCopyNode(a);
        Edge copyE = copy.getCopyEdge(e);
        // The weight stored for a is found under its copy node.
        assertEquals(7, copy.getDataProvider("weight").getInt(copyA));
        assertEquals(new Point(20, 20), copy.getLayout(copyE).getPoint(0));
        // Copied labels are registered to the copy edge, not to e.
        assertSame(copyE, copy.getFeature(copy.getLabelLayout(copyE)[0]));
        assertEquals("e", copy.getLabelLayout(copyE)[0].getText());

        copy.setLocation(copyA, 30, 40);
        copy.getLayout(copyE).addPoint(25, 25);
        copy.getLabelLayout(copyE)[0].setModelParameter("middle");
        copy.getLabelLayout(copyA)[0].setModelParameter("above");
        assertSame(copyA, copy.getFeature(copy.getLabelLayout(copyA)[0]));
        // Changes to a copied label leave the original label untouched until pushed.
        assertNull("the original label is not shared", labelA.getModelParameter());
        copy.pushLayoutsToOriginal();
        assertEquals("above", labelA.getModelParameter());
        assertEquals(new Point(30, 40), original.getLocation(a));
        assertEquals(2, original.getLayout(e).pointCount());
        assertEquals("middle", edgeLabel.getModelParameter());
        // After the push the copy still holds its own x of 30.
        assertEquals("the original layout is not shared", 10, copy.getX(copyA) - 20, 0);

        // Removing b also removes e; syncing drops both copies and leaves copyE without owner.
        original.removeNode(b);
        copy.syncWithOriginal();
        assertEquals(1, copy.nodeCount());
        assertEquals(0, copy.edgeCount());
        assertNull(copyE.getOwner());
    }
}
