/*
 * Applies server-side sync events for media groups, images, sounds and their three relation types
 * to the local media repository. Each event's ids are deduplicated. For relation types, ids are
 * retried if they were missing from a recent create answer, as recorded in a map kept across
 * calls. Create actions fetch the ids from the web service and attach each result to its source
 * node unless an equal child is already there. Update actions refresh the properties of matching
 * nodes or attach new ones. Remove actions find the local relations and detach them, one call per
 * source node.
 */
package com.dorvevia.studio.client.media;

import com.dorvevia.studio.client.events.sync.SyncEvent;
import com.dorvevia.studio.client.events.sync.SyncEventHandler;
import com.dorvevia.studio.client.media.model.MediaRepository;
import com.dorvevia.studio.client.media.model.MediaTypes;
import com.dorvevia.studio.client.media.model.MediaWebService;
import com.dorvevia.studio.client.model.node.INode;
import com.dorvevia.studio.client.model.node.INodeUtils;
import com.dorvevia.studio.client.model.object.TypeDescriptor;
import com.dorvevia.studio.client.model.properties.PropertyValue;
import com.dorvevia.studio.client.model.relation.INodeRelation;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class MediaSyncEventHandler extends SyncEventHandler {

    /**
     * Retry window in milliseconds, compared with differences of System.currentTimeMillis().
     */
    private static long TTL_TIMEOUT = 5000;

    /**
     * True only for the three media relation type ids; element types select element lookups
     * instead.
     */
    private static boolean isRelation(Integer type) {

        return type.equals(MediaTypes.MEDIA_RELATION.getId())
                || type.equals(MediaTypes.MEDIA_RELATION_IMAGE.getId())
                || type.equals(MediaTypes.MEDIA_RELATION_SOUND.getId());

    }

    /**
     * Relation id mapped to the time it was last missing from a create answer; the entry is kept
     * between events so a later event can retry that id.
     */
    private final Map<Long, Long> ttlMap = new HashMap<Long, Long>(50);
    private final MediaRepository repository;
    private final MediaWebService service;

    public MediaSyncEventHandler(MediaRepository repository, MediaWebService service) {
        // Lists the six media type ids this handler is built for and passes them to
        // SyncEventHandler.
        super(Arrays.asList(new Integer[] { MediaTypes.MEDIA_GROUP.getId(), MediaTypes.MEDIA_SOUND.getId(),
                MediaTypes.MEDIA_IMAGE.getId(), MediaTypes.MEDIA_RELATION.getId(),
                MediaTypes.MEDIA_RELATION_SOUND.getId(), MediaTypes.MEDIA_RELATION_IMAGE.getId() }));
        this.repository = repository;
        this.service = service;
    }

    /*
     * (non-Javadoc)
     * @see com.dorvevia.studio.client.events.sync.SyncEventHandler#handleEvent(com.dorvevia.studio.client.events.sync.SyncEvent)
     */
    @Override
    public void handleEvent(SyncEvent event) {
        Collection<SyncEvent.SyncData> datas = event.getData();
        Set<Long> uniqueIds = new HashSet<Long>(datas.size());

        for (final SyncEvent.SyncData data : datas) {
            uniqueIds.add(data.getId());
        }

        Iterator<Map.Entry<Long, Long>> it = this.ttlMap.entrySet().iterator();

        // Retry relations that were not found recently, while their TTL has not expired
        if (isRelation(event.getType())) {
            // An entry recorded at t=1000 is retried by an event at t=4000 (3000 < 5000) and
            // removed by one at t=7000 (6000 >= 5000). Entries expire only while a relation-type
            // event is handled, and retried ids join every action, not only create.
            while (it.hasNext()) {
                Map.Entry<Long, Long> entry = it.next();
                if (System.currentTimeMillis() - entry.getValue() < TTL_TIMEOUT) {
                    uniqueIds.add(entry.getKey());
                    continue;
                }
                it.remove();
            }
        }
        List<Long> ids = new ArrayList<Long>(uniqueIds);

        if (event.getAction() == SyncEvent.SyncAction.CREATE) {
            // Relation types are fetched by relation id and other types by element id; both calls
            // give relations whose targets are the loaded nodes.
            Collection<INodeRelation> relations = isRelation(event.getType()) ? this.service.getRelationsByIds(ids)
                    : this.service.getElementsByIds(ids);

            for (Long relationId : ids) {
                boolean relationFounded = false;

                for (INodeRelation loadedRelation : relations) {
                    if (relationId.equals(loadedRelation.getId())) {
                        relationFounded = true;
                        break;
                    }
                }

                // A retried id that is still missing gets a fresh timestamp, so it keeps being
                // retried while relation create events arrive less than five seconds apart.
                if (!relationFounded && isRelation(event.getType())) {
                    this.ttlMap.put(relationId, System.currentTimeMillis());
                }
            }

            for (final INodeRelation relation : relations) {
                INode parent = relation.getSource().adapt(INode.class);

                // Because retried and repeated ids are fetched again, a relation is attached only
                // when the parent has no child with the same target type and id.
                if (INodeUtils.findNode(parent, relation.getTarget().getType(), relation.getTarget().getId()) == null) {
                    parent.addRelation(relation);
                }
            }
            return;
        }

        if (event.getAction() == SyncEvent.SyncAction.UPDATE) {
            Collection<INodeRelation> relations = isRelation(event.getType()) ? this.service.getRelationsByIds(ids)
                    : this.service.getElementsByIds(ids);

            for (final INodeRelation relation : relations) {
                // Searches the whole repository for the target; an existing node has its
                // properties updated in place, while a missing one is attached through the fetched
                // relation's source.
                INode existing = INodeUtils.findNode(this.repository, relation.getTarget().getType(), relation
                        .getTarget().getId());

                if (existing != null) {
                    INodeUtils.updateProperties(existing, relation.getTarget().getPropertyValues(), true, true);
                }
                else {
                    relation.getSource().addRelation(relation);
                }
            }
            return;
        }

        if (event.getAction() == SyncEvent.SyncAction.REMOVE) {
            Map<INode, Collection<INodeRelation>> mapToRemove = new HashMap<INode, Collection<INodeRelation>>(ids
                    .size());

            for (final Long id : ids) {
                // Relation-type ids are looked up as relation ids, and other ids as the target id
                // of a relation; ids with no local match are skipped.
                INodeRelation relation = isRelation(event.getType())
                        ? INodeUtils.findRelation(this.repository, id, new TypeDescriptor[0])
                        : INodeUtils.findRelationForTarget(this.repository, null, id, new PropertyValue[0]);

                if (relation != null) {
                    Collection<INodeRelation> elementsToRemove = mapToRemove.get(relation.getSource());

                    if (elementsToRemove == null) {
                        elementsToRemove = new ArrayList<INodeRelation>(1);
                        mapToRemove.put(relation.getSource(), elementsToRemove);
                    }

                    elementsToRemove.add(relation);
                }
            }

            // Relations are grouped by source node so that each parent receives a single
            // removeRelations call.
            for (Map.Entry<INode, Collection<INodeRelation>> entry : mapToRemove.entrySet()) {
                entry.getKey().removeRelations(entry.getValue());
            }
            return;
        }
    }

}
