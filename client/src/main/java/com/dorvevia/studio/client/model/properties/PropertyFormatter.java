package com.dorvevia.studio.client.model.properties;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.core.runtime.Assert;

/**
 * Formats property values for display.
 *
 * @param <T> the type of object to format.
 */
public class PropertyFormatter<T> {

	/**
	 * Formatters
	 */
	private static final Map<Class<?>, PropertyFormatter<?>> FORMATTERS = new HashMap<>(32);

	/**
	 * Gets the formatter associated to a type.
	 *
	 * @param <T> the formatter type.
	 * @param clazz the object type to format.
	 * @return <ul>
	 *         <li>the formatter if it exists.</li>
	 *         <li><code>null</code> if none.</li>
	 *         </ul>
	 */
	@SuppressWarnings("unchecked")
	public static final <T> PropertyFormatter<T> getPropetyFormatter(final Class<?> clazz) {
		return (PropertyFormatter<T>) FORMATTERS.get(clazz);
	}

	/**
	 * Creates a new formatter associated to a type.
	 *
	 * @param clazz the type to format.
	 */
	public PropertyFormatter(final Class<T> clazz) {
		Assert.isNotNull(clazz, "clazz must not be null"); //$NON-NLS-1$
		FORMATTERS.put(clazz, this);
	}

	/**
	 * Gives the colour that goes with a value, as a #RRGGBB string.
	 *
	 * @param input the value.
	 * @return the colour, <code>null</code> when the type has none.
	 */
	public String toColor(final T input) {
		return null;
	}

	/**
	 * Converts a value to its displayed text.
	 *
	 * @param input the value.
	 * @return the text, empty for <code>null</code>.
	 */
	public String toString(final T input) {
		return input == null ? "" : input.toString(); //$NON-NLS-1$
	}
}
