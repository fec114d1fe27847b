/*
 * Small replacement, for this project, of the Zest layouts library, which no Maven registry serves.
 * It holds only the types and members that the client (com.dorvevia.studio.client.zest) uses.
 */
package org.eclipse.zest.layouts.algorithms;

import java.util.List;

/**
 * Left-to-right tree: the levels of {@link TreeLayoutAlgorithm} become columns.
 */
public class HorizontalTreeLayoutAlgorithm extends TreeLayoutAlgorithm {
	public HorizontalTreeLayoutAlgorithm(int style) {
		super(style);
	}

	@Override
	protected void arrange(Forest forest, List<Node> nodes, double x, double y, double width, double height) {
		final double cellWidth = width / forest.levelCount;
		final double cellHeight = height / forest.slotCount;
		for (Node node : nodes) {
			place(node, x + (forest.levels.get(node) + 0.5) * cellWidth, y + forest.slots.get(node) * cellHeight);
		}
	}
}
