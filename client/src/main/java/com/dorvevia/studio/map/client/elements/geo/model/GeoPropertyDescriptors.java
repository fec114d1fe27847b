/*
 * Declares the geo-specific property descriptors shared by the geo model, wizard and layout code.
 * These cover the geo flag, current and stored LatLng positions, lists of LatLngs for points and
 * bendpoints, and the Mapbox map, token and style, each with its key, label, type and default.
 */
package com.dorvevia.studio.map.client.elements.geo.model;

import com.dorvevia.studio.client.model.LatLng;
import com.dorvevia.studio.client.model.ListOfLatLng;
import com.dorvevia.studio.client.model.properties.PropertyDescriptor;
import com.dorvevia.studio.map.client.elements.geo.messages.GeoMessages;
import com.dorvevia.studio.map.client.elements.geo.providers.MapBoxProvider;
import com.dorvevia.studio.map.client.elements.geo.tiles.StyleDescription;
import com.dorvevia.studio.map.client.elements.model.ElementPropertyDescriptors;

public class GeoPropertyDescriptors extends ElementPropertyDescriptors {

	// Geo

	public static final PropertyDescriptor<Boolean> IS_GEO = new PropertyDescriptor<Boolean>("isGeo",
			GeoMessages.geographic, "Geo", Boolean.class, Boolean.FALSE, false);
	/**
	 * Defaults to LatLng.CENTER and references ElementPropertyDescriptors.LATLNG, the property
	 * that the wizard sets when it clears this one.
	 */
	public static final PropertyDescriptor<LatLng> CURRENT_LATLNG = new PropertyDescriptor<LatLng>("currentLatlng",
			"Current LatLng", "Geo", LatLng.class, LatLng.CENTER, ElementPropertyDescriptors.LATLNG, true);
	public static final PropertyDescriptor<ListOfLatLng> LATLNGS = new PropertyDescriptor<ListOfLatLng>("latlngs",
			"LatLongs", "Geo", ListOfLatLng.class, ListOfLatLng.EMPTY, false);
	public static final PropertyDescriptor<ListOfLatLng> BENDLATLNGS = new PropertyDescriptor<ListOfLatLng>(
			"bendLatlngs", "Bend LatLongs", "Geo", ListOfLatLng.class, ListOfLatLng.EMPTY, false);


	/**
	 * The map and token descriptors are built without a category argument and default to an empty
	 * string.
	 */
	public static final PropertyDescriptor<String> MAPBOX_MAP = new PropertyDescriptor<String>("mapboxMap",
			"Mapbox map", String.class, "", false);
	public static final PropertyDescriptor<String> MAPBOX_TOKEN = new PropertyDescriptor<String>("mapboxToken",
			"Mapbox token", String.class, "", false);
	/**
	 * Defaults to MapBoxProvider.DEFAULT_STYLE; the wizard shows its name in the style combo.
	 */
	public static final PropertyDescriptor<StyleDescription> MAPBOX_STYLE = new PropertyDescriptor<StyleDescription>(
			"mapboxStyle", "Mapbox style", "Geo", StyleDescription.class, MapBoxProvider.DEFAULT_STYLE, false);

}
