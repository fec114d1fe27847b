/*
 * Geographic position: x holds the longitude and y the latitude, so it can be projected like any
 * Pos. It is built and written latitude first, "lat,lng", the form the server uses for geo
 * coordinates.
 */
package com.dorvevia.studio.client.model;

public final class LatLng extends Pos {
    /**
     * Latitude 0, longitude 0.
     */
    public static final LatLng CENTER = create(0d, 0d);

    public static LatLng create(final double lat, final double lng) {
        return new LatLng(lat, lng);
    }

    /**
     * Reads the "lat,lng" form.
     *
     * @return the position, or <code>null</code> if the text is not two numbers.
     */
    public static LatLng create(final String input) {
        final double[] values = parse(input);
        return values == null ? null : create(values[0], values[1]);
    }

    private LatLng(final double lat, final double lng) {
        super(lng, lat);
    }

    @Override
    public String toString() {
        return y + "," + x;
    }
}
