/*
 * A concrete label layout that passes position, size, model parameter, node label and, if given,
 * the size-transfer flag straight to the AbstractLabelLayout constructors.
 */
package app.labeling;

import app.geom.Dimension;
import app.geom.Point;

public class LabelLayout extends AbstractLabelLayout {

    public LabelLayout(Point position, Dimension size, Object modelParameter,
            NodeLabel nl) {
        super(position, size, modelParameter, nl);
    }

	public LabelLayout(Point labelLocation, Dimension labelSize,
		Object layoutParameter, NodeLabel nodeLabel,
		boolean transferLabelSize) {
			super(labelLocation, labelSize, layoutParameter, nodeLabel, transferLabelSize);
	}
}
