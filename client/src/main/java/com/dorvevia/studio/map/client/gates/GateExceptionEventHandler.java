/*
 * Turns two kinds of backend failure, recognised by searching the exception text, into user-facing
 * reactions. handleEvent takes the text of the cause, or of the exception itself when there is no
 * cause, and dispatches by the prefixes defined in GateAddon. A missing-context error posts an
 * error popup only when an open gate in the repository carries the reported context id. A
 * cannot-delete error reads gate ids and a label from bracketed groups and asks the user to
 * confirm. It then force-closes each gate through the context service and removes the gates
 * remotely and then locally.
 */
package com.dorvevia.studio.map.client.gates;

import com.dorvevia.studio.client.commons.jface.dialogs.MessageDialogUtils;
import com.dorvevia.studio.client.events.BrokerEventManager;
import com.dorvevia.studio.client.events.exception.ExceptionEvent;
import com.dorvevia.studio.client.events.exception.ExceptionEventHandler;
import com.dorvevia.studio.client.events.popup.PopUpEvent;
import com.dorvevia.studio.client.model.node.INode;
import com.dorvevia.studio.client.model.node.INodeUtils;
import com.dorvevia.studio.client.model.property.PropertyDescriptors;
import com.dorvevia.studio.client.model.relation.INodeRelation;
import com.dorvevia.studio.client.model.repository.IRepository;
import com.dorvevia.studio.client.utils.CollectionsUtils;
import com.dorvevia.studio.map.client.gates.messages.GateMessages;
import com.dorvevia.studio.map.client.gates.model.ContextWebService;
import com.dorvevia.studio.map.client.gates.model.GatePropertyDescriptors;
import com.dorvevia.studio.map.client.gates.model.GateWebService;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Map;

import org.eclipse.osgi.util.NLS;

/**
 * Gate exception event handler.
 *
 */
public class GateExceptionEventHandler extends ExceptionEventHandler {

    /**
     * Remove everything up to and including the given prefix.
     *
     * @param message        message
     * @param classException prefix to remove
     * @return the trimmed remainder of the message
     */
    private static String removePrefix(final String message, final String classException) {
        // Cuts the message after the first occurrence of the prefix and trims the rest. For
        // example, "… contextId= 42 " with prefix "contextId=" gives "42".
        return message.substring(message.indexOf(classException) + classException.length()).trim();
    }

    /**
     * The gate web-service.
     */
    private final GateWebService service;

    /**
     * The context web-service.
     */
    private final ContextWebService contextService;

    /**
     * The node repository.
     */
    private final IRepository repository;

    /**
     * The Broker event manager.
     */
    private final BrokerEventManager eventManager;

    /**
     * Constructor.
     *
     * @param repository     the node repository instance
     * @param service        the node WebService instance
     * @param contextService the context web-service
     * @param eventManager   the Broker event manager
     */
    public GateExceptionEventHandler(
            final IRepository repository,
            final GateWebService service,
            final ContextWebService contextService,
            final BrokerEventManager eventManager
    ) {
        this.service = service;
        this.repository = repository;
        this.eventManager = eventManager;
        this.contextService = contextService;
    }

    @Override
    public void handleEvent(final ExceptionEvent event) {
        final String messageFilter;
        final Throwable exception = event.getException();
        if (exception == null) {
            return;
        }
        // When a cause exists, only the cause's text is searched, so a prefix that appears only in
        // the outer exception is not matched.
        messageFilter = exception.getCause() != null ? exception.getCause().toString() : exception.toString();

        // The two checks are independent ifs, so text containing both prefixes runs both handlers
        // in this order.
        if (messageFilter.contains(GateAddon.CONTEXT_NOT_FOUND_FOR_SESSION)) {
            this.handleContextIdError(messageFilter);
        }
        if (messageFilter.contains(GateAddon.CANNOT_DELETE_GATE)) {
            this.handleDeleteGate(messageFilter);
        }
    }

