package com.dorvevia.studio.client.model.properties;

import java.util.Collection;

/**
 * An object which holds some properties.
 */
public interface IPropertiesHolder {

	/**
	 * Adds a property value.
	 *
	 * @param <T>        the property value type.
	 * @param descriptor the descriptor of the property.
	 * @param value      the value.
	 */
	<T> void addPropertyValue(PropertyDescriptor<T> descriptor, T value);

	/**
	 * Adds a collection of property values.
	 *
	 * @param propertyValues
	 *            the property values.
	 */
	void addPropertyValues(Collection<PropertyValue> propertyValues);

	/**
	 * Gets the default properties values.
	 * 
	 * @return a {@link Collection} of {@link PropertyValue}.
	 */
	Collection<PropertyValue> getDefaultPropertyValues();

	/**
	 * Gets a property using it's name.
	 *
	 * @param <T>        the property type.
	 * @param descriptor the descriptor of the property.
	 * @return <ul>
	 *         <li>the property if set.</li>
	 *         <li>the parent property value if not set.</li>
	 *         <li><code>null</code> if none.</li>
	 *         </ul>
	 */
	<T> T getProperty(PropertyDescriptor<T> descriptor);

	/**
	 * Gets the property value set for this properties holder.
	 * 
	 * @return a {@link Collection} of {@link PropertyValue}.
	 */
	Collection<PropertyValue> getPropertyValues();
}
