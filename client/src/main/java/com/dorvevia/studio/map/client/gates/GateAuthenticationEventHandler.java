/*
 * Keeps the gate repository in step with the user's session. On login, every gate relation is
 * fetched from the gate web service and added to the repository. A requested or forced logout
 * selects the relations whose target gate has the OPEN property set, then runs CloseGateAction.
 * Logout clears the selection and removes every relation. The repository and Eclipse context are
 * the same ones the creating addon was given.
 */
package com.dorvevia.studio.map.client.gates;

import com.dorvevia.studio.client.events.auth.AuthenticationEventHandler;
import com.dorvevia.studio.client.model.node.INode;
import com.dorvevia.studio.client.model.relation.INodeRelation;
import com.dorvevia.studio.client.model.repository.IRepository;
import com.dorvevia.studio.map.client.gates.model.ContextWebService;
import com.dorvevia.studio.map.client.gates.model.GatePropertyDescriptors;
import com.dorvevia.studio.map.client.gates.model.GateRepository;
import com.dorvevia.studio.map.client.gates.model.GateTypes;
import com.dorvevia.studio.map.client.gates.model.GateWebService;
import com.dorvevia.studio.map.client.gates.ui.CloseGateAction;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;

import org.eclipse.e4.core.contexts.IEclipseContext;

/**
 * Gate authentication event handler.
 *
 */
public class GateAuthenticationEventHandler extends AuthenticationEventHandler {

    /**
     * The gate web-service.
     */
    private final GateWebService gateService;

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
    private final IEclipseContext context;

    /**
     * Constructor.
     *
     * @param gateWebService    the gate WebService instance
     * @param contextWebService the context WebService instance
     * @param gateRepository    the gate repository
     * @param context           the Eclipse context
     */
    public GateAuthenticationEventHandler(
            final GateWebService gateWebService,
            final ContextWebService contextWebService,
            final GateRepository gateRepository,
            final IEclipseContext context
    ) {
        this.context = context;
        this.gateService = gateWebService;
        this.repository = gateRepository;
        this.contextService = contextWebService;
    }

    @Override
    protected void forcedLogout() {
        // A forced logout takes the same path as a requested one, so open gates are closed in both
        // cases.
        this.requestLogout();
    }

    @Override
    protected void loggedIn() {
        this.loadGateRepository();
    }

    @Override
    protected void loggedOut() {
        this.clearGateRepository();
    }

    @Override
    protected void requestLogout() {
        this.closeOpenedGates();
    }

    /**
     * Clear the gate repository.
     */
    private void clearGateRepository() {
        // The selection is cleared first so it does not keep pointing at relations that the next
        // step removes.
        this.repository.setSelection(this, null);
        // Passes the repository's whole relation collection, so every gate relation is dropped.
        this.repository.removeRelations(this.repository.getRelations());
    }

    /**
     * Close the opened gates.
     */
    private void closeOpenedGates() {
        // Get the opened gates.
        final Collection<INodeRelation> relations = new ArrayList<>();
        // Collects only relations whose target gate has the OPEN property set. If no gate is open,
        // the selection becomes empty and the close action still runs.
        for (final INodeRelation relation : this.repository.getRelations()) {
            final INode gate = relation.getTarget();
            if (gate.getProperty(GatePropertyDescriptors.OPEN)) {
                relations.add(relation);
            }
        }

        // Close the opened gate.
        this.repository.setSelection(GateAddon.class, relations);
        // The action receives the repository whose selection was just set to the open gate
        // relations, which is why the selection is set immediately before this call.
        new CloseGateAction(this.repository, this.context, this.contextService).run();
    }

    /**
     * Load the gate repository.
     */
    private void loadGateRepository() {
        // Fetches all gate-type elements in a single call. The result is added as is, with no
        // check for relations already present.
        final Collection<INodeRelation> gateRelations = this.gateService.getElementsByTypes(
                Arrays.asList(GateTypes.GATE)
        );
        this.repository.addRelations(gateRelations);
    }
}
