/*
 * Gives access to an EventPropagator for notifying listeners.
 */
package com.dorvevia.studio.map.server.model.observer;

import com.dorvevia.studio.map.server.model.observer.impl.EventPropagator;

public interface Listenable {

    EventPropagator getEventPropagator();
}
