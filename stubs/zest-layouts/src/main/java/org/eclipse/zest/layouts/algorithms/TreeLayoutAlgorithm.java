/*
 * Small replacement, for this project, of the Zest layouts library, which no Maven registry serves.
 * It holds only the types and members that the client (com.dorvevia.studio.client.zest) uses.
 */
package org.eclipse.zest.layouts.algorithms;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.zest.layouts.LayoutAlgorithm;

/**
 * Top-down tree: roots on the first level, each child one level below its parent, leaves side by
 * side and every parent centred over its children. A graph that is no tree is laid out along a
 * spanning forest (each node under the first parent that reaches it).
 */
public class TreeLayoutAlgorithm extends LayoutAlgorithm {
	/**
	 * The spanning forest: for each node its level and its slot (leaves take one slot each, a
	 * parent sits at the middle of its children's slots).
	 */
	protected static final class Forest {
		public final Map<Node, Integer> levels = new IdentityHashMap<>();
		public final Map<Node, Double> slots = new IdentityHashMap<>();
		public final List<Node> roots = new ArrayList<>();
		public int slotCount;
		public int levelCount;
		private final Map<Node, List<Node>> children = new IdentityHashMap<>();
	}

	public TreeLayoutAlgorithm(int style) {
		super(style);
	}

	@Override
	protected final void layout(List<Node> nodes, double x, double y, double width, double height) {
		final Forest forest = new Forest();
		for (Node node : nodes) {
			if (node.parents.isEmpty()) {
				grow(forest, node);
			}
		}
		// nodes only reachable through a cycle
		for (Node node : nodes) {
			if (!forest.levels.containsKey(node)) {
				grow(forest, node);
			}
		}
		for (Node root : forest.roots) {
			assignSlots(forest, root);
		}
		arrange(forest, nodes, x, y, width, height);
	}

	/**
	 * Places each node from its level and slot.
	 */
	protected void arrange(Forest forest, List<Node> nodes, double x, double y, double width, double height) {
		final double cellWidth = width / forest.slotCount;
		final double cellHeight = height / forest.levelCount;
		for (Node node : nodes) {
			place(node, x + forest.slots.get(node) * cellWidth, y + (forest.levels.get(node) + 0.5) * cellHeight);
		}
	}

	private static void grow(Forest forest, Node root) {
		forest.roots.add(root);
		forest.levels.put(root, 0);
		final Deque<Node> queue = new ArrayDeque<>();
		queue.add(root);
		while (!queue.isEmpty()) {
			final Node node = queue.poll();
			final int level = forest.levels.get(node);
			forest.levelCount = Math.max(forest.levelCount, level + 1);
			final List<Node> treeChildren = new ArrayList<>();
			for (Node child : node.children) {
				if (!forest.levels.containsKey(child)) {
					forest.levels.put(child, level + 1);
					treeChildren.add(child);
					queue.add(child);
				}
			}
			forest.children.put(node, treeChildren);
		}
	}

	private static double assignSlots(Forest forest, Node node) {
		final List<Node> children = forest.children.get(node);
		final double slot;
		if (children.isEmpty()) {
			slot = forest.slotCount + 0.5;
			forest.slotCount++;
		} else {
			final double first = assignSlots(forest, children.get(0));
			double last = first;
			for (int i = 1; i < children.size(); i++) {
				last = assignSlots(forest, children.get(i));
			}
			slot = (first + last) / 2;
		}
		forest.slots.put(node, slot);
		return slot;
	}
}
