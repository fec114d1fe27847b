/*
 * The operations the diagram code calls on node figures: hover and selection feedback, alpha,
 * alignment and label.
 */
package com.dorvevia.studio.client.gef.figures;

import org.eclipse.draw2d.IFigure;

public interface INodeFigure extends IFigure {

	void hover(boolean active);

	void select(int level);

	void setAlpha(int alpha);

	void setHorizontalAlignment(int halignment);

	void setLabel(String label);

	void setVerticalAlignment(int valignment);

}
