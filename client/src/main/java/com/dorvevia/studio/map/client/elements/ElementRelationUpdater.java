/*
 * Batches element and relation changes per gate and applies them on a fixed-rate schedule while
 * the user is authenticated. Callers queue ids into four multimaps keyed by gate id. Each tick
 * atomically takes a snapshot of a map and empties it, fetches current data from ElementWebService
 * for gates that exist and are open, and applies the result to the local nodes and relations.
 * Within a tick, relations are created, updated and removed, then element properties are updated.
 * Logging out or destroying the bean cancels the schedule and drops the pending ids.
 */
package com.dorvevia.studio.map.client.elements;

import com.dorvevia.studio.client.commons.Configuration;
import com.dorvevia.studio.client.commons.Scheduler;
import com.dorvevia.studio.client.events.BrokerEventManager;
import com.dorvevia.studio.client.events.auth.AuthenticationEventHandler;
import com.dorvevia.studio.client.events.exception.ExceptionEvent;
import com.dorvevia.studio.client.events.log.LogEvent;
import com.dorvevia.studio.client.model.decoration.IIndexer;
import com.dorvevia.studio.client.model.node.INode;
import com.dorvevia.studio.client.model.node.INodeUtils;
import com.dorvevia.studio.client.model.relation.INodeRelation;
import com.dorvevia.studio.client.model.repository.IRepository;
import com.dorvevia.studio.client.utils.CollectionsUtils;
import com.dorvevia.studio.client.utils.StepTimeTracker;
import com.dorvevia.studio.map.client.elements.model.repository.decorators.ElementRepositoryDecorator;
import com.dorvevia.studio.map.client.gates.model.GatePropertyDescriptors;
import com.dorvevia.studio.map.client.gates.model.GateRepository;
import com.dorvevia.studio.map.client.gates.model.GateTypes;
import com.dorvevia.studio.map.client.status.model.StatusPropertyDescriptors;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import javax.annotation.PreDestroy;
import javax.inject.Inject;
import javax.inject.Singleton;

import org.eclipse.e4.core.di.annotations.Creatable;

@Creatable
@Singleton
public class ElementRelationUpdater extends AuthenticationEventHandler {
    /**
     * Adds the ids under the map's own lock, the same lock copy takes, so an add never lands
     * between the snapshot and the clear in copy. It relies on map.get returning a set even for a
     * gate id not seen before.
     */
    private static void addToMap(Collection<Long> ids, Long contextId, Map<Long, Set<Long>> map) {
        synchronized (map) {
            map.get(contextId).addAll(ids);
        }
    }

    /**
     * Snapshot and clear happen in one locked block, so ids added afterwards start a fresh set for
     * the next tick and none is lost. Example: {5: [1, 2]} is returned as is and the live map is
     * left empty.
     */
    private static Map<Long, Set<Long>> copy(Map<Long, Set<Long>> map) {
        Map<Long, Set<Long>> copiedMap;
        synchronized (map) {
            copiedMap = new HashMap<>(map);
            map.clear();
        }
        return copiedMap;
    }

    /**
     * Sorted sets keyed by gate id; an id queued twice for one gate before a tick is processed
     * only once.
     */
    private final Map<Long, Set<Long>> gateToElementIdsToUpdate = CollectionsUtils.createMultiMap(4, TreeSet.class);
    private final Map<Long, Set<Long>> gateToRelationIdsToCreate = CollectionsUtils.createMultiMap(4, TreeSet.class);
    private final Map<Long, Set<Long>> gateToRelationIdsToRemove = CollectionsUtils.createMultiMap(4, TreeSet.class);
    private final Map<Long, Set<Long>> gateToRelationIdsToUpdate = CollectionsUtils.createMultiMap(4, TreeSet.class);

    private final IRepository elementRepository;
    private final IIndexer elementIndexer;
    private final IRepository gateRepository;
    private final BrokerEventManager eventManager;
    private final Scheduler scheduler;
    private final ElementWebService service;

    /**
     * Handle of the scheduled tick; null until the first login, and used to cancel it on logout.
     */
    private ScheduledFuture<?> future;

    @Inject
    public ElementRelationUpdater(ElementRepositoryDecorator elementRepository, BrokerEventManager eventManager,
            GateRepository gateRepository, ElementWebService service, Scheduler scheduler) {
        // The indexer is adapted from the decorated element repository and is used to find local
        // nodes and relations by type and id.
        this.elementIndexer = elementRepository.adapt(IIndexer.class);
        this.service = service;
        this.scheduler = scheduler;
        this.eventManager = eventManager;
        this.gateRepository = gateRepository;
        this.elementRepository = elementRepository;

        // Subscribing to the authentication topic is what makes loggedIn and loggedOut drive the
        // schedule.
        eventManager.subscribe("studio/authentication", true, this);
    }

    public void createRelation(Collection<Long> ids, Long gateId) {
        addToMap(ids, gateId, gateToRelationIdsToCreate);
    }

    /**
     * Runs the logout path first so the scheduled task is cancelled and queues are emptied before
     * this handler stops receiving events.
     */
    @PreDestroy
    public void preDestroy() {
        loggedOut();
        eventManager.unsubscribe(this);
    }

