/*
 * Turns a status label into a weather-style icon in a corner cell, through the lookup in
 * ImageCell.
 */
package com.dorvevia.studio.map.client.elements.gef.cells;

import com.dorvevia.studio.client.utils.CollectionsUtils;
import com.dorvevia.studio.map.client.elements.gef.cells.abs.ImageCell;
import com.dorvevia.studio.map.client.status.model.Status;

import java.util.Map;

public class MeteoStatusCell extends ImageCell {
	/**
	 * Keyed by Status labels, so setValue expects the label string. The na.png path is passed to
	 * CollectionsUtils.createMap together with the capacity of 5.
	 */
	private static final Map<String, String> MAP = CollectionsUtils.createMap(5, "platform:/plugin/com.dorvevia.studio.map.client.elements/img/meteo/na.png");

	static {
		// Several statuses share an icon: OK and UP show sunny, CRITICAL and DOWN share
		// chance-storm-n, and UNKNOWN and UNREACHABLE share p-c-rain.
		MAP.put(Status.OK.getLabel(), "platform:/plugin/com.dorvevia.studio.map.client.elements/img/meteo/sunny.png");
		MAP.put(Status.UP.getLabel(), "platform:/plugin/com.dorvevia.studio.map.client.elements/img/meteo/sunny.png");
		MAP.put(Status.WARNING.getLabel(), "platform:/plugin/com.dorvevia.studio.map.client.elements/img/meteo/partly-cloudy.png");
		MAP.put(Status.CRITICAL.getLabel(), "platform:/plugin/com.dorvevia.studio.map.client.elements/img/meteo/chance-storm-n.png");
		MAP.put(Status.DOWN.getLabel(), "platform:/plugin/com.dorvevia.studio.map.client.elements/img/meteo/chance-storm-n.png");
		MAP.put(Status.UNKNOWN.getLabel(), "platform:/plugin/com.dorvevia.studio.map.client.elements/img/meteo/p-c-rain.png");
		MAP.put(Status.UNREACHABLE.getLabel(), "platform:/plugin/com.dorvevia.studio.map.client.elements/img/meteo/p-c-rain.png");
		MAP.put(Status.PENDING.getLabel(), "platform:/plugin/com.dorvevia.studio.map.client.elements/img/meteo/moon.png");
	}

	public MeteoStatusCell(int position) {
		super(position, MAP);
	}
}
