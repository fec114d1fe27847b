/*
 * Builds a statistics event on a fixed topic whose data holds an id and a map from event type to
 * key/value pairs, filled by chained calls; getEvents reads back the same map that date writes
 * into.
 */
package com.dorvevia.studio.client.events.statistics;

import com.dorvevia.studio.client.events.StudioEvent;
import com.dorvevia.studio.client.utils.StringUtils;

import java.util.HashMap;
import java.util.Map;

public class StatisticsEvent extends StudioEvent {

    public static final String TOPIC = "studio/statistics";

    public static final String PROPERTY_ID = "id";
    public static final String PROPERTY_EVENTS = "events";

    public static final String EVENT_TYPE_PROFILES = "##PROFILES##";

    public static StatisticsEvent createEvent(String id) {
        // A null, empty or blank id yields null rather than an event, so callers must check before
        // chaining.
        if (StringUtils.isNullEmptyOrBlank(id)) {
            return null;
        }
        return new StatisticsEvent(id);
    }

    protected StatisticsEvent(String name) {
        this(name, new HashMap<String, Map<String, String>>());
    }

    protected StatisticsEvent(String name, Map<String, Map<String, String>> events) {
        super(TOPIC);
        data.put(PROPERTY_ID, name);
        data.put(PROPERTY_EVENTS, events);
    }

    public StatisticsEvent date(String type, String key, String value) {
        Map<String, Map<String, String>> events = getEvents();
        // Each type's inner map is made on first use; a repeated key overwrites, so date(t, k,
        // "1") then date(t, k, "2") leaves k mapped to "2".
        Map<String, String> values = events.get(type);
        if (values == null) {
            values = new HashMap<>();
            events.put(type, values);
        }
        values.put(key, value);
        return this;
    }

    public Map<String, Map<String, String>> getEvents() {
        return (Map<String, Map<String, String>>) data.get(PROPERTY_EVENTS);
    }

    public String getName() {
        return (String) data.get(PROPERTY_ID);
    }

    /**
     * Records a key/value pair under the profiles event type.
     */
    public StatisticsEvent profile(String key, String value) {
        date(EVENT_TYPE_PROFILES, key, value);
        return this;
    }
}
