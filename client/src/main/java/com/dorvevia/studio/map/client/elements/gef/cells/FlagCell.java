/*
 * Maps boolean lock and status flags to small corner icons; ImageCell looks up each value in MAP
 * and hides the cell when no image comes back.
 */
package com.dorvevia.studio.map.client.elements.gef.cells;

import com.dorvevia.studio.client.model.property.PropertyDescriptors;
import com.dorvevia.studio.map.client.elements.gef.cells.abs.ImageCell;
import com.dorvevia.studio.map.client.status.model.StatusPropertyDescriptors;

import java.util.HashMap;
import java.util.Map;

public class FlagCell extends ImageCell {
	/**
	 * Keys join a property descriptor id with "true" or "false", so setValue must receive that
	 * joined form. For example, LOCKED's id followed by "true" selects lock.gif.
	 */
	private static final Map<String, String> MAP = new HashMap<String, String>(4);

	static {
		MAP.put(PropertyDescriptors.LOCKED.id + Boolean.TRUE.toString(), "platform:/plugin/com.dorvevia.studio.client.model.ui/icons/lock.gif");
		// Every false key maps to a null path, giving the same lookup result as a key that is
		// absent.
		MAP.put(PropertyDescriptors.LOCKED.id + Boolean.FALSE.toString(), null);
		MAP.put(StatusPropertyDescriptors.FLAG_ACKNOW.id + Boolean.TRUE.toString(), "platform:/plugin/com.dorvevia.studio.map.client.elements/img/flags/acknowleged-16.png");
		MAP.put(StatusPropertyDescriptors.FLAG_ACKNOW.id + Boolean.FALSE.toString(), null);
		MAP.put(StatusPropertyDescriptors.FLAG_DOWNTIME.id + Boolean.TRUE.toString(), "platform:/plugin/com.dorvevia.studio.map.client.elements/img/flags/downtime-16.png");
		MAP.put(StatusPropertyDescriptors.FLAG_DOWNTIME.id + Boolean.FALSE.toString(), null);
		MAP.put(StatusPropertyDescriptors.FLAG_CONTAINS_ACKNOW.id + Boolean.TRUE.toString(), "platform:/plugin/com.dorvevia.studio.map.client.elements/img/flags/acknowleged-child-16.png");
		MAP.put(StatusPropertyDescriptors.FLAG_CONTAINS_ACKNOW.id + Boolean.FALSE.toString(), null);
		MAP.put(StatusPropertyDescriptors.FLAG_CONTAINS_DOWNTIME.id + Boolean.TRUE.toString(), "platform:/plugin/com.dorvevia.studio.map.client.elements/img/flags/downtime-child-16.png");
		MAP.put(StatusPropertyDescriptors.FLAG_CONTAINS_DOWNTIME.id + Boolean.FALSE.toString(), null);
	}

	public FlagCell(int position) {
		super(position, MAP);
	}

}
