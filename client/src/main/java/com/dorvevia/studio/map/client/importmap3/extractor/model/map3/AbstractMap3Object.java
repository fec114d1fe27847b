/*
 * Base class for imported map objects that carry a bag of ContainerProperty entries keyed by
 * getKey(). The map is created only on the first add, so an object with no properties holds no
 * map. Callers read the properties through an unmodifiable view or by key.
 */
package com.dorvevia.studio.map.client.importmap3.extractor.model.map3;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AbstractMap3Object {

	/**
	 * Stays null until addProperty or setProperties first runs. A later entry with an equal key
	 * replaces the earlier one.
	 */
	private Map<String, ContainerProperty> properties;

	public void addProperty(ContainerProperty p) {
		if (properties == null) {
			properties = new HashMap<String, ContainerProperty>(20);
		}
		properties.put(p.getKey(), p);
	}

	public Map<String, ContainerProperty> getProperties() {
		// Before any add this is an empty map. After that it is a read-only view that still shows
		// later additions.
		return properties == null ? Collections.emptyMap() : Collections.unmodifiableMap(properties);
	}

	/**
	 * Returns the String value for an entry key
	 */
	public String getPropertyValue(String key) {
		if (properties == null) {
			return null;
		}
		// Checking the key first returns null for a missing key instead of throwing on
		// get(key).getValue().
		if (properties.containsKey(key)) {
			return properties.get(key).getValue();
		}

		return null;
	}

	/**
	 * Merges rather than replaces: existing keys stay unless the list repeats them.
	 */
	public void setProperties(List<ContainerProperty> properties) {
		if (this.properties == null) {
			this.properties = new HashMap<String, ContainerProperty>(20);
		}
		for (ContainerProperty p : properties) {
			this.properties.put(p.getKey(), p);
		}
	}

}
