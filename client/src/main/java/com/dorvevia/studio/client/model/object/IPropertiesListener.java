package com.dorvevia.studio.client.model.object;

import com.dorvevia.studio.client.model.properties.PropertyValue;

import java.util.Collection;

/**
 * Called when properties are set/unset.
 */
public interface IPropertiesListener {

	/**
	 * Called when properties values are set/unset.
	 * 
	 * @param object
	 *            the object.
	 * @param propertiesValues
	 *            the property values.
	 */
	void propertiesChanged(IObject object,
			Collection<PropertyValue> propertiesValues);
}
