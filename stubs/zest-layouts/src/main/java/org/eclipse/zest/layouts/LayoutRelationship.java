/*
 * Small replacement, for this project, of the Zest layouts library, which no Maven registry serves.
 * It holds only the types and members that the client (com.dorvevia.studio.client.zest) uses.
 */
package org.eclipse.zest.layouts;

import org.eclipse.zest.layouts.constraints.LayoutConstraint;

/**
 * A directed edge between two entities of a layout.
 */
public interface LayoutRelationship extends LayoutItem {
	LayoutEntity getSourceInLayout();

	LayoutEntity getDestinationInLayout();

	Object getLayoutInformation();

	void setLayoutInformation(Object layoutInformation);

	void populateLayoutConstraint(LayoutConstraint constraint);

	void setBendPoints(LayoutBendPoint[] bendPoints);

	/**
	 * Called by a layout that moves the entities, so the edge is drawn straight.
	 */
	void clearBendPoints();
}
