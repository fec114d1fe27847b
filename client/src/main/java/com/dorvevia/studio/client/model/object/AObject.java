/*
 * Base model object identified by an immutable id and type, holding other properties in a
 * descriptor-keyed map and notifying registered listeners when they change. The constructor checks
 * id and type, adapts the repository, stores the subclass defaults and then the given values, and
 * caches a hash of id and type. Equality and hashing use only id and type, so property changes
 * never affect them. Every write goes through addPropertyValues, which sends at most one event per
 * batch. Reads resolve a descriptor through its fallBack chain, then through defaults.
 */
package com.dorvevia.studio.client.model.object;

import com.dorvevia.studio.client.model.messages.ModelMessages;
import com.dorvevia.studio.client.model.properties.PropertyDescriptor;
import com.dorvevia.studio.client.model.properties.PropertyValue;
import com.dorvevia.studio.client.model.repository.IRepository;
import com.dorvevia.studio.client.utils.StringUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.CopyOnWriteArrayList;

import org.eclipse.core.runtime.Assert;

/**
 * {@link IObject} basic implementation.
 */
public abstract class AObject implements IObject {

	/**
	 * The object id.
	 */
	public static final PropertyDescriptor<Long> ID = new PropertyDescriptor<>(
			"id", "ID", Long.class, null, true);

	/**
	 * The object label.
	 */
	public static final PropertyDescriptor<String> LABEL = new PropertyDescriptor<>(
			"label", ModelMessages.propertyLabel, String.class, "", false);

	/**
	 * The object type.
	 */
	public static final PropertyDescriptor<TypeDescriptor> TYPE = new PropertyDescriptor<>(
			"type", "Type", TypeDescriptor.class, null, true);

	/**
	 * {@link IObject} TYPE
	 */
	private final TypeDescriptor type;

	/**
	 * {@link IObject} ID
	 */
	private final Long id;

	/**
	 * The object hash code.
	 */
	private final int hashCode;

	/**
	 * The repository the object is part of.
	 */
	private final IRepository repository;

	/**
	 * Object properties.
	 */
	private final Map<PropertyDescriptor<?>, Object> properties;

	/**
	 * {@link IObject} listeners.
	 */
	private Collection<IPropertiesListener> listeners;

	/**
	 * Constructor.
	 * 
	 * @param type
	 *            the type.
	 * @param id
	 *            the id.
	 * @param properties
	 *            the properties.
	 * @param theRepository
	 *            the repository.
	 */
	protected AObject(TypeDescriptor type, Long id,
			Collection<PropertyValue> properties, IRepository theRepository) {
		Assert.isNotNull(id, "id must not be null"); //$NON-NLS-1$
		Assert.isNotNull(type, "type must not be null"); //$NON-NLS-1$
		this.id = id;
		this.type = type;
		repository = theRepository == null ? null : theRepository
				.adapt(IRepository.class);
		this.properties = new HashMap<PropertyDescriptor<?>, Object>(1);
		// Defaults are stored first so that given values for the same descriptor replace them; no
		// listener can be registered yet, so these writes send no event.
		addPropertyValues(getDefaultPropertyValues());
		if (properties != null) {
			addPropertyValues(properties);
		}
		hashCode = computeHashCode();
	}

	/**
	 * @see IObject#adapt(java.lang.Class)
	 */
	@SuppressWarnings("unchecked")
	@Override
	public final <A> A adapt(Class<A> clazz) {
		// Any class or interface the runtime class extends or implements, IObject included,
		// returns this object before the value conversions below are tried.
		if (clazz.isAssignableFrom(getClass())) {
			return (A) this;
		}
		if (clazz == TypeDescriptor.class) {
			return (A) getType();
		}
		if (clazz == Long.class) {
			return (A) getId();
		}
		if (clazz == String.class) {
			return (A) getLabel();
		}
		if (clazz == IRepository.class) {
			return (A) getRepository();
		}
		return null;
	}

	/**
	 * @see IPropertiesHolder#addPropertyValue(PropertyDescriptor, Object)
	 */
	@Override
	public final <T> void addPropertyValue(PropertyDescriptor<T> descriptor,
			T value) {
		addPropertyValues(Arrays.asList(new PropertyValue(descriptor, value)));
	}

	/**
	 * @see IPropertiesHolder#addPropertyValues(Collection)
	 */
	@Override
	public void addPropertyValues(Collection<PropertyValue> propertyValues) {
		Collection<PropertyValue> modifiedValues = new HashSet<PropertyValue>(
				propertyValues.size());
		Collection<PropertyDescriptor<?>> descriptorsToRemove = new ArrayList<PropertyDescriptor<?>>(
				propertyValues.size());
		for (PropertyValue propertyValue : propertyValues) {
			// A value counts as set only if it is non-null and its toString is not blank; for
			// example a label of "  " removes the stored label.
			if (propertyValue.getValue() != null
					&& !StringUtils.isNullEmptyOrBlank(propertyValue.getValue()
							.toString())) {
				Object modifiedValue = properties.put(
						propertyValue.getProperty(), propertyValue.getValue());
				// put returns the previous value, so re-storing an equal value records no change
				// and sends no event.
				if (!Objects.equals(modifiedValue, propertyValue.getValue())) {
					modifiedValues.add(PropertyValue.unchecked(
							propertyValue.getProperty(), modifiedValue,
							propertyValue.getValue()));
					// A removal queued earlier in the same batch for this descriptor is cancelled
					// when this value changes the stored one.
					descriptorsToRemove.remove(propertyValue.getProperty());
				}
			} else {
				descriptorsToRemove.add(propertyValue.getProperty());
			}
		}
		// Removals run after all puts; an event entry with a null new value is recorded only if
		// something was actually stored.
		for (PropertyDescriptor<?> descriptor : descriptorsToRemove) {
			Object value = properties.remove(descriptor);
			if (value != null) {
				modifiedValues.add(PropertyValue.unchecked(descriptor, value,
						null));
			}
		}
		if (!modifiedValues.isEmpty()) {
			sendEvent(modifiedValues);
		}
	}

