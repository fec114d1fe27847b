/*
 * Base contract shared by the server's objects: an id and a type, a properties holder, and flags
 * for loaded, enabled, destroyed and out-of-sync state. It also covers ACL checks against a set of
 * groups and in-place updates, either from another model or from a string map. Listener
 * registration and event handling are inherited from EventListener and Listenable.
 */
package com.dorvevia.studio.map.server.model;

import com.dorvevia.studio.map.server.model.centreon.AclGroup;
import com.dorvevia.studio.map.server.model.impl.PropertiesTemplatable;
import com.dorvevia.studio.map.server.model.observer.EventListener;
import com.dorvevia.studio.map.server.model.observer.Listenable;

import java.util.Collection;
import java.util.Map;

/**
 * Minimal object used by the API
 */
public interface Model extends EventListener, Listenable {

	/**
	 * Destroy the Object
	 */
	void destroy();

	/**
	 * Return the ID
	 */
	long getId();
	
	PropertiesTemplatable getProperties();

	/**
	 * Return the type
	 */
	int getType();

	boolean isAllowed(Collection<AclGroup> aclGroups);

	/**
	 * Return true if the model is destroyed
	 */
	boolean isDestroyed();

	boolean isDesynchro();

	boolean isEnabled();

	boolean isLoaded();
	
	void setLoaded();

	boolean updateModel(Model element, Collection<String> updatedField);
	
	boolean updateProperties(Map<String, String> properties, Collection<String> updatedFields);
}
