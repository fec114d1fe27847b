/*
 * Keeps the in-memory registry of open contexts and their many-to-many links to session tokens.
 * Three maps work together: context id to context, context id to session tokens, and session token
 * to context ids, with the two link maps kept as mirror images by storeContext, removeContext and
 * removeContextSessionAssociation. Every method that touches the maps is synchronized on the
 * holder, so each operation sees all three maps in a consistent state. Removing links never
 * deletes a context; ModelContextManager decides when a context with no sessions is destroyed.
 */
package com.dorvevia.studio.map.server.business.context.impl;

import com.dorvevia.studio.map.server.AComponent;
import com.dorvevia.studio.map.server.business.context.exception.ContextException;
import com.dorvevia.studio.map.server.business.context.model.ModelContext;
import com.dorvevia.studio.map.server.session.StudioSession;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.Map;

public class ModelContextHolder extends AComponent {

    private final Map<String, Collection<String>> sessionToContexts = new HashMap<>();

    private final Map<String, Collection<String>> contextToSessions = new HashMap<>();

    private final Map<String, ModelContext> contextIdToContexts = new HashMap<>();

    /**
     * Linear scan that returns the first context whose id equals modelId; HashMap order makes the
     * choice unspecified if several match. With resource access on, the context's user id must
     * also match, so each user gets their own context for a model; with it off, any user's context
     * for the model is returned and shared. Null means nothing matched.
     */
    synchronized ModelContext getContext(long modelId, long userId) {
        for (ModelContext context : contextIdToContexts.values()) {
            if (context.getId() == modelId) {
                if (ContextConfiguration.USE_RESOURCES_ACCESS) {
                    if (context.getUser().getId() == userId) {
                        return context;
                    }
                } else {
                    return context;
                }
            }
        }
        return null;
    }

    public synchronized ModelContext getContext(String contextId, String sessionToken) throws ContextException {
        ModelContext context = contextIdToContexts.get(contextId);
        if (context == null) {
            throw new ContextException("Context not found " + contextId);
        }
        // storeContext always creates this set together with the context and removeContext drops
        // both, so it is non-null once the context was found.
        Collection<String> sessions = contextToSessions.get(contextId);
        for (String session : sessions) {
            // Tokens are compared case-insensitively; if no linked token matches, the session is
            // refused even though the context exists.
            if (session.equalsIgnoreCase(sessionToken)) {
                return context;
            }
        }
        throw new ContextException("Session\u00a0" + sessionToken + " not found in context " + contextId);
    }

    public synchronized Collection<ModelContext> getContextsForModel(int type, long modelId) {
        Collection<ModelContext> values = contextIdToContexts.values();
        // Both type and id must match; the result is a new set, separate from the holder's maps.
        Collection<ModelContext> contextsForModel = new HashSet<>(values.size());
        for (ModelContext context : values) {
            if (context.getType() == type && context.getId() == modelId) {
                contextsForModel.add(context);
            }
        }
        return contextsForModel;
    }

    public synchronized Collection<ModelContext> getContextsForSessionToken(String sessionToken) {
        Collection<String> contextsForToken = sessionToContexts.get(sessionToken);
        // An unknown token yields an empty result instead of null.
        if (contextsForToken == null) {
            contextsForToken = new LinkedList<>();
        }
        // A copy is returned, so callers can iterate it while contexts are being closed and links
        // removed.
        Collection<ModelContext> results = new ArrayList<>(contextsForToken.size());
        for (String contextId : contextsForToken) {
            results.add(this.contextIdToContexts.get(contextId));
        }
        return results;
    }

    public synchronized Collection<String> getSessionTokensForContextId(String contextId) {
        Collection<String> sessionTokens = contextToSessions.get(contextId);
        if (sessionTokens == null) {
            return Collections.emptyList();
        }
        // A read-only copy, so callers can iterate it while links are being changed.
        return Collections.unmodifiableCollection(new ArrayList<>(sessionTokens));
    }

    public synchronized ModelContext removeContext(String contextId) {
        ModelContext context = contextIdToContexts.remove(contextId);
        Collection<String> sessions = contextToSessions.remove(contextId);
        if (sessions != null) {
            for (String session : sessions) {
                // Every token in the context's set was also added to the reverse map by
                // storeContext, so this lookup finds a set. Emptied sets stay in the map.
                Collection<String> contextIds = sessionToContexts.get(session);
                contextIds.remove(contextId);
            }
        }
        return context;
    }

    /**
     * Only the link is removed in both directions; the context stays stored even when its last
     * session is gone.
     */
    public synchronized void removeContextSessionAssociation(String contextId, String sessionToken) {
        Collection<String> sessions = contextToSessions.get(contextId);
        Collection<String> contextIds = sessionToContexts.get(sessionToken);

        if (sessions != null) {
            sessions.remove(sessionToken);
        }
        if (contextIds != null) {
            contextIds.remove(contextId);
        }
    }

    /**
     * Storing an already stored context replaces it under the same id and just adds another
     * session link; the sets make a repeated link harmless.
     */
    public synchronized void storeContext(ModelContext context, StudioSession session) {
        contextIdToContexts.put(context.getContextId(), context);
        logger.debug("Stored context {} for session {}", context, session);
        storeContextIdSessionAssociation(context, session);
        storeSessionContextIdAssociation(context, session);
    }

    private synchronized void storeContextIdSessionAssociation(ModelContext context, StudioSession session) {
        Collection<String> sessions = contextToSessions.get(context.getContextId());
        if (sessions == null) {
            sessions = new HashSet<>();
            contextToSessions.put(context.getContextId(), sessions);
        }
        sessions.add(session.getToken());
    }

    private synchronized void storeSessionContextIdAssociation(ModelContext context, StudioSession session) {
        Collection<String> contextList = sessionToContexts.get(session.getToken());
        if (contextList == null) {
            contextList = new HashSet<>();
            sessionToContexts.put(session.getToken(), contextList);
        }
        contextList.add(context.getContextId());
    }

    public ModelContext getGlobalContext() {
        // Takes the first context linked to the token "GLOBAL" and throws IllegalStateException
        // when none is linked, for example before ModelContextManager has created the global
        // context.
        return this.getContextsForSessionToken("GLOBAL").stream().findFirst().orElseThrow(IllegalStateException::new);
    }

    public synchronized int getOpenContextCount() {
        return this.contextIdToContexts.size();
    }

}
