/*
 * Turns a delivered OSGi event back into a StatisticsEvent by reading its id and events
 * properties, so subclasses work with the typed event; the events map goes to the constructor as
 * received.
 */
package com.dorvevia.studio.client.events.statistics;

import com.dorvevia.studio.client.events.StudioEventHandler;

import java.util.Map;

import org.osgi.service.event.Event;

public abstract class StatisticsEventHandler extends StudioEventHandler<StatisticsEvent> {

    @Override
    protected StatisticsEvent adapt(Event event) {
        String name = (String) event.getProperty(StatisticsEvent.PROPERTY_ID);
        Map<String, Map<String, String>> properties = (Map<String, Map<String, String>>) event.getProperty(StatisticsEvent.PROPERTY_EVENTS);
        return new StatisticsEvent(name, properties);
    }

}
