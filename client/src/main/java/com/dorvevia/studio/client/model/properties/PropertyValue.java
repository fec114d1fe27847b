package com.dorvevia.studio.client.model.properties;

/**
 * A property descriptor with a value. When it reports a change, it also
 * holds the value the property had before.
 */
public final class PropertyValue {

	/**
	 * Creates a property value without checking the value against the
	 * property type.
	 *
	 * @param property the property.
	 * @param value the value.
	 * @return a {@link PropertyValue}.
	 */
	public static PropertyValue unchecked(final PropertyDescriptor<?> property, final Object value) {
		return new PropertyValue(property, null, value);
	}

	/**
	 * Creates a property value reporting a change, without checking the values
	 * against the property type.
	 *
	 * @param property the property.
	 * @param oldValue the value before the change.
	 * @param value the value after the change.
	 * @return a {@link PropertyValue}.
	 */
	public static PropertyValue unchecked(final PropertyDescriptor<?> property, final Object oldValue,
			final Object value) {
		return new PropertyValue(property, oldValue, value);
	}

	/**
	 * The property.
	 */
	private final PropertyDescriptor<?> property;

	/**
	 * The value before a change, <code>null</code> if none.
	 */
	private final Object oldValue;

	/**
	 * The value.
	 */
	private final Object value;

	/**
	 * Constructor.
	 *
	 * @param <T> the property type.
	 * @param property the property.
	 * @param value the value.
	 */
	public <T> PropertyValue(final PropertyDescriptor<T> property, final T value) {
		this(property, null, value);
	}

	/**
	 * Constructor.
	 *
	 * @param property the property.
	 * @param oldValue the value before a change.
	 * @param value the value.
	 */
	private PropertyValue(final PropertyDescriptor<?> property, final Object oldValue, final Object value) {
		this.property = property;
		this.oldValue = oldValue;
		this.value = value;
	}

	/**
	 * @return the value before the change, <code>null</code> if none.
	 */
	public Object getOldValue() {
		return oldValue;
	}

	/**
	 * @return the property.
	 */
	@SuppressWarnings("rawtypes")
	public PropertyDescriptor getProperty() {
		return property;
	}

	/**
	 * @return the value.
	 */
	public Object getValue() {
		return value;
	}
}
