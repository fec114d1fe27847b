/*
 * Extends PropertyDescriptors with SHOW_GRID, a Boolean descriptor built with "showGrid", group
 * "Graphics" and Boolean.FALSE.
 */
package com.dorvevia.studio.client.gef;

import com.dorvevia.studio.client.model.properties.PropertyDescriptor;
import com.dorvevia.studio.client.model.property.PropertyDescriptors;

public class GEFPropertyDescriptors extends PropertyDescriptors {
	public static final PropertyDescriptor<Boolean> SHOW_GRID = new PropertyDescriptor<>("showGrid", "showGrid",
			"Graphics", Boolean.class, Boolean.FALSE, true);
}
