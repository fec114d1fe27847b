/*
 * Forwards statistics events from the broker's "studio/statistics" topic to Mixpanel. Each event
 * maps event types to string properties; handleEvent turns every entry into a Mixpanel message,
 * batches them in one ClientDelivery and sends the batch in a single call. Entries keyed
 * "##PROFILES##" become profile updates instead of events. Delivery failures are posted as log
 * events rather than thrown.
 */
package com.dorvevia.studio.client.statistics;

import com.dorvevia.studio.client.events.BrokerEventManager;
import com.dorvevia.studio.client.events.log.LogEvent;
import com.dorvevia.studio.client.events.statistics.StatisticsEvent;
import com.dorvevia.studio.client.events.statistics.StatisticsEventHandler;
import com.mixpanel.mixpanelapi.ClientDelivery;
import com.mixpanel.mixpanelapi.MessageBuilder;
import com.mixpanel.mixpanelapi.MixpanelAPI;

import java.io.IOException;
import java.util.Map;

import javax.annotation.PostConstruct;
import javax.annotation.PreDestroy;
import javax.inject.Inject;

import org.json.JSONObject;

/**
 * Subscribes to {@link StatisticsEvent} and sends the events to Mixpanel.
 */
public class StatisticsAddon extends StatisticsEventHandler {

    private static final String PROJECT_TOKEN = "YOUR_MIXPANEL_PROJECT_TOKEN";

    /**
     * A null map yields an empty JSON object, so every entry still produces a message with valid
     * properties.
     */
    private static JSONObject convertMapToJSONObject(Map<String, String> map) {
        final JSONObject json = new JSONObject();
        if (map == null) return json;
        map.entrySet().stream().forEach(e -> json.put(e.getKey(), e.getValue()));
        return json;
    }

    private final MixpanelAPI mixpanel = new MixpanelAPI();
    private final MessageBuilder messageBuilder = new MessageBuilder(PROJECT_TOKEN);

    private final BrokerEventManager eventManager;

    @Inject
    public StatisticsAddon(BrokerEventManager eventManager) {
        this.eventManager = eventManager;
    }

    @Override
    public void handleEvent(StatisticsEvent event) {
        final ClientDelivery delivery = new ClientDelivery();

        for (Map.Entry<String, Map<String, String>> entry : event.getEvents().entrySet()) {
            JSONObject properties = convertMapToJSONObject(entry.getValue());
            String eventType = entry.getKey();

            // Profile updates are sent as "set" messages instead of events
            if (eventType.equals("##PROFILES##")) {
                // The statistics event's name is passed as Mixpanel's distinct id, so all messages
                // built from one event are attributed to the same profile.
                delivery.addMessage(messageBuilder.set(event.getName(), properties));
                continue;
            }

            delivery.addMessage(messageBuilder.event(event.getName(), eventType, properties));
        }

        try {
            mixpanel.deliver(delivery);
        } catch (IOException e) {
            // The batch is not retried; the IOException is published asynchronously as a log event
            // and handleEvent returns normally.
            eventManager.async(LogEvent.exception(getClass(), e));
        }
    }

    @PostConstruct
    public void postConstruct(BrokerEventManager eventManager) {
        eventManager.subscribe("studio/statistics", false, this);
    }

    @PreDestroy
    public void predestroy(BrokerEventManager eventManager) {
        // Undoes the subscription made in postConstruct so no further events reach this handler.
        eventManager.unsubscribe(this);
    }
}
