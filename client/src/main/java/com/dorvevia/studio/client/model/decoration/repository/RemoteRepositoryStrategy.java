/*
 * Buffers changes to persistent objects and relations and sends them to an IWebService in batches.
 * The synchronized add and remove methods skip anything local and record changed nodes, changed
 * relations, and per-node relation additions and removals; each call schedules a flush. scheddule
 * starts a ThreadDelayer that runs this object after Configuration.BATCH_DELAY, or asks a live one
 * to redelay, so a burst of changes is grouped into one flush. run snapshots and clears each
 * buffer and hands it to the service.
 */
package com.dorvevia.studio.client.model.decoration.repository;

import com.dorvevia.studio.client.commons.Configuration;
import com.dorvevia.studio.client.commons.threads.ThreadDelayer;
import com.dorvevia.studio.client.model.IWebService;
import com.dorvevia.studio.client.model.decoration.node.NodeDecorator;
import com.dorvevia.studio.client.model.decoration.object.ObjectDecorator;
import com.dorvevia.studio.client.model.node.INode;
import com.dorvevia.studio.client.model.properties.PropertyValue;
import com.dorvevia.studio.client.model.relation.INodeRelation;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * <p>
 * Cette classe stocke les diffrentes opérations dans des collections
 * temporaires pour ensuite les "flusher" periodiqument via un
 * <code>IWebService</code>. Les opérations passent outre les relations non
 * persistantes ainsi qu'une mise à jour de propriétés locales.
 * </p>
 *
 */
