/*
 * Small replacement, for this project, of the Zest layouts library, which no Maven registry serves.
 * It holds only the types and members that the client (com.dorvevia.studio.client.zest) uses.
 */
package org.eclipse.zest.layouts.algorithms;

import java.util.List;

/**
 * Radial tree: a single root at the centre, each level on a circle around it, each subtree on an
 * angle proportional to its number of leaves. Several roots share the first circle.
 */
public class RadialLayoutAlgorithm extends TreeLayoutAlgorithm {
	public RadialLayoutAlgorithm(int style) {
		super(style);
	}

	@Override
	protected void arrange(Forest forest, List<Node> nodes, double x, double y, double width, double height) {
		final int firstRing = forest.roots.size() > 1 ? 1 : 0;
		final int rings = forest.levelCount - 1 + firstRing;
		// half a ring is kept free outside the last circle for the nodes themselves
		final double step = rings == 0 ? 0 : Math.min(width, height) / 2 / (rings + 0.5);
		for (Node node : nodes) {
			final double radius = (forest.levels.get(node) + firstRing) * step;
			final double angle = 2 * Math.PI * forest.slots.get(node) / forest.slotCount;
			place(node, x + width / 2 + radius * Math.cos(angle), y + height / 2 + radius * Math.sin(angle));
		}
	}
}
