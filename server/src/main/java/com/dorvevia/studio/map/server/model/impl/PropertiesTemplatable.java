/*
 * Stores a model's string properties along with a list of parent stores whose values act as
 * defaults. Own values are read and written directly, while toHashWithParent merges all parent
 * values, recursively, under this store's own values.
 */
package com.dorvevia.studio.map.server.model.impl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PropertiesTemplatable {

	/**
	 * Parents in registration order; a later parent overrides an earlier one on the same key.
	 */
	private final List<PropertiesTemplatable> parentProperties = new ArrayList<PropertiesTemplatable>();
	/**
	 * The live map that toHashRaw hands out, so callers of that method can change this store
	 * directly.
	 */
	private final Map<String, String> properties = new HashMap<String, String>();

	public void clear() {
		this.properties.clear();
	}

	public void clearParentProperties() {
		this.parentProperties.clear();
	}

	public String get(final String key) {
		return this.properties.get(key);
	}

	public String put(final String key, final String value) {
		return this.properties.put(key, value);
	}

	public void putAll(final Map<String, String> props) {
		this.properties.putAll(props);
	}

	public void registerAdditionnalProperties(final PropertiesTemplatable parent) {
		// A null parent is ignored, so the list never holds null.
		if (parent != null) {
			this.parentProperties.add(parent);
		}
	}

	public String remove(final String key) {
		return this.properties.remove(key);
	}

	public Map<String, String> toHashRaw() {
		return this.properties;
	}

	public Map<String, String> toHashWithParent() {
		// Example: parents P1{a=1,b=1} then P2{b=2}, own {b=3,c=3}, gives {a=1,b=3,c=3}. The
		// result is a new map, unlike toHashRaw.
		final Map<String, String> propertiesWithParent = new HashMap<String, String>();
		for(final PropertiesTemplatable props : this.parentProperties) {
			propertiesWithParent.putAll(props.toHashWithParent());
		}
		propertiesWithParent.putAll(this.properties);
		return propertiesWithParent;
	}

	public void unRegisterAdditionnalProperties(final PropertiesTemplatable parent) {
		// Removes only the first matching entry, so a parent registered twice stays once.
		this.parentProperties.remove(parent);
	}

	@Override
	public String toString() {
		return "PropertiesTemplatable [properties=" + this.properties + ", parentProperties=" + this.parentProperties + "]";
	}
}
