/*
 * Small replacement, for this project, of the Zest layouts library, which no Maven registry serves.
 * It holds only the types and members that the client (com.dorvevia.studio.client.zest) uses.
 */
package org.eclipse.zest.layouts;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the layouts: builds a graph of the entities, lets the subclass place it inside the given
 * bounds and writes the result back through the entities' callbacks. Runs synchronously, in one
 * pass; instances keep no state between runs. Entities keep their size (the client's style, 1, is
 * "no node resizing").
 */
public abstract class LayoutAlgorithm {

	/**
	 * An entity during a run: centre, size and the edges to the other entities of the run.
	 */
	protected static final class Node {
		public final LayoutEntity entity;
		public final List<Node> children = new ArrayList<>();
		public final List<Node> parents = new ArrayList<>();
		public double x;
		public double y;
		public final double width;
		public final double height;

		private Node(LayoutEntity entity) {
			this.entity = entity;
			this.x = entity.getXInLayout();
			this.y = entity.getYInLayout();
			this.width = entity.getWidthInLayout();
			this.height = entity.getHeightInLayout();
		}
	}

	protected LayoutAlgorithm(int style) {
	}

	public void applyLayout(LayoutEntity[] entities, LayoutRelationship[] relationships, double x, double y,
			double width, double height, boolean asynchronous, boolean continuous) throws InvalidLayoutConfiguration {
		if (asynchronous || continuous) {
			throw new InvalidLayoutConfiguration("only synchronous one-pass layouts are available");
		}
		final List<Node> nodes = new ArrayList<>(entities.length);
		for (LayoutEntity entity : entities) {
			final Node node = new Node(entity);
			entity.setLayoutInformation(node);
			nodes.add(node);
		}
		for (LayoutRelationship relationship : relationships) {
			final Node source = nodeOf(relationship.getSourceInLayout());
			final Node target = nodeOf(relationship.getDestinationInLayout());
			if (source != null && target != null && source != target) {
				source.children.add(target);
				target.parents.add(source);
			}
			relationship.clearBendPoints();
		}
		if (!nodes.isEmpty()) {
			layout(nodes, x, y, Math.max(0, width), Math.max(0, height));
		}
		for (Node node : nodes) {
			node.entity.setLocationInLayout(node.x, node.y);
			node.entity.setLayoutInformation(null);
		}
	}

	/**
	 * Places the nodes (their centres) inside the bounds.
	 */
	protected abstract void layout(List<Node> nodes, double x, double y, double width, double height);

	/**
	 * Centres the node on (x, y).
	 */
	protected final void place(Node node, double x, double y) {
		node.x = x;
		node.y = y;
	}

	private static Node nodeOf(LayoutEntity entity) {
		if (entity == null || !(entity.getLayoutInformation() instanceof Node)) {
			return null;
		}
		final Node node = (Node) entity.getLayoutInformation();
		return node.entity == entity ? node : null;
	}
}
