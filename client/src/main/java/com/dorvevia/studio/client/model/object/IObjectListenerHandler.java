package com.dorvevia.studio.client.model.object;

/**
 * Object that implements this interface have the ability to notify for object property changes
 * with client specific listeners.
 * 
 */
public interface IObjectListenerHandler {

    /**
     * Register a listener to listen to this object properties changes.
     * @param listener 
     */
    public void registerPropertiesListener(IObjectListener listener);
    
    
    public void unregisterPropertiesListener(IObjectListener listener);
}
