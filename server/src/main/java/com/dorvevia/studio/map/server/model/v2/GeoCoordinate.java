/*
 * Holds a latitude/longitude pair, built from two floats or from a "lat,lng" string. Both checking
 * constructors reject latitude outside -90..90 or longitude outside -180..180. The no-argument
 * constructor skips that check, leaving both at zero.
 */
package com.dorvevia.studio.map.server.model.v2;

import java.util.regex.Pattern;

import lombok.Data;

@Data
public class GeoCoordinate {

    private float latitude;
    private float longitude;

    /**
     * Matches two decimals, each with an optional minus sign, separated by one comma with any
     * whitespace around them, e.g. " -12.5 , 40 ". Exponents and plus signs do not match.
     */
    static final String LATITUDE_LONGITUDE_REGEX = "^\\s*(\\-?\\d+(\\.\\d+)?)\\s*,\\s*(\\-?\\d+(\\.\\d+)?)\\s*$";
    public static final GeoCoordinate NULL_OBJECT = new GeoCoordinate();
    private static final Pattern PATTERN = Pattern.compile(LATITUDE_LONGITUDE_REGEX);

    public GeoCoordinate() {}

    public GeoCoordinate(float latitude, float longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
        checkBounds();
    }

    public GeoCoordinate(String coordinates) {
        if (!PATTERN.matcher(coordinates).matches()) {
            throw new IllegalArgumentException("Incorrect coordinates format supplied : " + coordinates);
        }
        // The pattern allows exactly one comma, so the split gives two parts. "100,0" still
        // matches the pattern, then fails checkBounds.
        String[] split = coordinates.split(",");
        this.latitude = Float.valueOf(split[0]);
        this.longitude = Float.valueOf(split[1]);
        checkBounds();
    }

    private void checkBounds() {
        if (latitude < -90 || latitude > 90 || longitude < -180 || longitude > 180) {
            throw new IllegalArgumentException("Incorrect coordinates values supplied : latitude=" + this.latitude + ", longitude=" + this.longitude);
        }
    }
}
