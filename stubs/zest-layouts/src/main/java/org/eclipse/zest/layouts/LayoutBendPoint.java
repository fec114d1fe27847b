/*
 * Small replacement, for this project, of the Zest layouts library, which no Maven registry serves.
 * It holds only the types and members that the client (com.dorvevia.studio.client.zest) uses.
 */
package org.eclipse.zest.layouts;

/**
 * A point an edge passes through.
 */
public interface LayoutBendPoint {
	double getX();

	double getY();
}
