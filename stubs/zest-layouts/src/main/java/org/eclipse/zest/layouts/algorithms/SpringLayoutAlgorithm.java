/*
 * Small replacement, for this project, of the Zest layouts library, which no Maven registry serves.
 * It holds only the types and members that the client (com.dorvevia.studio.client.zest) uses.
 */
package org.eclipse.zest.layouts.algorithms;

import java.util.Arrays;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.zest.layouts.LayoutAlgorithm;

/**
 * Spring (force-directed) layout: every pair of entities pushes apart, every relationship pulls
 * its ends together. Starts from the current positions and runs a fixed number of steps whose
 * largest move shrinks step by step; entities stay inside the bounds.
 */
public class SpringLayoutAlgorithm extends LayoutAlgorithm {
	private static final int ITERATIONS = 200;

	/** Distance used for entities on the same spot, so they can be pushed apart. */
	private static final double MIN_DISTANCE = 0.01;

	public SpringLayoutAlgorithm(int style) {
		super(style);
	}

	@Override
	protected void layout(List<Node> nodes, double x, double y, double width, double height) {
		final int count = nodes.size();
		final Map<Node, Integer> indexes = new IdentityHashMap<>(count);
		for (int i = 0; i < count; i++) {
			indexes.put(nodes.get(i), i);
			clamp(nodes.get(i), x, y, width, height);
		}
		// ideal distance between two entities
		final double spring = Math.max(1, Math.sqrt(width * height / count));
		double temperature = Math.max(width, height) / 10;
		final double cooling = temperature / ITERATIONS;
		final double[] moveX = new double[count];
		final double[] moveY = new double[count];
		for (int step = 0; step < ITERATIONS; step++) {
			Arrays.fill(moveX, 0);
			Arrays.fill(moveY, 0);
			for (int i = 0; i < count; i++) {
				for (int j = i + 1; j < count; j++) {
					push(nodes, i, j, moveX, moveY, spring, true);
				}
				for (Node child : nodes.get(i).children) {
					push(nodes, i, indexes.get(child), moveX, moveY, spring, false);
				}
			}
			for (int i = 0; i < count; i++) {
				final double length = Math.hypot(moveX[i], moveY[i]);
				if (length > 0) {
					final Node node = nodes.get(i);
					node.x += moveX[i] / length * Math.min(length, temperature);
					node.y += moveY[i] / length * Math.min(length, temperature);
					clamp(node, x, y, width, height);
				}
			}
			temperature -= cooling;
		}
	}

	/**
	 * Adds to the moves of nodes i and j: apart by spring^2/d, or together by d^2/spring.
	 */
	private static void push(List<Node> nodes, int i, int j, double[] moveX, double[] moveY, double spring,
			boolean repel) {
		double dx = nodes.get(i).x - nodes.get(j).x;
		double dy = nodes.get(i).y - nodes.get(j).y;
		double distance = Math.hypot(dx, dy);
		if (distance < MIN_DISTANCE) {
			// a direction that differs from pair to pair
			dx = MIN_DISTANCE;
			dy = MIN_DISTANCE * (j - i);
			distance = Math.hypot(dx, dy);
		}
		final double force = repel ? spring * spring / distance : -distance * distance / spring;
		moveX[i] += dx / distance * force;
		moveY[i] += dy / distance * force;
		moveX[j] -= dx / distance * force;
		moveY[j] -= dy / distance * force;
	}

	private static void clamp(Node node, double x, double y, double width, double height) {
		node.x = clampAxis(node.x, x + node.width / 2, x + width - node.width / 2);
		node.y = clampAxis(node.y, y + node.height / 2, y + height - node.height / 2);
	}

	private static double clampAxis(double value, double low, double high) {
		return low > high ? (low + high) / 2 : Math.max(low, Math.min(high, value));
	}
}
