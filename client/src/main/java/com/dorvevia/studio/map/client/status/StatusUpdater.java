/*
 * Collects nodes that need fresh statuses, grouped by context id, then periodically fetches those
 * statuses and writes them back onto the nodes. addAll stores nodes only while activated; loggedIn
 * starts a repeating task every Configuration.SYNC_DELAY milliseconds that drains the pending map,
 * asks StatusWebService for each context's ids and applies each result through apply. loggedOut
 * and doQuit stop the task, and loggedOut also discards pending nodes, so nothing is fetched until
 * the next login.
 */
package com.dorvevia.studio.map.client.status;

import com.dorvevia.studio.client.commons.CommonUtils;
import com.dorvevia.studio.client.commons.Configuration;
import com.dorvevia.studio.client.commons.Scheduler;
import com.dorvevia.studio.client.events.BrokerEventManager;
import com.dorvevia.studio.client.events.auth.AuthenticationEventHandler;
import com.dorvevia.studio.client.events.log.LogEvent;
import com.dorvevia.studio.client.model.node.INode;
import com.dorvevia.studio.client.model.node.NodeFactories;
import com.dorvevia.studio.client.model.object.TypeDescriptor;
import com.dorvevia.studio.client.model.properties.PropertyValue;
import com.dorvevia.studio.client.model.property.PropertyDescriptors;
import com.dorvevia.studio.client.model.relation.INodeRelation;
import com.dorvevia.studio.client.model.relation.NodeRelationFactories;
import com.dorvevia.studio.client.model.repository.IRepository;
import com.dorvevia.studio.map.client.status.model.StatusPropertyDescriptors;
import com.dorvevia.studio.map.client.status.model.StatusRepositoryDecorator;
import com.dorvevia.studio.map.client.status.model.StatusTypes;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import javax.annotation.PreDestroy;
import javax.inject.Inject;
import javax.inject.Singleton;

import org.eclipse.e4.core.di.annotations.Creatable;

/**
 * This class updates the statuses of all registered components at regular interval.
 */
@Creatable
@Singleton
public class StatusUpdater extends AuthenticationEventHandler {

    /**
     * Writes one fetched status onto a node: own and inherited status nodes are created with the
     * node's scope as SCOPE property and appended to holder.props, which are then added to the
     * node. Metric and downtime relations are replaced, not merged: the old ones are removed
     * first, and a holder with null or empty lists leaves the node with none of that kind.
     */
    private static void apply(INode node, StatusWebService.StatusHolder holder, IRepository repository) {
        final INode scope = CommonUtils.getScope(node);
        final Collection<PropertyValue> properties = Arrays.asList(new PropertyValue(PropertyDescriptors.SCOPE, scope));
        final INode ownStatus =
                NodeFactories.INSTANCE.create(StatusTypes.STATUS, holder.ownStatus, properties, repository);
        final INode inhStatus =
                NodeFactories.INSTANCE.create(StatusTypes.STATUS, holder.inhStatus, properties, repository);
        holder.props.add(new PropertyValue(StatusPropertyDescriptors.STATUS_OWN, ownStatus));
        holder.props.add(new PropertyValue(StatusPropertyDescriptors.STATUS_INH, inhStatus));
        node.addPropertyValues(holder.props);

        // Replace metric and downtime relations
        node.removeRelations(node.getRelations(new TypeDescriptor[]{StatusTypes.METRIC, StatusTypes.DOWNTIME}));
        final Collection<INodeRelation> relations = new ArrayList<>();
        if (holder.metrics != null && !holder.metrics.isEmpty()) {
            for (final INode child : holder.metrics) {
                // The relation id is the child's id, with the updated node as source and the child
                // as target.
                relations.add(NodeRelationFactories.INSTANCE.create(StatusTypes.METRIC, child.getId(), node, child));
            }
        }
        if (holder.downtimes != null && !holder.downtimes.isEmpty()) {
            for (final INode child : holder.downtimes) {
                relations.add(NodeRelationFactories.INSTANCE.create(StatusTypes.DOWNTIME, child.getId(), node, child));
            }
        }
        node.addRelations(relations);
    }

    /**
     * Pending nodes: context id, then node id, then node. The outer map is guarded by
     * synchronizing on itself; the inner maps are concurrent.
     */
    private final Map<String, Map<Long, INode>> nodesByContext = new HashMap<>(4);
    private final BrokerEventManager eventManager;
    private final StatusWebService service;
    private final StatusRepositoryDecorator repository;
    /**
     * Checked by addAll, so nodes offered before login or after logout are dropped rather than
     * queued.
     */
    private boolean activated = false;

