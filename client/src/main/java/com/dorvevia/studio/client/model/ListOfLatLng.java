/*
 * List of geographic positions. EMPTY is the shared default and must not be changed.
 */
package com.dorvevia.studio.client.model;

import java.util.ArrayList;

public class ListOfLatLng extends ArrayList<LatLng> {

    private static final long serialVersionUID = 4630563817285418312L;

    public static final ListOfLatLng EMPTY = new ListOfLatLng(0);

    public ListOfLatLng(final int initialCapacity) {
        super(initialCapacity);
    }
}
