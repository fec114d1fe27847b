/*
 * Keeps server-wide SystemProperty values keyed by their "title" property. It notifies the
 * registered PropertyListeners when a property is stored that differs from the one it replaces.
 * Each add runs as a named step of the caller's Transaction, and that Transaction is handed on to
 * every listener. Removals and reads notify no one.
 */
package com.dorvevia.studio.map.server.business.repo.register;

import com.dorvevia.studio.map.server.AComponent;
import com.dorvevia.studio.map.server.model.SystemProperty;
import com.dorvevia.studio.map.server.model.observer.PropertyListener;
import com.dorvevia.studio.map.server.model.transaction.Transaction;

import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class ServerStatusRepository extends AComponent {
	
	/**
	 * Because this is a set, registering the same listener twice still notifies it only once, and
	 * the order of notification is not defined.
	 */
	private final Set<PropertyListener> listeners;
	
	private final Map<String, SystemProperty> serverProperties;

	public ServerStatusRepository() {
		listeners = new HashSet<>(1);
		serverProperties = new HashMap<>(1);
	}

	public SystemProperty addProperty(SystemProperty property, final Transaction transaction) {
		transaction.startStep("ServerStatusRepository::addProperty");
		if (property == null) {
			return null;
		}

		// put returns the earlier property stored under the same title, or null when the title is
		// new.
		SystemProperty oldProperty = serverProperties.put(property.getProperties().get("title"), property);

		// A first insertion notifies the listeners, because equals(null) is false by contract.
		// Re-adding an equal property notifies no one.
		if (!property.equals(oldProperty)) {
			for (PropertyListener listener : listeners) {
				listener.notify(property, transaction);
			}
		}
		transaction.endStep("ServerStatusRepository::addProperty");
		return oldProperty;
	}

	public Collection<SystemProperty> getServerProperties() {
		// This is a live view of the map's values, so later adds and removals show through it.
		return serverProperties.values();
	}

	public void registerListener(final PropertyListener listener) {
		this.listeners.add(listener);
	}

	public SystemProperty removeProperty(final String propertyName) {
		return serverProperties.remove(propertyName);
	}

	public void unregisterListener(final PropertyListener listener) {
		this.listeners.remove(listener);
	}
}
