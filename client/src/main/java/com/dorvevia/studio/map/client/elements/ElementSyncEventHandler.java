/*
 * Turns incoming sync events into queued work on ElementRelationUpdater. Each event's data ids are
 * grouped by the gate id read from their "gateId" property. For the link relation and the two
 * hierarchy relation types, create, update and remove actions go to the matching relation queue.
 * Any other handled type is queued as an element update whatever the action.
 */
package com.dorvevia.studio.map.client.elements;

import com.dorvevia.studio.client.events.sync.SyncEvent;
import com.dorvevia.studio.client.events.sync.SyncEvent.SyncAction;
import com.dorvevia.studio.client.events.sync.SyncEvent.SyncData;
import com.dorvevia.studio.client.events.sync.SyncEventHandler;
import com.dorvevia.studio.client.model.StudioTypes;
import com.dorvevia.studio.client.model.object.TypeDescriptor;
import com.dorvevia.studio.client.utils.CollectionsUtils;
import com.dorvevia.studio.client.utils.StringUtils;
import com.dorvevia.studio.map.client.elements.model.ElementTypes;

import java.util.HashSet;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

public class ElementSyncEventHandler extends SyncEventHandler {
    private static final String GATE_ID = "gateId";
    /**
     * Type ids handled here: the link relation, both hierarchy relations and every element type
     * from ElementTypes.getAllElements, filled once at class load.
     */
    private static final Set<Integer> SUPPORTED_TYPES = new HashSet<>(32);

    static {
        SUPPORTED_TYPES.add(StudioTypes.RELATION_LINK.getId());
        SUPPORTED_TYPES.add(ElementTypes.RELATION_HIERARCHY.getId());
        SUPPORTED_TYPES.add(ElementTypes.RELATION_HIERARCHY_GRAPHIC.getId());

        for (TypeDescriptor elementType : ElementTypes.getAllElements()) {
            SUPPORTED_TYPES.add(elementType.getId());
        }
    }

    private final ElementRelationUpdater updater;

    public ElementSyncEventHandler(ElementRelationUpdater updater) {
        // Hands the id set to the base handler, which is given the types this handler covers.
        super(SUPPORTED_TYPES);
        this.updater = updater;
    }

    @Override
    public void handleEvent(SyncEvent event) {
        // The event's numeric type is resolved to a descriptor so it can be compared with the
        // relation types below.
        TypeDescriptor type = TypeDescriptor.getType(event.getType());

        // data without a gate id is skipped
        Map<Long, Set<Long>> gateIdToEventIds = CollectionsUtils.createMultiMap(1, HashSet.class);

        for (SyncData data : event.getData()) {
            // Long.MIN_VALUE is the fallback parseLong returns when the property cannot be read as
            // a number, and it doubles as the skip marker.
            Long gateId = StringUtils.parseLong((String) data.getProperty(GATE_ID), Long.MIN_VALUE);

            if (Long.MIN_VALUE == gateId) {
                continue;
            }

            // Hash sets collapse an id repeated within one event for the same gate.
            gateIdToEventIds.get(gateId).add(data.getId());
        }

        if (StudioTypes.RELATION_LINK.equals(type)
                || ElementTypes.RELATION_HIERARCHY.equals(type)
                || ElementTypes.RELATION_HIERARCHY_GRAPHIC.equals(type)) {
            // For relation types, any action other than create, update or remove queues nothing.
            if (event.getAction() == SyncAction.CREATE) {
                for (Entry<Long, Set<Long>> entry : gateIdToEventIds.entrySet()) {
                    this.updater.createRelation(entry.getValue(), entry.getKey());
                }
            } else if (event.getAction() == SyncAction.UPDATE) {
                for (Entry<Long, Set<Long>> entry : gateIdToEventIds.entrySet()) {
                    this.updater.updateRelation(entry.getValue(), entry.getKey());
                }
            } else if (event.getAction() == SyncAction.REMOVE) {
                for (Entry<Long, Set<Long>> entry : gateIdToEventIds.entrySet()) {
                    this.updater.removeRelation(entry.getValue(), entry.getKey());
                }
            }
        } else {
            // update
            for (Entry<Long, Set<Long>> entry : gateIdToEventIds.entrySet()) {
                // Element events of any action, including creation or removal, become element
                // updates, which only change nodes already present in the local index.
                this.updater.updateElement(entry.getValue(), entry.getKey());
            }
        }
    }
}
