/*
 * Injectable singleton that ties gate handling to the broker once the client's dependency
 * injection creates it. The constructor builds the authentication and exception handlers from the
 * same services and registers the gate type with the ACL utilities. postConstruct installs two
 * exception filters and subscribes the addon and both handlers to their topics; preDestroy removes
 * the same filters and subscriptions. The addon extends GateSyncEventHandler, so the addon object
 * itself receives the sync events.
 */
package com.dorvevia.studio.map.client.gates;

import com.dorvevia.studio.client.acl.ACLUtils;
import com.dorvevia.studio.client.events.BrokerEventManager;
import com.dorvevia.studio.client.events.auth.AuthenticationEventHandler;
import com.dorvevia.studio.client.events.exception.ExceptionEvent;
import com.dorvevia.studio.client.events.exception.ExceptionEventHandler;
import com.dorvevia.studio.client.events.log.LogEvent;
import com.dorvevia.studio.map.client.gates.model.ContextWebService;
import com.dorvevia.studio.map.client.gates.model.GateRepository;
import com.dorvevia.studio.map.client.gates.model.GateTypes;
import com.dorvevia.studio.map.client.gates.model.GateWebService;

import javax.annotation.PostConstruct;
import javax.annotation.PreDestroy;
import javax.inject.Inject;
import javax.inject.Singleton;

import org.eclipse.e4.core.contexts.IEclipseContext;
import org.eclipse.e4.core.di.annotations.Creatable;

/**
 * Gates add-on.
 *
 */
@SuppressWarnings("restriction")
@Creatable
@Singleton
public class GateAddon extends GateSyncEventHandler {

    /**
     * Prefix of the error raised when no context exists for a session.
     */
    protected final static String CONTEXT_NOT_FOUND_FOR_SESSION = "Context not found for session :";

    /**
     * Prefix of the error raised when gates cannot be deleted.
     */
    protected final static String CANNOT_DELETE_GATE = "Cannot delete the gates ";

    /**
     * The exception event handler.
     */
    private final ExceptionEventHandler exceptionEventHandler;

    /**
     * The Authentication event handler.
     */
    private final AuthenticationEventHandler authenticationEventHandler;

    /**
     * Constructor.
     *
     * @param gateWebService    the gate WebService instance
     * @param contextWebService the context WebService instance
     * @param eventManager      the Broker event manager
     * @param gateRepository    the gate repository
     * @param context           the Eclipse context
     * @param aclUtils          the ACL utils
     */
    @Inject
    public GateAddon(
            final GateWebService gateWebService,
            final ContextWebService contextWebService,
            final BrokerEventManager eventManager,
            final GateRepository gateRepository,
            final IEclipseContext context,
            final ACLUtils aclUtils
    ) {
        // The superclass keeps these services and uses them when this same object handles sync
        // events.
        super(gateWebService, contextWebService, gateRepository, context);
        // Both handlers are kept in final fields so that preDestroy can unsubscribe the exact
        // instances that postConstruct subscribed.
        this.authenticationEventHandler = new GateAuthenticationEventHandler(
            gateWebService, contextWebService, gateRepository, context
        );
        this.exceptionEventHandler = new GateExceptionEventHandler(
            gateRepository, gateWebService, contextWebService, eventManager
        );
        aclUtils.register(GateTypes.GATE);
    }

    @PostConstruct
    public void postConstruct(
        final BrokerEventManager eventManager
    ) {
        // The filters are built from the same two constants that GateExceptionEventHandler
        // searches for in exception text. Changing a constant therefore changes both the filter
        // and the match.
        eventManager.sync(ExceptionEvent.addFilter(GateAddon.CANNOT_DELETE_GATE));
        eventManager.sync(ExceptionEvent.addFilter(GateAddon.CONTEXT_NOT_FOUND_FOR_SESSION));
        // The addon subscribes itself here because its sync handling is inherited from
        // GateSyncEventHandler.
        eventManager.subscribe("studio/sync", true, this);
        eventManager.subscribe("studio/exceptions", true, this.exceptionEventHandler);
        eventManager.subscribe("studio/authentication", false, this.authenticationEventHandler);
        eventManager.async(LogEvent.trace(this.getClass(), "Gate addon loaded"));
    }

    @PreDestroy
    public void preDestroy(
        final BrokerEventManager eventManager
    ) {
        // Mirrors postConstruct step for step: the same two filters are removed and the same three
        // subscribers are detached before the trace log.
        eventManager.sync(ExceptionEvent.removeFilter(GateAddon.CANNOT_DELETE_GATE));
        eventManager.sync(ExceptionEvent.removeFilter(GateAddon.CONTEXT_NOT_FOUND_FOR_SESSION));
        eventManager.unsubscribe(this);
        eventManager.unsubscribe(this.exceptionEventHandler);
        eventManager.unsubscribe(this.authenticationEventHandler);
        eventManager.async(LogEvent.trace(this.getClass(), "Gate addon destroyed"));
    }
}
