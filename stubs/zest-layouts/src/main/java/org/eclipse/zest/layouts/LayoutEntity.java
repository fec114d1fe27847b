/*
 * Small replacement, for this project, of the Zest layouts library, which no Maven registry serves.
 * It holds only the types and members that the client (com.dorvevia.studio.client.zest) uses.
 */
package org.eclipse.zest.layouts;

import org.eclipse.zest.layouts.constraints.LayoutConstraint;

/**
 * A node to lay out. Its location is the point the layout places it at, taken as its centre.
 */
@SuppressWarnings("rawtypes")
public interface LayoutEntity extends LayoutItem, Comparable {
	double getXInLayout();

	double getYInLayout();

	double getWidthInLayout();

	double getHeightInLayout();

	void setLocationInLayout(double x, double y);

	void setSizeInLayout(double width, double height);

	/**
	 * Data the running layout attaches to the entity.
	 */
	Object getLayoutInformation();

	void setLayoutInformation(Object internalEntity);

	void populateLayoutConstraint(LayoutConstraint constraint);
}
