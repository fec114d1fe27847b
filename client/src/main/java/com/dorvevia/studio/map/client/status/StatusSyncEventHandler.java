/*
 * Turns status sync events into refresh requests for the StatusUpdater. handleEvent maps the ids
 * of an UPDATE event to nodes through the repository's IIndexer and queues them. A marker id
 * instead triggers refreshAllStatuses, which walks the repository tree along the configured
 * relation types and queues every node found. A static running flag and the scheduled future
 * together keep two full refreshes from overlapping.
 */
package com.dorvevia.studio.map.client.status;

import com.dorvevia.studio.client.commons.Scheduler;
import com.dorvevia.studio.client.events.BrokerEventManager;
import com.dorvevia.studio.client.events.popup.PopUpEvent;
import com.dorvevia.studio.client.events.sync.SyncEvent;
import com.dorvevia.studio.client.events.sync.SyncEventHandler;
import com.dorvevia.studio.client.model.decoration.IIndexer;
import com.dorvevia.studio.client.model.node.INode;
import com.dorvevia.studio.client.model.object.TypeDescriptor;
import com.dorvevia.studio.client.model.relation.INodeRelation;
import com.dorvevia.studio.client.model.repository.IRepository;
import com.dorvevia.studio.map.client.status.message.StatusMessages;
import com.dorvevia.studio.map.client.status.model.StatusTypes;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Optional;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import org.eclipse.core.runtime.Assert;

/**
 * This class receives status synchronization events to update the map with real time data.
 */
public class StatusSyncEventHandler extends SyncEventHandler {

    /**
     * Static, so a full refresh started by one handler also blocks requests arriving at any other
     * instance; reads and writes go through the synchronized accessors below.
     */
    private static volatile boolean IS_RUNNING = false;

    private static synchronized boolean isRunning() {
        return IS_RUNNING;
    }

    private static synchronized void setRunning(boolean running) {
        IS_RUNNING = running;
    }

    private final BrokerEventManager eventManager;
    private final IRepository repository;
    private final Scheduler scheduler;
    private final StatusUpdater updater;
    private final TypeDescriptor[] types;
    private final IIndexer indexer;
    private ScheduledFuture<?> future;

    /**
     * Builds a synchronization event handler with a filter.
     *
     * @param eventManager The event manager used to post pop-ups.
     * @param repository   The repository.
     * @param updater      The status updater.
     * @param scheduler    The scheduler.
     * @param types        The types of updatable components.
     */
    public StatusSyncEventHandler(
            BrokerEventManager eventManager,
            IRepository repository,
            StatusUpdater updater,
            Scheduler scheduler,
            TypeDescriptor... types) {
        super(Arrays.asList(StatusTypes.STATUS.getId()));
        Assert.isNotNull(repository);
        this.eventManager = eventManager;
        this.repository = repository;
        this.scheduler = scheduler;
        this.indexer = repository.adapt(IIndexer.class);
        this.updater = updater;
        this.types = types;
    }

    public void handleEvent(SyncEvent event) {
        // Other actions are ignored. Only the first data item is checked for the refresh marker,
        // so an event carrying the marker in a later item is treated as an ordinary id list.
        if (event.getAction() == SyncEvent.SyncAction.UPDATE) {
            final Optional<SyncEvent.SyncData> first = event.getData().stream().findFirst();
            if (!first.isPresent()) return;
            // an id of Long.MAX_VALUE requests a refresh of every status
            if (first.get().getId().longValue() == Long.MAX_VALUE) {
                refreshAllStatuses();
                return;
            }
            final Collection<INode> nodesToUpdate = new ArrayList<>();
            for (final SyncEvent.SyncData data : event.getData()) {
                // Ids with no indexed node are skipped, so an event whose ids are all unknown ends
                // in an empty addAll call.
                final INode indexedNode = indexer.getNode(null, data.getId());
                if (indexedNode != null) nodesToUpdate.add(indexedNode);
            }
            updater.addAll(nodesToUpdate);
        }
    }

    /**
     * Depth-first: every relation target is added before its own children, and a node reachable by
     * more than one path is added once per path; the updater later keys nodes by id, so such
     * duplicates collapse there.
     */
    private void findChildren(INode currentNode, Collection<INode> foundChildren) {
        for (final INodeRelation relation : currentNode.getRelations(types)) {
            final INode child = relation.getTarget();
            foundChildren.add(child);
            findChildren(child, foundChildren);
        }
    }

    private synchronized void refreshAllStatuses() {
        final PopUpEvent pe = new PopUpEvent();
        // A refresh is refused, with an error pop-up, while the flag is set or the last scheduled
        // task has not finished.
        if (isRunning() || (future != null && !future.isDone())) {
            pe.setTexts(StatusMessages.updateStatusTitle, StatusMessages.updateStatusError);
            pe.setImagePath("platform:/plugin/com.dorvevia.studio.client.events/img/error.png");
            eventManager.async(pe);
            return;
        }
        pe.setTexts(StatusMessages.updateStatusTitle, StatusMessages.updateStatusMessage);
        pe.setImagePath("platform:/plugin/com.dorvevia.studio.map.client.status/icons/refresh.png");
        eventManager.async(pe);
        // The task runs at once and again after 10 seconds. Trace: the first run sets the flag and
        // queues the whole repository; the second finds the flag set, clears it and cancels
        // itself. So each accepted refresh queues the tree once and blocks further requests for
        // about 10 seconds.
        future =
                scheduler.scheduleAtFixedRate(
                        () -> {
                            if (isRunning()) {
                                setRunning(false);
                                // future is assigned only after scheduleAtFixedRate returns; by
                                // this second run, 10 seconds later, it holds this task.
                                future.cancel(false);
                                return;
                            }
                            setRunning(true);
                            updateWholeRepository();
                        },
                        0,
                        10,
                        TimeUnit.SECONDS);
    }

    private void updateWholeRepository() {
        final Collection<INode> nodesToUpdate = new ArrayList<>();
        findChildren(repository, nodesToUpdate);
        updater.addAll(nodesToUpdate);
    }

}
