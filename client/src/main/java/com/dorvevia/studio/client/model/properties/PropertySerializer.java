package com.dorvevia.studio.client.model.properties;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.core.runtime.Assert;

/**
 * Serializes/unserializes properties.
 *
 * @param <T> the type of object to serialize.
 */
public abstract class PropertySerializer<T> {

	/**
	 * Serializers
	 */
	private static final Map<Class<?>, PropertySerializer<?>> SERIALIZERS = new HashMap<>(32);

	/**
	 * Gets the serializer associated to a type.
	 *
	 * @param <T> the serializer type.
	 * @param clazz the object type to serialize.
	 * @return <ul>
	 *         <li>the serializer if it exists.</li>
	 *         <li><code>null</code> if none.</li>
	 *         </ul>
	 */
	@SuppressWarnings("unchecked")
	public static final <T> PropertySerializer<T> getPropertySerializer(Class<T> clazz) {
		return (PropertySerializer<T>) SERIALIZERS.get(clazz);
	}

	/**
	 * Creates a new serializer associated to a type.
	 *
	 * @param clazz the type to serialize.
	 */
	public PropertySerializer(Class<T> clazz) {
		Assert.isNotNull(clazz, "clazz must not be null"); //$NON-NLS-1$
		SERIALIZERS.put(clazz, this);
	}

	/**
	 * Converts a serialized object to it's object form.
	 *
	 * @param input the serialized object.
	 * @return a <code>T</code> object.
	 */
	public abstract T toObject(String input);

	/**
	 * Converts an object instance to it's serialized form.
	 *
	 * @param input the object to serialize.
	 * @return the object serialized.
	 */
	public String toString(T input) {
		return input.toString();
	}
}