public class RemoteRepositoryStrategy extends ARepositoryStrategy implements
    Runnable {
    private final IWebService service;
    private final Set<INode> objectToProperties;
    private final Set<INodeRelation> relationsToProperties;
    private final Map<INode, Collection<INodeRelation>> nodeToRelationsRemove;
    private final Map<INode, Collection<INodeRelation>> nodeToRelationsAdd;

    /**
     * Null while no flush is pending; run resets it so the next change starts a new delayer.
     */
    private ThreadDelayer threadDelayer;

    /**
     * Takes a snapshot and empties the source, so changes recorded after this point go into the
     * next batch.
     */
    private static final <T> Collection<T> copy(Collection<T> toCopy) {
        Collection<T> copy = new ArrayList<T>(toCopy);
        toCopy.clear();
        return copy;
    }

    private static final Map<INode, Collection<INodeRelation>> copy(
        Map<INode, Collection<INodeRelation>> toCopy) {
        Map<INode, Collection<INodeRelation>> copy =
            new HashMap<INode, Collection<INodeRelation>>(toCopy);
        // Only the outer map is copied: the lists move to the snapshot with their entries. Because
        // the buffer is cleared, later additions create fresh lists instead of touching the ones
        // being sent.
        toCopy.clear();
        return copy;
    }

    private static Collection<INodeRelation> nonLocalRelations(
        Collection<INodeRelation> relations) {
        Collection<INodeRelation> nonLocalRelations =
            new ArrayList<INodeRelation>(relations.size());
        for (Iterator<INodeRelation> it = relations.iterator(); it.hasNext();) {
            INodeRelation next = it.next();
            // Removes each kept relation from the caller's collection, so afterwards that
            // collection holds only the local relations. A relation is kept only when neither its
            // own type nor its target's type is local.
            if (!(next.getType().isLocal()) && !(next.getTarget().getType().isLocal())) {
                nonLocalRelations.add(next);
                it.remove();
            }
        }

        return nonLocalRelations;
    }

    public RemoteRepositoryStrategy(IWebService service) {
        this.service = service;

        this.objectToProperties = new HashSet<INode>(32);
        this.relationsToProperties = new HashSet<INodeRelation>(32);

        this.nodeToRelationsRemove =
            new HashMap<INode, Collection<INodeRelation>>(32);

        this.nodeToRelationsAdd =
            new HashMap<INode, Collection<INodeRelation>>(32);
    }

    public synchronized void addPropertyValues(ObjectDecorator decorator,
        Collection<PropertyValue> propertyValues) {
        // pas de stockage des objet local
        if (decorator.getType().isLocal()) {
            return;
        }

        // pas de stockage des mises à jour de propriétés local
        boolean local = true;
        // An empty collection leaves local true and is skipped like an all-local one.
        for (PropertyValue propertyValue : propertyValues) {
            if (!propertyValue.getProperty().isLocal) {
                local = false;
                break;
            }
        }

        if (local) {
            return;
        }

        // par de stockage si la relation est local
        INodeRelation relation =
            decorator.adapt(INodeRelation.class);
        // A decorator that adapts to a relation is recorded as a relation update, provided its
        // target is not local; anything else is recorded as a node.
        if (relation != null) {
            if ((relation.getTarget().getType().isLocal())) {
                return;
            }

            this.relationsToProperties.add(relation);
        }
        else {
            this.objectToProperties.add(decorator.adapt(INode.class));
        }

        scheddule();
    }

    public synchronized void addRelations(NodeDecorator decorator,
        Collection<INodeRelation> relations) {
        Collection<INodeRelation> nonLocalRelations = nonLocalRelations(relations);
        if (nonLocalRelations.isEmpty()) {
            return;
        }

        INode node = decorator.adapt(INode.class);
        Collection<INodeRelation> nodesRelations =
            this.nodeToRelationsAdd.get(node);
        if (nodesRelations == null) {
            nodesRelations = new ArrayList<INodeRelation>(nonLocalRelations.size());
            this.nodeToRelationsAdd.put(node, nodesRelations);
        }

        // Additions for the same node accumulate across calls until the next flush, and a relation
        // passed twice is listed twice.
        nodesRelations.addAll(nonLocalRelations);

        scheddule();
    }

    public synchronized void removeRelations(NodeDecorator decorator,
        Collection<INodeRelation> relations) {
        Collection<INodeRelation> nonLocalRelations = nonLocalRelations(relations);
        if (nonLocalRelations.isEmpty()) {
            return;
        }

        INode node = decorator.adapt(INode.class);
        Collection<INodeRelation> nodesRelations =
            this.nodeToRelationsRemove.get(node);
        if (nodesRelations == null) {
            nodesRelations = new ArrayList<INodeRelation>(nonLocalRelations.size());
            this.nodeToRelationsRemove.put(node, nodesRelations);
        }

        nodesRelations.addAll(nonLocalRelations);

        scheddule();
    }

    @Override
    public void run() {
        // Cleared first, so a change arriving during the flush schedules a new delayer instead of
        // relying on this one.
        Collection<INode> objects;
        Collection<INodeRelation> relations;
        Map<INode, Collection<INodeRelation>> toRemove;
        Map<INode, Collection<INodeRelation>> toAdd;
        synchronized (this) {
            this.threadDelayer = null;
            // Calls reach the service in this order: node updates, relation updates, creations, then
            // removals. The removals are taken before the creations are sent: those recorded while
            // the service creates (e.g. by a listener of the created relations) go to the next batch,
            // after the additions recorded with them.
            objects = copy(this.objectToProperties);
            relations = copy(this.relationsToProperties);
            toRemove = copy(this.nodeToRelationsRemove);
            toAdd = copy(this.nodeToRelationsAdd);
        }
        if (!objects.isEmpty()) {
            this.service.update(objects);
        }
        if (!relations.isEmpty()) {
            this.service.updateRelation(relations);
        }
        if (!toAdd.isEmpty()) {
            this.service.create(toAdd);
        }
        if (!toRemove.isEmpty()) {
            this.service.remove(toRemove);
        }
    }

    private void scheddule() {
        if (this.threadDelayer != null && this.threadDelayer.isAlive()) {
            this.threadDelayer.requireRedelay();
        }
        else {
            this.threadDelayer =
                new ThreadDelayer("RemoteRepositoryStrategy ThreadDelayer", this,
                    Configuration.BATCH_DELAY);
            this.threadDelayer.start();
        }
    }
}
