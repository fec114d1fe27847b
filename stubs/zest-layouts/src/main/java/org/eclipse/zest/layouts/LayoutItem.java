/*
 * Small replacement, for this project, of the Zest layouts library, which no Maven registry serves.
 * It holds only the types and members that the client (com.dorvevia.studio.client.zest) uses.
 */
package org.eclipse.zest.layouts;

/**
 * Something a layout handles that carries a piece of the caller's graph.
 */
public interface LayoutItem {
	Object getGraphData();

	void setGraphData(Object o);
}