    private final Scheduler scheduler;

    private ScheduledFuture<?> future;

    private final Runnable runnable;

    /**
     * Builds the updater and subscribes it to authentication events.
     *
     * @param service      The service.
     * @param repository   The repository.
     * @param eventManager The event manager.
     * @param scheduler    The scheduler.
     */
    @Inject
    public StatusUpdater(
            StatusWebService service,
            StatusRepositoryDecorator repository,
            BrokerEventManager eventManager,
            Scheduler scheduler) {
        super();
        this.service = service;
        this.repository = repository;
        this.eventManager = eventManager;
        this.scheduler = scheduler;
        this.eventManager.subscribe("studio/authentication", true, this);
        // The same Runnable is reused by every login's schedule.
        this.runnable = () -> updateStatus();
    }

    public void addAll(Collection<INode> nodes) {
        if (!activated) return;
        for (final INode node : nodes) {
            if (node == null) continue;
            store(node);
        }
    }

    @PreDestroy
    public void preDestroy() {
        loggedOut();
        eventManager.unsubscribe(this);
    }

    @Override
    protected void doQuit() {
        activated = false;
        // Cancelling with false lets a run already in progress finish.
        if (future != null) future.cancel(false);
    }

    @Override
    protected void loggedIn() {
        future =
                scheduler.scheduleAtFixedRate(
                        this.runnable, 0, Configuration.SYNC_DELAY, TimeUnit.MILLISECONDS);
        activated = true;
    }

    @Override
    protected void loggedOut() {
        activated = false;
        if (future != null) future.cancel(false);
        synchronized (nodesByContext) {
            nodesByContext.clear();
        }
    }

    /**
     * A node stored again with the same id in the same context replaces the earlier entry, so each
     * id is fetched once per cycle.
     */
    private void store(INode node) {
        final String contextId = node.getProperty(PropertyDescriptors.CONTEXT_ID);
        synchronized (nodesByContext) {
            Map<Long, INode> contextNodes = nodesByContext.get(contextId);
            if (contextNodes == null) {
                contextNodes = new ConcurrentHashMap<>(32);
                nodesByContext.put(contextId, contextNodes);
            }
            contextNodes.put(node.getId(), node.adapt(INode.class));
        }
    }

    private void updateStatus() {
        try {
            final Map<String, Map<Long, INode>> pending;
            synchronized (nodesByContext) {
                // Copying and clearing under the lock gives this run a fixed batch, while nodes
                // stored during the web calls collect for the next run.
                pending = new HashMap<>(nodesByContext);
                nodesByContext.clear();
            }
            if (pending.isEmpty()) return;
            final Map<String, Map<Long, StatusWebService.StatusHolder>> statusForContext = new HashMap<>(4);
            for (final Map.Entry<String, Map<Long, INode>> contextEntry : pending.entrySet()) {
                final Set<Long> ids = contextEntry.getValue().keySet();
                // One web call per context with all its ids; for example, pending ids 5 and 7 in
                // context A and 5 in context B give calls for (A, [5, 7]) and (B, [5]).
                final Map<Long, StatusWebService.StatusHolder> statuses =
                        service.getStatus(contextEntry.getKey(), new ArrayList<>(ids));
                statusForContext.put(contextEntry.getKey(), statuses);
            }
            for (final Map.Entry<String, Map<Long, StatusWebService.StatusHolder>> statusForContextEntry :
                    statusForContext.entrySet()) {
                final String context = statusForContextEntry.getKey();
                final Map<Long, INode> nodesForContext = pending.get(context);
                if (nodesForContext == null) continue;
                for (final Map.Entry<Long, StatusWebService.StatusHolder> statusForIdEntry :
                        statusForContextEntry.getValue().entrySet()) {
                    final Long key = statusForIdEntry.getKey();
                    final INode node = nodesForContext.get(key);
                    // Returned ids with no pending node are ignored.
                    if (node != null) apply(node, statusForIdEntry.getValue(), repository);
                }
            }
        } catch (Exception e) {
            // A failure is only logged; the batch was already removed from nodesByContext, so its
            // nodes are not fetched again until they are added anew, and results applied before
            // the failure remain on their nodes.
            eventManager.async(LogEvent.error(StatusUpdater.class, "Error while updating status", e));
        }
    }
}