	/**
	 * @see IObject#equals(Object)
	 */
	@Override
	public final boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj == null) {
			return false;
		}
		if (!(obj instanceof IObject)) {
			return false;
		}
		IObject other = (IObject) obj;
		// Any IObject implementation with the same id and type is equal, whatever its properties.
		if (!Objects.equals(getId(), other.getId())) {
			return false;
		}
		if (!Objects.equals(getType(), other.getType())) {
			return false;
		}
		return true;
	}

	/**
	 * @see IObject#getDefaultPropertyValues()
	 */
	@Override
	public Collection<PropertyValue> getDefaultPropertyValues() {
		return new ArrayList<>();
	}

	/**
	 * @see IObject#getId()
	 */
	@Override
	public Long getId() {
		return id;
	}

	/**
	 * @see IObject#getLabel()
	 */
	@Override
	public String getLabel() {
		return getProperty(LABEL);
	}

	/**
	 * @see IObject#getProperty(PropertyDescriptor)
	 */
	@SuppressWarnings("unchecked")
	@Override
	public <T> T getProperty(PropertyDescriptor<T> descriptor) {
		Assert.isNotNull(descriptor, "descriptor must not be null"); //$NON-NLS-1$
		// ID and TYPE are answered from the fields, never from the property map.
		if (descriptor == ID) {
			return (T) getId();
		}
		if (descriptor == TYPE) {
			return (T) getType();
		}
		Object value = properties.get(descriptor);
		if (value == null) {
			// With no stored value, each fallBack descriptor's stored value is tried in turn until
			// one is found.
			for (PropertyDescriptor<T> fallBack = descriptor.fallBack; value == null
					&& fallBack != null; fallBack = fallBack.fallBack) {
				value = properties.get(fallBack);
			}
		}
		// Defaults are then tried from the descriptor's own, along the same chain; for example
		// descriptor A with a null default and fallBack B with default "x", nothing stored, yields
		// "x".
		for (PropertyDescriptor<T> fallBack = descriptor; value == null
				&& fallBack != null; fallBack = fallBack.fallBack) {
			value = fallBack.defaulValue;
		}
		// Class.cast throws ClassCastException if the resolved value is not of the descriptor's
		// type.
		return descriptor.clazz.cast(value);
	}

	/**
	 * @see IObject#getPropertyValues()
	 */
	@Override
	public Collection<PropertyValue> getPropertyValues() {
		// Only values held in the map are returned; the id, the type and unstored descriptor
		// defaults are not.
		List<PropertyValue> values = new ArrayList<>(properties.size());
		for (Map.Entry<PropertyDescriptor<?>, Object> entry : properties.entrySet()) {
			values.add(PropertyValue.unchecked(entry.getKey(), entry.getValue()));
		}
		return values;
	}

	/**
	 * @see IObject#getRepository()
	 */
	@Override
	public IRepository getRepository() {
		return repository;
	}

	/**
	 * @see IObject#getType()
	 */
	@Override
	public final TypeDescriptor getType() {
		return type;
	}

	/**
	 * @see IObject#hashCode()
	 */
	@Override
	public final int hashCode() {
		return hashCode;
	}

	/**
	 * @see IPropertiesListenable#registerPropertiesListener(IPropertiesListener)
	 */
	@Override
	public final void registerPropertiesListener(
			IPropertiesListener objectListener) {
		// The list is created lazily; copy-on-write lets a listener unregister while sendEvent
		// iterates. Registering the same listener twice makes it notified twice.
		if (objectListener == null) {
			return;
		}
		if (listeners == null) {
			listeners = new CopyOnWriteArrayList<>();
		}
		listeners.add(objectListener);
	}

	/**
	 * @see Object#toString()
	 */
	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append(getClass().getSimpleName());
		builder.append(" [type="); //$NON-NLS-1$
		builder.append(getType());
		builder.append(", id="); //$NON-NLS-1$
		builder.append(getId());
		builder.append(", label="); //$NON-NLS-1$
		// The label is resolved through getProperty, so it may come from a fallback or a default.
		builder.append(getLabel());
		builder.append("]"); //$NON-NLS-1$
		return builder.toString();
	}

	/**
	 * @see IPropertiesListenable#unregisterPropertiesListener(IPropertiesListener)
	 */
	@Override
	public final void unregisterPropertiesListener(
			IPropertiesListener objectListener) {
		if (listeners == null || objectListener == null) {
			return;
		}
		listeners.remove(objectListener);
		// Resetting to null lets sendEvent return at once when nobody listens.
		if (listeners.isEmpty()) {
			listeners = null;
		}
	}

	/**
	 * Computes the hash code of the object.
	 * 
	 * @return an <code>int</code>.
	 */
	private int computeHashCode() {
		final int prime = 31;
		int result = 1;
		// For id 5 and a type whose id is 3, this gives 31 * (31 + 5) + 3 = 1119, since a type
		// hashes to its id.
		result = prime * result + getId().hashCode();
		result = prime * result + getType().hashCode();
		return result;
	}

	/**
	 * Sends a property changed event.
	 * 
	 * @param propertiesValues
	 *            the property values.
	 */
	private void sendEvent(Collection<PropertyValue> propertiesValues) {
		// Every listener receives the same change collection, in registration order.
		if (listeners == null) {
			return;
		}
		for (IPropertiesListener listener : listeners) {
			listener.propertiesChanged(this, propertiesValues);
		}
	}
}
