/*
 * Callback for changes to an object's properties, passing the changed object and its changed
 * property values as one collection.
 */
package com.dorvevia.studio.client.model.object;

import com.dorvevia.studio.client.model.properties.PropertyValue;

import java.util.Collection;

/**
 * Listener listening on object properties changes.
 * 
 */
public interface IObjectListener {

    public void propertiesChanged(IObject sender, Collection<PropertyValue> properties);
}