    public void removeRelation(Collection<Long> ids, Long gateId) {
        addToMap(ids, gateId, gateToRelationIdsToRemove);
    }

    public void updateElement(Collection<Long> ids, Long gateId) {
        addToMap(ids, gateId, gateToElementIdsToUpdate);
    }

    public void updateRelation(Collection<Long> ids, Long gateId) {
        addToMap(ids, gateId, gateToRelationIdsToUpdate);
    }

    @Override
    protected void loggedIn() {
        // A single tracker is shared by all ticks of this login, so its step counters accumulate
        // across runs.
        StepTimeTracker counter = new StepTimeTracker("ElementRelationUpdater");

        // Starts immediately, then repeats every Configuration.SYNC_DELAY milliseconds.
        future = this.scheduler.scheduleAtFixedRate(() -> {
            counter.step("start");
            // relations up to date
            doCreateRelations();
            doUpdateRelations();
            doRemoveRelations();

            // elements up to date
            doUpdateElements();

            counter.step("finished");

            // Logs the tracker summary only on every 60th finished tick, for example the 60th and
            // the 120th, to limit trace volume.
            if (counter.getStep("finished").getCounter() % 60 == 0) {
                this.eventManager.async(LogEvent.trace(ElementRelationUpdater.class, counter.toString()));
            }
        }, 0L, Configuration.SYNC_DELAY, TimeUnit.MILLISECONDS);
    }

    @Override
    protected void loggedOut() {
        // cancel(false) lets a tick that is already running finish rather than interrupting it.
        if (future != null) {
            future.cancel(false);
        }

        gateToRelationIdsToCreate.clear();
        gateToRelationIdsToRemove.clear();
        gateToRelationIdsToUpdate.clear();
        gateToElementIdsToUpdate.clear();
    }

    private void doCreateRelations() {
        try {
            // An empty queue skips the whole step, including tracker creation and logging.
            if (!this.gateToRelationIdsToCreate.isEmpty()) {
                StepTimeTracker counter = new StepTimeTracker("ElementRelationUpdater relations to create");

                Map<Long, Set<Long>> gateIdToIds = copy(this.gateToRelationIdsToCreate);

                int total = gateIdToIds.values().stream().mapToInt(Set::size).sum();
                this.eventManager
                        .async(LogEvent.trace(this.getClass(), "ElementRelationUpdater relations to create {}", total));

                // Creation passes the undecorated repository to the service, whereas the update
                // steps pass the decorated one.
                IRepository undecoratedRepository = this.elementRepository.adapt(IRepository.class);

                // multimap for grouping result relations for each node and avoiding updating the
                // same node
                // more than one time
                Map<INode, Collection<INodeRelation>> sourceToRelations = CollectionsUtils.createMultiMap(gateIdToIds.size(), ArrayList.class);

                for (Entry<Long, Set<Long>> entry : gateIdToIds.entrySet()) {
                    // Gate ids that no longer resolve to a gate, or gates that are not open, are
                    // skipped, and their snapshot ids are not queued again.
                    INode gate = INodeUtils.findNode(this.gateRepository, GateTypes.GATE, entry.getKey());

                    if (gate != null && gate.getProperty(GatePropertyDescriptors.OPEN)) {
                        Map<INode, Collection<INodeRelation>> result = this.service.getElementRelations(gate, entry.getValue(),
                                undecoratedRepository, 1);

                        // ids left in the set after the call are queued again for the next run
                        sourceToRelations.putAll(result);

                        if (!entry.getValue().isEmpty()) {
                            this.eventManager.async(LogEvent.trace(this.getClass(), "replay {} {}", entry.getValue().size(), entry.getValue()));

                            // Leftover ids go back into the live queue and are retried on the next
                            // tick.
                            addToMap(entry.getValue(), entry.getKey(), this.gateToRelationIdsToCreate);
                        }
                    }
                }

                for (Entry<INode, Collection<INodeRelation>> entry : sourceToRelations.entrySet()) {
                    // Each source node receives all of its new relations in a single addRelations
                    // call.
                    entry.getKey().addRelations(entry.getValue());
                }

                this.eventManager.async(LogEvent.trace(this.getClass(), counter.finish()));
            }
        } catch (Exception e) {
            // Exceptions are published as ExceptionEvent instead of propagating, so the remaining
            // steps of the tick still run and the schedule keeps going.
            this.eventManager.async(new ExceptionEvent(e));
        }
    }

