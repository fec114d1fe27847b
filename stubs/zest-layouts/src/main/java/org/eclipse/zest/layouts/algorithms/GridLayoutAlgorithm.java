/*
 * Small replacement, for this project, of the Zest layouts library, which no Maven registry serves.
 * It holds only the types and members that the client (com.dorvevia.studio.client.zest) uses.
 */
package org.eclipse.zest.layouts.algorithms;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.zest.layouts.LayoutAlgorithm;

/**
 * Grid: the entities, in their natural order, fill the rows of a grid whose cells are as square
 * as the bounds allow.
 */
public class GridLayoutAlgorithm extends LayoutAlgorithm {
	public GridLayoutAlgorithm(int style) {
		super(style);
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void layout(List<Node> nodes, double x, double y, double width, double height) {
		final List<Node> ordered = new ArrayList<>(nodes);
		ordered.sort((a, b) -> a.entity.compareTo(b.entity));
		final int count = ordered.size();
		final double ratio = height > 0 ? width / height : 1;
		final int columns = (int) Math.max(1, Math.min(count, Math.round(Math.sqrt(count * ratio))));
		final int rows = (count + columns - 1) / columns;
		final double cellWidth = width / columns;
		final double cellHeight = height / rows;
		for (int i = 0; i < count; i++) {
			place(ordered.get(i), x + (i % columns + 0.5) * cellWidth, y + (i / columns + 0.5) * cellHeight);
		}
	}
}
