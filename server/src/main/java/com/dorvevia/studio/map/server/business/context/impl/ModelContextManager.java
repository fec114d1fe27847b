/*
 * Coordinates the context lifecycle for studio sessions on top of the factory and the holder. At
 * startup internalPostConstruct creates a non-removable global session with an admin user and
 * stores a global context under the id "GLOBAL"; each connecting session is then linked to that
 * context. A model context is either found by model and user and shared with the new session, or
 * created with a random UUID id. Closing unlinks one session and destroys the context once no
 * session remains or when forced, and removing a session closes every context it was linked to.
 */
package com.dorvevia.studio.map.server.business.context.impl;

import com.dorvevia.studio.map.server.AComponent;
import com.dorvevia.studio.map.server.business.context.exception.ContextException;
import com.dorvevia.studio.map.server.business.context.factory.ModelContextFactory;
import com.dorvevia.studio.map.server.business.context.model.ModelContext;
import com.dorvevia.studio.map.server.model.Model;
import com.dorvevia.studio.map.server.model.centreon.User;
import com.dorvevia.studio.map.server.model.transaction.Transaction;
import com.dorvevia.studio.map.server.session.StudioSession;
import com.dorvevia.studio.map.server.session.StudioSessionHolder;

import java.util.Collection;
import java.util.UUID;

import org.springframework.beans.factory.annotation.Autowired;

public class ModelContextManager extends AComponent {

    public static final String GLOBAL_CONTEXT_ID = "GLOBAL";

    private StudioSession globalSession;

    @Autowired
    private ModelContextFactory contextFactory;

    @Autowired
    private ModelContextHolder contextHolder;

    @Autowired
    private StudioSessionHolder sessionHolder;

    /**
     * A lookup failure is only logged, so the session still connects without the global link.
     */
    public void connectUser(StudioSession session) {
        try {
            ModelContext globalContext = getContext(GLOBAL_CONTEXT_ID, globalSession);
            contextHolder.storeContext(globalContext, session);
            logger.debug("Added session to global context {}", session);
        } catch (ContextException e) {
            logger.error("Error while adding session to global context.", e);
        }
    }

    public ModelContext getContext(String contextId, StudioSession session) throws ContextException {
        if (contextId == null) {
            // A null id always means the global context, checked against the global session's
            // token, so the caller's session is not consulted.
            return contextHolder.getContext(GLOBAL_CONTEXT_ID, globalSession.getToken());
        }
        return contextHolder.getContext(contextId, session.getToken());
    }

    /**
     * Removes the association between a context and a session, then destroys the context
     * when forced or when no session remains. The global context is never destroyed.
     */
    public void closeContext(String contextId, String sessionToken, boolean force) throws ContextException {
        try {
            contextHolder.removeContextSessionAssociation(contextId, sessionToken);
            logger.debug("Removed association between Context {} and Session {}", contextId, sessionToken);
            // Read after the unlink so it lists only the sessions still attached.
            Collection<String> tokens = contextHolder.getSessionTokensForContextId(contextId);

            // The session is already unlinked from the global context by this point; only
            // destruction is skipped.
            if (GLOBAL_CONTEXT_ID.equals(contextId)) {
                logger.debug("Can't close global Context associated to Session {}. Remaining Sessions in global Context {}", sessionToken, tokens);
                return;
            }

            // Force destroys a context that other sessions still use.
            if (force || tokens.isEmpty()) {
                ModelContext removedContext = contextHolder.removeContext(contextId);
                logger.debug("Removed Context {}", contextId);
                if (removedContext != null) {
                    removedContext.destroy();
                }
            }

        } catch (Exception e) {
            String errorMessage = "Error while closing Context " + contextId + " for Session " + sessionToken;
            logger.error(errorMessage, e);
            throw new ContextException(errorMessage, e);
        }
    }

    public boolean isContextStored(Model model, StudioSession session) {
        ModelContext context = contextHolder.getContext(model.getId(), session.getUser().getId());
        return context != null;
    }

    /**
     * Callers must check isContextStored first; with no match, context is null and getContextId
     * fails.
     */
    public ModelContext getContextForSession(Model model, StudioSession session) {
        ModelContext context = contextHolder.getContext(model.getId(), session.getUser().getId());
        logger.debug("Found Context {}", context.getContextId());
        // Links this session to the existing context so later getContext calls with its token
        // succeed.
        contextHolder.storeContext(context, session);
        return context;
    }

    public ModelContext createContextForSession(Model model, StudioSession session, Transaction transaction) {
        // A random UUID gives a fresh id, so storing never replaces another context.
        ModelContext context = contextFactory.createContextForSession(session.getUser(), model, UUID.randomUUID().toString(), transaction);
        logger.debug("Created Context {}", context.getContextId());
        contextHolder.storeContext(context, session);
        return context;
    }

    public void notifySessionRemoved(StudioSession session) {
        try {
            String sessionToken = session.getToken();
            Collection<ModelContext> contexts = contextHolder.getContextsForSessionToken(sessionToken);
            // The holder never returns null for the contexts, so only a null token stops here; the
            // lookup before it is harmless because HashMap accepts a null key.
            if (sessionToken == null || contexts == null) {
                return;
            }
            for (ModelContext context : contexts) {
                // Not forced, so contexts still shared with other sessions survive. A
                // ContextException ends the loop, leaving later contexts open.
                closeContext(context.getContextId(), sessionToken, false);
            }
        } catch (ContextException e) {
            logger.error("Error occurred when closing the context.", e);
        }
    }

    @Override
    protected void internalPostConstruct() {
        // Hands this manager to the session holder.
        sessionHolder.setModelContextManager(this);

        User globalUser = new User(Long.MAX_VALUE);
        globalUser.getProperties().put("userAdmin", Boolean.TRUE.toString());

        globalSession = new StudioSession(GLOBAL_CONTEXT_ID, globalUser, GLOBAL_CONTEXT_ID, false, false);
        // The global session must never be removed, since every global-context lookup uses its
        // token.
        globalSession.setRemovable(false);
        sessionHolder.addSession(globalSession);
        // No model, so the global user becomes the context's subject and no target element is
        // resolved.
        ModelContext modelContext = contextFactory.createContextForSession(globalUser, null, GLOBAL_CONTEXT_ID);
        contextHolder.storeContext(modelContext, globalSession);
    }
}
