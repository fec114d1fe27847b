package com.dorvevia.studio.client.model.properties;

import com.dorvevia.studio.client.model.messages.ModelMessages;
import com.dorvevia.studio.client.utils.StringUtils;

import java.text.Collator;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import org.eclipse.core.runtime.Assert;

/**
 * An object property descriptor.
 *
 * @param <T>
 *            the property type.
 */
public final class PropertyDescriptor<T> implements Comparable<PropertyDescriptor<?>> {

	/**
	 * Descriptors.
	 */
	private static final Map<String, PropertyDescriptor<?>> DESCRIPTORS = new HashMap<>(128);

	/**
	 * Lists the registered descriptors, sorted by id, either as a table or as
	 * a JSON-like list of ids.
	 *
	 * @param exportLocal whether local descriptors are included.
	 * @param json whether only the ids are listed.
	 * @param clazzToExport the only property type to include, or <code>null</code> for all.
	 * @return the export.
	 */
	@SuppressWarnings("unchecked")
	public static String export(boolean exportLocal, boolean json,
			Class<?> clazzToExport) {
		Set<PropertyDescriptor<?>> set = new TreeSet<PropertyDescriptor<?>>(new Comparator<PropertyDescriptor<?>>() {
			@Override
			public int compare(PropertyDescriptor<?> o1, PropertyDescriptor<?> o2) {
				return Collator.getInstance().compare(o1.id, o2.id);
			}
		});
		for (PropertyDescriptor<?> pd : DESCRIPTORS.values()) {
			if ((pd.isLocal && !exportLocal)
					|| (clazzToExport != null && pd.clazz != clazzToExport)) {
				continue;
			}
			set.add(pd);
		}
		StringBuilder builder = new StringBuilder();
		if (json) {
			builder.append("{");
		}
		for (PropertyDescriptor<?> pd : set) {
			if (json) {
				builder.append(pd.id).append(", ");
			} else {
				builder.append("id : '"); //$NON-NLS-1$
				builder.append(pd.id);
				builder.append("'"); //$NON-NLS-1$
				space(builder, 30 - pd.id.length());
				builder.append("type : '"); //$NON-NLS-1$
				builder.append(pd.clazz.getSimpleName());
				builder.append("'"); //$NON-NLS-1$
				space(builder, 30 - pd.clazz.getSimpleName().length());
				String name = pd.fallBack == null ? "null" : pd.fallBack.id; //$NON-NLS-1$
				builder.append("fallback : '"); //$NON-NLS-1$
				builder.append(name);
				builder.append("'"); //$NON-NLS-1$
				space(builder, 30 - name.length());
				PropertyFormatter<Object> pf = PropertyFormatter
						.getPropetyFormatter((Class<Object>) pd.clazz);
				builder.append("default : '"); //$NON-NLS-1$
				if (pf != null && pd.defaulValue != null) {
					builder.append(pf.toString(pd.defaulValue));
				} else {
					String s = pd.defaulValue == null ? "null" //$NON-NLS-1$
							: pd.defaulValue.toString();
					builder.append(s);
				}
				builder.append("'"); //$NON-NLS-1$
				builder.append(StringUtils.NEW_LINE);
			}
		}
		if (json) {
			if (!set.isEmpty()) {
				// drop the trailing ", "
				builder.deleteCharAt(builder.length() - 1).deleteCharAt(
						builder.length() - 1);
			}
			builder.append("}");
		}
		return builder.toString();
	}

	/**
	 * Gets a descriptor using its name.
	 *
	 * @param id the name.
	 * @return <ul>
	 *         <li>the property descriptor if it exists.</li>
	 *         <li><code>null</code> if none.</li>
	 *         </ul>
	 */
	@SuppressWarnings("unchecked")
	public static final <T> PropertyDescriptor<T> getPropertyDescriptor(String id) {
		return (PropertyDescriptor<T>) DESCRIPTORS.get(id);
	}

	/**
	 * Adds x space to a string buffer.
	 * 
	 * @param builder
	 *            the buffer.
	 * @param valueToAdd
	 *            the number of space to add.
	 */
	private static void space(StringBuilder builder, int valueToAdd) {
		for (int i = 0; i < valueToAdd; i++) {
			builder.append(" ");
		}
	}

	/**
	 * Property label.
	 */
	public final String label;
	/**
	 * Property ID.
	 */
	public final String id;
	/**
	 * Property category.
	 */
	public final String category;

	/**
	 * Default value if not set using a property value.
	 */
	public final T defaulValue;

	/**
	 * Property type.
	 */
	public final Class<T> clazz;

	/**
	 * This property is used if the object has no value for this property.
	 */
	public final PropertyDescriptor<T> fallBack;

	/**
	 * Is this property local, only used in local model or not ?
	 */
	public final boolean isLocal;

	private final int hashCode;

	/**
	 * Constructor.
	 *
	 * @param id the id.
	 * @param label the label.
	 * @param clazz the type.
	 * @param defaultValue the default value.
	 * @param isLocal is the property local ?
	 */
	public PropertyDescriptor(String id, String label, Class<T> clazz, T defaultValue, boolean isLocal) {
		this(id, label, clazz, defaultValue, null, isLocal);
	}

	/**
	 * Constructor.
	 *
	 * @param id the id.
	 * @param label the label.
	 * @param clazz the type.
	 * @param defaultValue the default value.
	 * @param fallBack the value to use if the object has no value for this property.
	 * @param isLocal is the property local ?
	 */
	public PropertyDescriptor(String id, String label, Class<T> clazz, T defaultValue, PropertyDescriptor<T> fallBack,
	        boolean isLocal) {
		this(id, label, "Misc", clazz, defaultValue, fallBack, isLocal);
	}

	/**
	 * Constructor.
	 *
	 * @param id       the id.
	 * @param label    the label.
	 * @param category the category to which this property belongs to.
	 * @param clazz    the type.
	 * @param defaultValue the default value.
	 * @param isLocal  is the property local ?
	 */
	public PropertyDescriptor(String id, String label, String category, Class<T> clazz, T defaultValue,
	        boolean isLocal) {
		this(id, label, category, clazz, defaultValue, null, isLocal);
	}

	/**
	 * Constructor.
	 * @param id the id.
	 * @param label the label.
	 * @param category the category to which this property belongs to.
	 * @param clazz the type.
	 * @param defaulValue the default value.
	 * @param fallBack the value to use if the object has no value for this property.
	 * @param isLocal is the property local ?
	 */
	public PropertyDescriptor(String id, String label, String category, Class<T> clazz, T defaulValue,
	        PropertyDescriptor<T> fallBack, boolean isLocal) {
		Assert.isTrue(!StringUtils.isOneNullEmptyOrBlank(id, label) && clazz != null, "id, label nor clazz must not be null"); //$NON-NLS-1$
		Assert.isTrue(!DESCRIPTORS.containsKey(id), id + ModelMessages.alreadyExists);
		this.id = id;
		this.label = label;
		this.category = category;
		this.clazz = clazz;
		this.isLocal = isLocal;
		this.fallBack = fallBack;
		this.defaulValue = defaulValue;
		hashCode = id.hashCode();
		DESCRIPTORS.put(id, this);
	}

	/**
	 * @see Comparable#compareTo(Object)
	 */
	@Override
	public int compareTo(PropertyDescriptor<?> o) {
		if (o == null) {
			return -1;
		}
		return label.compareTo(o.label);
	}

	/**
	 * A descriptor equality is based on its identity.
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		return false;
	}

	@Override
	public int hashCode() {
		return hashCode;
	}

	@Override
	public String toString() {
		return label;
	}
}
