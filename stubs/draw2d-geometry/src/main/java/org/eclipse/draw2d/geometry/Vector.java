/*
 * Small replacement, for this project, of the Draw2d geometry class of the same name, which the
 * Draw2d served by Maven Central (3.2.100) lacks. It holds only the members the client calls.
 */
package org.eclipse.draw2d.geometry;

/**
 * A 2D vector with double precision coordinates.
 */
public class Vector {
	public double x;
	public double y;

	public Vector(double x, double y) {
		this.x = x;
		this.y = y;
	}

	/**
	 * The vector from start to end, e.g. (1,1) to (4,5) gives (3,4).
	 */
	public Vector(PrecisionPoint start, PrecisionPoint end) {
		this(end.preciseX - start.preciseX, end.preciseY - start.preciseY);
	}

	public double getLength() {
		return Math.sqrt(x * x + y * y);
	}

	public Vector getMultiplied(double factor) {
		return new Vector(x * factor, y * factor);
	}

	/**
	 * The vector turned by a quarter turn, of the same length: (3,4) gives (4,-3).
	 */
	public Vector getOrthogonalComplement() {
		return new Vector(y, -x);
	}
}
