/*
 * Applies gate changes that arrive in sync events to the local gate repository. handleEvent
 * collects the ids in the event and acts by type: on create it fetches new relations and attaches
 * them, on update it copies fetched property values onto existing nodes, and on remove it closes
 * and detaches the gates. Any id of -1 switches to applyFullDelta, which fetches every gate and
 * reconciles the whole repository against that list. Closing always goes through the repository
 * selection and CloseGateAction before the relation is detached from its source.
 */
package com.dorvevia.studio.map.client.gates;

import com.dorvevia.studio.client.events.sync.SyncEvent;
import com.dorvevia.studio.client.events.sync.SyncEventHandler;
import com.dorvevia.studio.client.model.IWebService;
import com.dorvevia.studio.client.model.node.INode;
import com.dorvevia.studio.client.model.node.INodeUtils;
import com.dorvevia.studio.client.model.relation.INodeRelation;
import com.dorvevia.studio.client.model.repository.IRepository;
import com.dorvevia.studio.map.client.gates.model.ContextWebService;
import com.dorvevia.studio.map.client.gates.model.GateRepository;
import com.dorvevia.studio.map.client.gates.model.GateTypes;
import com.dorvevia.studio.map.client.gates.model.GateWebService;
import com.dorvevia.studio.map.client.gates.ui.CloseGateAction;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import org.eclipse.e4.core.contexts.IEclipseContext;

/**
 * Gate synchronization event handler.
 *
 */
public class GateSyncEventHandler extends SyncEventHandler {

    /**
     * The gate web-service.
     */
    private final IWebService service;

    /**
     * The context web-service.
     */
    private final ContextWebService contextService;

    /**
     * The node repository.
     */
    private final IRepository repository;

    /**
     * The Eclipse context.
     */
    private final IEclipseContext eclipseContext;

    /**
     * Constructor.
     *
     * @param gateWebService    the node WebService instance
     * @param contextWebService the context WebService instance
     * @param gateRepository    the gate repository
     * @param context           the Eclipse context
     */
    public GateSyncEventHandler(
            final GateWebService gateWebService,
            final ContextWebService contextWebService,
            final GateRepository gateRepository,
            final IEclipseContext context
    ) {
        // The gate type id is passed to SyncEventHandler; how it uses this list to pick events is
        // decided there.
        super(Arrays.asList(GateTypes.GATE.getId()));

        this.contextService = contextWebService;
        this.repository = gateRepository;
        this.eclipseContext = context;
        this.service = gateWebService;
    }

    @Override
    public void handleEvent(final SyncEvent event) {
        final Collection<SyncEvent.SyncData> datas = event.getData();
        final List<Long> ids = new ArrayList<>(datas.size());

        for (final SyncEvent.SyncData data : datas) {
            // An id of -1 requests a full resynchronization.
            if (data.getId() == -1) {
                // A -1 anywhere in the data discards the ids collected so far, runs one full
                // resynchronization and returns.
                this.applyFullDelta(event);
                return;
            } else {
                ids.add(data.getId());
            }
        }

        if (event.getAction() == SyncEvent.SyncAction.CREATE) {
            final Collection<INodeRelation> relations = this.service.getElementsByIds(ids);
            // New relations are attached to their own source node rather than through
            // repository.addRelations.
            relations.forEach(r -> r.getSource().addRelation(r));
        } else if (event.getAction() == SyncEvent.SyncAction.UPDATE) {
            final Collection<INodeRelation> relations = this.service.getRelationsByIds(ids);
            for (final INodeRelation relation : relations) {
                // Looks up the local node with the fetched target's type and id, so the existing
                // object is updated in place rather than replaced.
                final INode current = INodeUtils.findNode(
                        this.repository, relation.getTarget().getType(), relation.getTarget().getId()
                );

                // Update the values.
                INodeUtils.updateProperties(current, relation.getTarget().getPropertyValues(), true, true);
            }
        } else if (event.getAction() == SyncEvent.SyncAction.REMOVE) {
            for (final Long id : ids) {
                // Relations not found locally are skipped, so removing a gate that is not in the
                // repository does nothing.
                final INodeRelation relation = INodeUtils.findRelationForTarget(this.repository, GateTypes.GATE, id);
                if (relation != null) {
                    this.closeAndRemoveGate(relation);
                }
            }
        }
    }

    private void applyFullDelta(final SyncEvent event) {
        // All gate relations are fetched first, whatever the action. On REMOVE they serve only as
        // the reference list that local relations are checked against.
        final Collection<INodeRelation> remoteRelations = this.service.getElementsByTypes(Arrays.asList(GateTypes.GATE));

        // On create or update, known gates are updated in place and only unknown ones are added,
        // all in one addRelations call. On remove, local gate relations that
        // remoteRelations.contains does not find, by the relations' equals, are closed and
        // detached.
        if (event.getAction() == SyncEvent.SyncAction.CREATE || event.getAction() == SyncEvent.SyncAction.UPDATE) {
            final Collection<INodeRelation> relations = new ArrayList<>(remoteRelations.size());

            for (final INodeRelation relation : remoteRelations) {
                final INode toUpdate = INodeUtils.findNode(this.repository, GateTypes.GATE, relation.getTarget().getId());

                // Existing node.
                if (toUpdate != null) {
                    INodeUtils.updateProperties(toUpdate, relation.getTarget().getPropertyValues(), false, true);
                } else {
                    // New node.
                    relations.add(relation);
                }
            }
            this.repository.addRelations(relations);
        } else if (event.getAction() == SyncEvent.SyncAction.REMOVE) {
            // Remove only missing nodes.
            this.repository.getRelations(GateTypes.GATE).stream()
                    .filter(r -> !remoteRelations.contains(r))
                    .forEach(this::closeAndRemoveGate);
        }
    }

    /**
     * Close and remove a gate.
     *
     * @param relation relation between the account and the gate
     */
    private void closeAndRemoveGate(final INodeRelation relation) {
        // Close the gate.
        this.repository.setSelection(this, Arrays.asList(relation));
        // The close action receives the repository with its selection set to just this relation.
        // The relation is detached from its source only after the close has run.
        new CloseGateAction(this.repository, this.eclipseContext, this.contextService).run();

        // Remove it.
        relation.getSource().removeRelation(relation);
    }
}
