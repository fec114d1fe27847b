/*
 * Small replacement, for this project, of the Draw2d geometry class of the same name, which the
 * Draw2d served by Maven Central (3.2.100) lacks. It holds only the members the client calls.
 */
package org.eclipse.draw2d.geometry;

/**
 * An infinite straight line through a position, along a direction.
 */
public class Straight {
	private final Vector position;
	private final Vector direction;

	public Straight(Vector position, Vector direction) {
		this.position = position;
		this.direction = direction;
	}

	/**
	 * The point where both lines cross, or null when they are parallel (or a direction is zero).
	 */
	public Vector getIntersection(Straight other) {
		double cross = direction.x * other.direction.y - direction.y * other.direction.x;
		if (cross == 0) {
			return null;
		}
		// position + s * direction lies on the other line
		double dx = other.position.x - position.x;
		double dy = other.position.y - position.y;
		double s = (dx * other.direction.y - dy * other.direction.x) / cross;
		return new Vector(position.x + s * direction.x, position.y + s * direction.y);
	}
}
