/*
 * Translates property lists between the wire form, where each property is a string key and string
 * value, and typed PropertyValue objects. On the way in, keys are filtered and renamed to client
 * ids, matched to a descriptor and decoded by the serializer registered for the descriptor's
 * class. Dotted keys with listed prefixes get a String descriptor made on the fly, and macro keys
 * get one under a category. On the way out, local properties are skipped and each value is encoded
 * back to a string. Debug mode reports keys that cannot be mapped.
 */
package com.dorvevia.studio.client.commons;

import com.dorvevia.studio.client.model.properties.PropertyDescriptor;
import com.dorvevia.studio.client.model.properties.PropertySerializer;
import com.dorvevia.studio.client.model.properties.PropertyValue;
import com.dorvevia.studio.client.model.property.PropertyDescriptors;
import com.dorvevia.studio.map.commons.PropertyDto;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class PropertiesMapper {

	private static final String RESOURCE_NAME = "resourceName";

	private static final Collection<String> PROPERTIES_TO_REMOVE = new HashSet<>();

	// unmapped keys are returned unchanged
	private static final Map<String, String> PROPERTIES_TO_REPLACE_MAPPING = new HashMap<String, String>() {

		private static final long serialVersionUID = 3175324972651453189L;

		// Only get is overridden, so containsKey and other lookups still see just the explicit
		// renames; a null key would throw at key.toString().
		@Override
		public String get(final Object key) {
			final String result = super.get(key);
			if (result == null) {
				return key.toString();
			}
			return result;
		}
	};

	private static final Map<String, String> PREFIX_TO_CATEGORY;
	private static final Set<String> FORBIDDEN_STRINGS;
	private static final Set<String> PREFIX_TO_CREATE;
	/**
	 * Keys already reported as lacking a serializer; this static set grows with each new key so
	 * the debug message appears once per key.
	 */
	private static final Set<String> NOT_FOUND;

	static {
		// Several server-side name fields collapse onto one client id, so a DTO carrying both
		// "name" and "hostName" yields two values for the same descriptor.
		PROPERTIES_TO_REPLACE_MAPPING.put("name", RESOURCE_NAME);
		PROPERTIES_TO_REPLACE_MAPPING.put("sgName", RESOURCE_NAME);
		PROPERTIES_TO_REPLACE_MAPPING.put("hgName", RESOURCE_NAME);
		PROPERTIES_TO_REPLACE_MAPPING.put("metaName", RESOURCE_NAME);
		PROPERTIES_TO_REPLACE_MAPPING.put("hostName", RESOURCE_NAME);
		PROPERTIES_TO_REPLACE_MAPPING.put("serviceDescription", RESOURCE_NAME);
		PROPERTIES_TO_REPLACE_MAPPING.put("activate", PropertyDescriptors.ACTIVE.id);
		PROPERTIES_TO_REPLACE_MAPPING.put("desc", PropertyDescriptors.DESCRIPTION.id);
		PROPERTIES_TO_REPLACE_MAPPING.put("connectionLine", PropertyDescriptors.LINE.id);
		PROPERTIES_TO_REPLACE_MAPPING.put("connectionThickness", PropertyDescriptors.THICKNESS.id);

		PROPERTIES_TO_REMOVE.add("containerId");

		PREFIX_TO_CATEGORY = new HashMap<>(2);
		// Keys starting with either prefix become properties in the "Macro" category through
		// createCustomPropertyDescriptor.
		PREFIX_TO_CATEGORY.put("macro_$_HOST", "Macro");
		PREFIX_TO_CATEGORY.put("macro_$_SERVICE", "Macro");

		FORBIDDEN_STRINGS = new HashSet<>(1);
		FORBIDDEN_STRINGS.add("$");

		// A dotted id whose part before the first dot is listed here, such as "url.port" with
		// prefix "url", gets a String descriptor made on the fly when none is registered.
		PREFIX_TO_CREATE = new HashSet<>();
		PREFIX_TO_CREATE.add("url");
		PREFIX_TO_CREATE.add("count");
		PREFIX_TO_CREATE.add("server");
		PREFIX_TO_CREATE.add("license");
		PREFIX_TO_CREATE.add("centreon");

		NOT_FOUND = new HashSet<>(10);
	}

	public static Collection<PropertyValue> dtoToProperties(final List<PropertyDto> list, final PropertyValue... values) {
		// A null or empty list returns just the extra values.
		if (list != null && !list.isEmpty()) {
			final Collection<PropertyValue> properties = new ArrayList<>(list.size() + values.length);

			// The extra values come first, then the decoded DTO entries in list order.
			properties.addAll(Arrays.asList(values));

			for (final PropertyDto propertyDto : list) {

				if (PROPERTIES_TO_REMOVE.contains(propertyDto.getKey())) {
					continue;
				}
				// Through the overridden get, "desc" becomes the description id while an unlisted
				// key such as "url.port" passes through unchanged.
				final String propertyId = PROPERTIES_TO_REPLACE_MAPPING.get(propertyDto.getKey());

				PropertyDescriptor<?> propertyDescriptor = PropertyDescriptor.getPropertyDescriptor(propertyId);

				// Only ids containing a dot qualify, and the prefix is cut at the first dot, so
				// "url.port" gives "url"; the new descriptor is built from the full id.
				if (propertyDescriptor == null && propertyId.contains(".")) {
					final String prefix = propertyId.substring(0, propertyId.indexOf("."));
					if (PREFIX_TO_CREATE.contains(prefix)) {
						propertyDescriptor = new PropertyDescriptor(propertyId, propertyId, String.class, "", true);
					}
				}

				if (propertyDescriptor != null) {
					// A known descriptor whose class has no serializer means the value is dropped;
					// NOT_FOUND limits the debug message to one per key.
					final PropertySerializer<?> ps = PropertySerializer.getPropertySerializer(propertyDescriptor.clazz);
					if (ps != null) {
						properties.add(PropertyValue.unchecked(propertyDescriptor, ps.toObject(propertyDto.getValue())));
					} else {
						if (com.dorvevia.studio.client.commons.Configuration.DEBUG && !NOT_FOUND.contains(propertyDto.getKey())) {
							System.err.println(
									new StringBuilder("ERROR : didnt find any PropertySerializer for property : ").append(propertyDto.getKey()).toString());
							NOT_FOUND.add(propertyDto.getKey());
						}
					}
				} else {
					// An id with no descriptor falls back to the macro patterns; if those fail
					// too, the property is dropped and logged only in debug mode.
					final PropertyValue value = createCustomPropertyDescriptor(propertyId, propertyDto.getValue());
					if (value != null) {
						properties.add(value);
					} else {
						if (com.dorvevia.studio.client.commons.Configuration.DEBUG) {
							System.err.println(new StringBuilder("ERROR : couldnt create custom PropertySerializer for property : ")
							.append(propertyDto.getKey()).toString());
						}
					}
				}
			}
			return properties;
		} else {
			final Collection<PropertyValue> properties = new ArrayList<>(values.length);
			for (final PropertyValue p : values) {
				properties.add(p);
			}
			return properties;
		}
	}

	public static List<PropertyDto> propertiesToDtos(final Collection<PropertyValue> values) {
		final List<PropertyDto> propertiesDto = new ArrayList<>(values.size());
		for (final PropertyValue entry : values) {
			// Local properties never leave the client.
			if(entry.getProperty().isLocal){
				continue;
			}
			final Class<Object> propertyClazz = entry.getProperty().clazz;
			final PropertySerializer<Object> ps = PropertySerializer.getPropertySerializer(propertyClazz);
			if (ps != null) {
				final PropertyDto propertyDto = new PropertyDto();
				propertyDto.setKey(entry.getProperty().id);
				// The raw cast lets the wildcard-typed serializer accept the value as a plain
				// Object.
				propertyDto.setValue(((PropertySerializer) ps).toString(entry.getValue()));
				propertiesDto.add(propertyDto);
			} else {
				// Values whose class has no serializer are left out, so the result can be shorter
				// than the input.
				if (com.dorvevia.studio.client.commons.Configuration.DEBUG) {
					System.err.println(new StringBuilder("ERROR : didnt find any PropertySerializer for property : ")
							.append(propertyClazz).toString());
				}
			}
		}
		return propertiesDto;
	}

	private static PropertyValue createCustomPropertyDescriptor(final String propertyId, final String value) {

		// Example: "macro_$_HOSTabc$" matches "macro_$_HOST", the remainder "abc$" has "$"
		// stripped, and the descriptor is looked up as "abc".
		for (final Map.Entry<String, String> entry : PREFIX_TO_CATEGORY.entrySet()) {
			if (propertyId.startsWith(entry.getKey())) {
				String actualId = propertyId.substring(entry.getKey().length());

				for (final String forbidden : FORBIDDEN_STRINGS) {
					actualId = actualId.replace(forbidden, "");
				}
				PropertyDescriptor<?> propertyDescriptor = PropertyDescriptor.getPropertyDescriptor(actualId);

				// With no registered descriptor, one is created in the entry's category ("Macro")
				// and the raw string is kept as the value; an existing descriptor decodes through
				// its serializer instead.
				if (propertyDescriptor == null) {
					propertyDescriptor = new PropertyDescriptor(actualId, actualId, entry.getValue(), String.class, "", true);
					return PropertyValue.unchecked(propertyDescriptor, value);
				} else {

					PropertySerializer<?> ps = PropertySerializer.getPropertySerializer(propertyDescriptor.clazz);
					if (ps != null) {
						return PropertyValue.unchecked(propertyDescriptor, ps.toObject(value));
					}
				}
			}
		}
		// Reached when no prefix matched, or when the matched descriptor had no serializer.
		if (Configuration.DEBUG) {
			System.err.println(new StringBuilder("ERROR : couldnt find pattern for property : ").append(propertyId).toString());
		}
		return null;
	}

	private PropertiesMapper() {
		//private constructor so that class is non-instantiable
	}
}
