/*
 * A server status message for the WhatsUp notifications: an event type and a map of string
 * properties such as "title" and "message". ServerStatusRepository keys these messages by title
 * and notifies its listeners only when the stored message changes, so equality covers the type and
 * every property.
 */
package com.dorvevia.studio.map.server.model;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

public class SystemProperty {

	private final WhatsUpEventType type;

	private final Map<String, String> properties = new HashMap<>(2);

	public SystemProperty(final WhatsUpEventType type) {
		this.type = type;
	}

	public void addProperty(final String key, final String value) {
		properties.put(key, value);
	}

	/**
	 * Returns the live map, which is handed as it is to the WhatsUp notifier.
	 */
	public Map<String, String> getProperties() {
		return properties;
	}

	public WhatsUpEventType getType() {
		return type;
	}

	@Override
	public boolean equals(final Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj == null || getClass() != obj.getClass()) {
			return false;
		}
		final SystemProperty other = (SystemProperty) obj;
		return type == other.type && properties.equals(other.properties);
	}

	@Override
	public int hashCode() {
		return Objects.hash(type, properties);
	}
}