    private void doRemoveRelations() {
        try {
            if (!this.gateToRelationIdsToRemove.isEmpty()) {
                StepTimeTracker counter = new StepTimeTracker("ElementRelationUpdater relations to remove");

                Map<Long, Set<Long>> gateIdToRelationIds = copy(this.gateToRelationIdsToRemove);

                int total = 0;

                for (Entry<Long, Set<Long>> entry : gateIdToRelationIds.entrySet()) {
                    total += entry.getValue().size();
                }

                this.eventManager
                        .async(LogEvent.trace(this.getClass(), "ElementRelationUpdater relations to remove {}", total));

                // Removal does not call the service or check the gate; the gate id only groups the
                // queued relation ids.
                Map<INode, Collection<INodeRelation>> sourceToRelations = CollectionsUtils.createMultiMap(gateIdToRelationIds.size(), ArrayList.class);

                for (Entry<Long, Set<Long>> entry : gateIdToRelationIds.entrySet()) {
                    for (Long id : entry.getValue()) {
                        // A null type makes the lookup by relation id alone; relations no longer
                        // indexed locally are skipped.
                        INodeRelation relation = this.elementIndexer.getRelation(null, id);

                        if (relation != null) {
                            // Grouping by source node lets each node remove its whole batch in one
                            // call below.
                            sourceToRelations.get(relation.getSource()).add(relation);
                        }
                    }
                }

                sourceToRelations.entrySet().stream()
                        .forEach(e -> e.getKey().adapt(INode.class).removeRelations(e.getValue()));

                this.eventManager.async(LogEvent.trace(this.getClass(), counter.finish()));
            }
        } catch (Exception e) {
            this.eventManager.async(new ExceptionEvent(e));
        }
    }

    private void doUpdateElements() {
        try {
            if (!this.gateToElementIdsToUpdate.isEmpty()) {
                StepTimeTracker counter = new StepTimeTracker("ElementRelationUpdater elements to update");

                Map<Long, Set<Long>> gateoToIds = copy(this.gateToElementIdsToUpdate);

                int total = 0;

                for (Entry<Long, Set<Long>> entry : gateoToIds.entrySet()) {
                    total += entry.getValue().size();
                }

                this.eventManager
                        .async(LogEvent.trace(this.getClass(), "ElementRelationUpdater elements to update {}", total));

                // Nodes from all gates are merged into one set, sized by the total queued ids.
                Set<INode> updatedNodes = new HashSet<>(total);

                for (Entry<Long, Set<Long>> entry : gateoToIds.entrySet()) {
                    INode gate = INodeUtils.findNode(this.gateRepository, GateTypes.GATE, entry.getKey());

                    if (gate != null && gate.getProperty(GatePropertyDescriptors.OPEN)) {
                        Map<Long, INode> result = this.service.getElements(gate, entry.getValue(), this.elementRepository, 1);
                        updatedNodes.addAll(result.values());
                    }
                }

                updatedNodes.stream()
                        .forEach(n -> {
                            // Each fetched node is matched to the locally indexed node by type and
                            // id; fetched nodes with no local counterpart are ignored.
                            INode localNode = this.elementIndexer.getNode(n.getType(), n.getId());
                            if (localNode != null) {
                                // Fetched property values are copied onto the existing local node
                                // instead of replacing it, passing
                                // StatusPropertyDescriptors.CATEGORIES, which the relation update
                                // below does not pass.
                                INodeUtils.updateProperties(localNode, n.getPropertyValues(), true, true,
                                        StatusPropertyDescriptors.CATEGORIES);
                            }
                        });

                this.eventManager.async(LogEvent.trace(this.getClass(), counter.finish()));
            }
        } catch (Exception e) {
            this.eventManager.async(new ExceptionEvent(e));
        }
    }

    private void doUpdateRelations() {
        try {
            if (!this.gateToRelationIdsToUpdate.isEmpty()) {
                StepTimeTracker counter = new StepTimeTracker("ElementRelationUpdater relations to update");

                Map<Long, Set<Long>> gateIdToIds = copy(this.gateToRelationIdsToUpdate);

                int total = gateIdToIds.values().stream().mapToInt(Set::size).sum();
                this.eventManager
                        .async(LogEvent.trace(this.getClass(), "ElementRelationUpdater relations to update {}", total));

                // Relations from all gates and source nodes are flattened into one set, because
                // only their properties are applied.
                Set<INodeRelation> updatedRelations = new HashSet<>(total);

                for (Entry<Long, Set<Long>> entry : gateIdToIds.entrySet()) {
                    INode gate = INodeUtils.findNode(this.gateRepository, GateTypes.GATE, entry.getKey());

                    if (gate != null && gate.getProperty(GatePropertyDescriptors.OPEN)) {
                        Map<INode, Collection<INodeRelation>> wsResult =
                                this.service.getElementRelations(gate, entry.getValue(), this.elementRepository, 1);

                        for (Collection<INodeRelation> c : wsResult.values()) {
                            updatedRelations.addAll(c);
                        }
                    }
                }

                updatedRelations.stream()
                        .forEach(r -> {
                            // As with elements, only relations already indexed locally get
                            // updated; the rest are dropped.
                            INodeRelation localRelation = this.elementIndexer.getRelation(r.getType(), r.getId());
                            if (localRelation != null) {
                                // Unlike the element update, the first flag is false and no extra
                                // descriptor is passed.
                                INodeUtils.updateProperties(localRelation, r.getPropertyValues(), false, true);
                            }
                        });

                this.eventManager.async(LogEvent.trace(this.getClass(), counter.finish()));
            }
        } catch (Exception e) {
            this.eventManager.async(new ExceptionEvent(e));
        }
    }
}
