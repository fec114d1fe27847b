/*
 * Shows a colour swatch, a rounded rectangle, in a corner cell, driven by a serialized colour
 * string.
 */
package com.dorvevia.studio.map.client.elements.gef.cells;

import com.dorvevia.studio.client.commons.jface.StudioRegistries;
import com.dorvevia.studio.client.model.StudioColor;
import com.dorvevia.studio.client.model.properties.PropertySerializer;
import com.dorvevia.studio.map.client.elements.gef.cells.abs.Cell;

import org.eclipse.draw2d.RoundedRectangle;
import org.eclipse.swt.graphics.Color;

public class ColorCell extends Cell {
	public ColorCell(int position) {
		super(position, new RoundedRectangle());
	}

	/**
	 * The string is parsed by the StudioColor serializer and resolved through the shared colour
	 * registry; when no SWT colour results, the cell stays hidden.
	 */
	public void setValue(String value) {
		StudioColor studioColor = PropertySerializer.getPropertySerializer(StudioColor.class).toObject(value);
		Color color = StudioRegistries.colorRegistry().getSWTColorFrom(studioColor);

		setBackgroundColor(color);
		setVisible(color != null);
	}
}
