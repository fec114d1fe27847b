/*
 * Immutable pair of coordinates, used for positions, dimensions and moves. Its text form is "x,y",
 * the form the server also stores; create(String) reads it back.
 */
package com.dorvevia.studio.client.model;

import java.util.Objects;

public class Pos {
    /**
     * The origin, also the empty dimension.
     */
    public static final Pos NULL = new Pos(0d, 0d);

    /**
     * Abscissa, or width for a dimension.
     */
    public final Double x;

    /**
     * Ordinate, or height for a dimension.
     */
    public final Double y;

    public static Pos create(final double x, final double y) {
        return new Pos(x, y);
    }

    /**
     * Reads the "x,y" form.
     *
     * @return the position, or <code>null</code> if the text is not two numbers.
     */
    public static Pos create(final String input) {
        final double[] values = parse(input);
        return values == null ? null : create(values[0], values[1]);
    }

    /**
     * Reads two numbers separated by a comma, blanks around them allowed.
     *
     * @return the two numbers, or <code>null</code> if the text does not hold them.
     */
    protected static double[] parse(final String input) {
        if (input == null) {
            return null;
        }
        final String[] parts = input.split(",");
        if (parts.length != 2) {
            return null;
        }
        try {
            return new double[] { Double.parseDouble(parts[0].trim()), Double.parseDouble(parts[1].trim()) };
        } catch (NumberFormatException e) {
            return null;
        }
    }

    protected Pos(final double x, final double y) {
        this.x = x;
        this.y = y;
    }

    public Pos plus(final Pos other) {
        return plus(other.x, other.y);
    }

    public Pos plus(final double dx, final double dy) {
        return create(x + dx, y + dy);
    }

    public Pos minus(final Pos other) {
        return minus(other.x, other.y);
    }

    public Pos minus(final double dx, final double dy) {
        return create(x - dx, y - dy);
    }

    public Pos div(final double divisor) {
        return create(x / divisor, y / divisor);
    }

    /**
     * Divides each coordinate by the matching one of the divisor.
     */
    public Pos div(final Pos divisor) {
        return create(x / divisor.x, y / divisor.y);
    }

    /**
     * Multiplies each coordinate by the matching one of the factor.
     */
    public Pos mul(final Pos factor) {
        return create(x * factor.x, y * factor.y);
    }

    /**
     * A dimension is empty when its width or height is not positive.
     */
    public boolean isEmpty() {
        return x <= 0 || y <= 0;
    }

    @Override
    public boolean equals(final Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        final Pos other = (Pos) obj;
        return x.equals(other.x) && y.equals(other.y);
    }

    @Override
    public int hashCode() {
        return Objects.hash(x, y);
    }

    @Override
    public String toString() {
        return x + "," + y;
    }
}
