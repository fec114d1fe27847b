/*
 * Fetches pending change records from the remote sync service and regroups them into sync events,
 * one per source type and action. getEvents returns an empty list when the service is not
 * initialised or nothing is pending. Otherwise it buckets each record first by source type and
 * then by event type, turning each record into a data item that holds its source id and
 * properties. It then emits one SyncEvent per bucket whose action string is recognised.
 */
package com.dorvevia.studio.client.sync;

import com.dorvevia.studio.client.commons.Configuration;
import com.dorvevia.studio.client.cxf.AWebService;
import com.dorvevia.studio.client.events.sync.SyncEvent;
import com.dorvevia.studio.map.commons.PropertyDto;
import com.dorvevia.studio.map.sync.EventDto;
import com.dorvevia.studio.map.syncservice.SyncPortType;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.eclipse.e4.core.di.annotations.Creatable;

/**
 * Sync web service used to get remote changes.
 */
@Creatable
@Singleton
public class SyncWebService extends AWebService<SyncPortType> {

    /**
     * Default constructor.
     */
    @Inject
    public SyncWebService() {
        // The third argument is the negation of Configuration.SKIP_GZIP.
        super("/centreon-studio/services/sync?wsdl", SyncPortType.class, !Configuration.SKIP_GZIP);
    }

    /**
     * Get the async remote changes.
     *
     * @return remote changes (may be empty)
     */
    public Collection<SyncEvent> getEvents() {
        // Until the port is initialised, no remote call is attempted.
        if (!this.isInit()) {
            return Collections.emptyList();
        }
        // get events
        final Collection<EventDto> eventListDto = this.service.getEventList();
        if (eventListDto.isEmpty()) {
            return Collections.emptyList();
        }
        // create struct
        final Map<Integer, Map<String, Collection<SyncEvent.SyncData>>> typeToActionToData = new HashMap<>();
        for (final EventDto eventDto : eventListDto) {
            Map<String, Collection<SyncEvent.SyncData>> actionToData = typeToActionToData.get(eventDto.getSourceType());
            if (actionToData == null) {
                actionToData = new HashMap<>();
                typeToActionToData.put(eventDto.getSourceType(), actionToData);
            }
            Collection<SyncEvent.SyncData> datas = actionToData.get(eventDto.getEventType());
            if (datas == null) {
                // A HashSet is used, so data items that are equal under SyncData's equals are kept
                // only once per bucket.
                datas = new HashSet<>();
                actionToData.put(eventDto.getEventType(), datas);
            }
            final SyncEvent.SyncData data = new SyncEvent.SyncData(eventDto.getSourceId());
            for (final PropertyDto property : eventDto.getProperties()) {
                data.setProperty(property.getKey(), property.getValue());
            }
            datas.add(data);
        }
        // build event from struct
        final Collection<SyncEvent> events = new ArrayList<>(typeToActionToData.size() * 3);
        for (final Map.Entry<Integer, Map<String, Collection<SyncEvent.SyncData>>> typeEntry : typeToActionToData.entrySet()) {
            for (final Map.Entry<String, Collection<SyncEvent.SyncData>> actionEntry : typeEntry.getValue().entrySet()) {
                final SyncEvent.SyncAction action = SyncEvent.SyncAction.fromString(actionEntry.getKey());
                // A bucket whose event type fromString does not recognise is dropped along with
                // all its data items.
                if (action != null) {
                    events.add(new SyncEvent(action, typeEntry.getKey(), actionEntry.getValue()));
                }
            }
        }
        return events;
    }
}