    /**
     * Handle the "Context not found for session" string in exceptionEvent.
     *
     * @param message exception message sent by the backend
     */
    private void handleContextIdError(final String message) {
        // The context id is the trimmed text after "contextId=". It is compared with equals
        // against each gate's CONTEXT_ID property.
        final String contextId = GateExceptionEventHandler.removePrefix(message, "contextId=");

        for (final INodeRelation relation : this.repository.getRelations()) {
            final INode gate = relation.getTarget();

            // Stops at the first open gate with that context id, so at most one popup is posted
            // per event; if no open gate matches, nothing is shown.
            if (gate.getProperty(GatePropertyDescriptors.OPEN)
                    && contextId.equals(gate.getProperty(PropertyDescriptors.CONTEXT_ID))) {
                this.eventManager.async(new PopUpEvent().setTexts("Error", message));
                return;
            }
        }
    }

    /**
     * Handle the "Cannot delete the gates" string in exceptionEvent.
     *
     * @param message exception message sent by the backend
     */
    private void handleDeleteGate(final String message) {
        final String stripedString = GateExceptionEventHandler.removePrefix(message, GateAddon.CANNOT_DELETE_GATE);
        final Collection<Long> ids = new ArrayList<>();
        final StringBuilder gateNames = new StringBuilder();
        // The ids come from the first bracketed group and the label from the last one. For
        // example, "… [12, 15] in [Main]" gives ids "12, 15" and label "Main"; with only one
        // group, both read the same text.
        final String idsString = stripedString.substring(stripedString.indexOf("[") + 1, stripedString.indexOf("]"));
        final String label = stripedString.substring(stripedString.lastIndexOf("[") + 1, stripedString.lastIndexOf("]"));
        for (final String idString : idsString.split(",")) {
            // Each id is trimmed before parsing, so "12, 15" yields 12 and 15. Names are collected
            // from the local repository in that same order.
            final Long id = Long.valueOf(idString.trim());
            gateNames.append(INodeUtils.findNode(this.repository, null, id).getLabel());
            gateNames.append(",");
            ids.add(id);
        }
        // Removes the comma appended after the last name, turning "A,B," into "A,B". The loop has
        // run at least once before reaching this line.
        gateNames.deleteCharAt(gateNames.length() - 1);

        // Picks the plural message when there is more than one id. NLS.bind fills the first
        // placeholder with the joined names and the second with the label.
        final String messageFilter = ids.size() > 1 ? GateMessages.confirmDeleteOpenGates : GateMessages.confirmDeleteOpenGate;

        // The confirmation blocks until the user answers; declining leaves every gate open and in
        // place.
        if (!ids.isEmpty()
                && MessageDialogUtils.openConfirm(
                NLS.bind(messageFilter, gateNames, label)
        )
        ) {
            final Collection<INodeRelation> relations = new ArrayList<>(ids.size());
            // Relations are grouped by source node for the remote remove call, while the flat list
            // is kept for the local removal afterwards.
            final Map<INode, Collection<INodeRelation>> groupedRelations = CollectionsUtils.createMultiMap(ids.size(), ArrayList.class);

            // Force the gates to close.
            for (final Long id : ids) {
                // If one gate fails, the failure is published as a new exception event and the
                // loop continues. Because the relation is added only after forceCloseGate
                // succeeds, that gate is left out of both collections and is not deleted.
                try {
                    this.contextService.forceCloseGate(id);
                    final INodeRelation relation = INodeUtils.findRelationForTarget(this.repository, null, id);
                    groupedRelations.get(relation.getSource()).add(relation);
                    relations.add(relation);
                } catch (Exception e) {
                    eventManager.async(new ExceptionEvent(e));
                }
            }
            // Remotely delete the gates.
            if (this.service.remove(groupedRelations)) {
                // Local relations are removed only when the remote remove reports success;
                // otherwise the repository keeps them.
                this.repository.removeRelations(relations);
            }
        }
    }
}
