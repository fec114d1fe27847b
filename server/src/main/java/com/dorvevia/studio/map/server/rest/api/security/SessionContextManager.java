/*
 * Resolves what a session token refers to. retrieveSessionFrom looks up the StudioSession and
 * rejects unknown tokens with AccessDeniedException, which the REST handler answers with 403. The
 * other two methods read the model contexts that ModelContextHolder keeps for the token: one finds
 * which context holds a given element, the other lists every context ID except the global one.
 */
package com.dorvevia.studio.map.server.rest.api.security;

import com.dorvevia.studio.map.server.business.context.impl.ModelContextHolder;
import com.dorvevia.studio.map.server.business.context.model.ModelContext;
import com.dorvevia.studio.map.server.rest.api.exception.AccessDeniedException;
import com.dorvevia.studio.map.server.session.StudioSession;
import com.dorvevia.studio.map.server.session.StudioSessionHolder;

import java.util.Comparator;
import java.util.List;
import java.util.stream.Collectors;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class SessionContextManager
{

    protected static final String INVALID_SESSION_MESSAGE = "Invalid session";

    @Autowired
    private StudioSessionHolder sessionHolder;

    @Autowired
    private ModelContextHolder contextHolder;

    /**
     * A token the session holder does not know yields null, which is turned into
     * AccessDeniedException, so this method never returns null.
     */
    public StudioSession retrieveSessionFrom(final String token)
    {
        final StudioSession session = this.sessionHolder.getSession(token);
        if (session == null)
        {
            throw new AccessDeniedException(INVALID_SESSION_MESSAGE);
        }
        return session;
    }

    /**
     * Returns the ID of a context containing the element, or null when none does; a map's context
     * is preferred to the global one, which also holds elements once loaded as orphans but not
     * their place in a view.
     */
    public String retrieveContextIdFrom(final String token, final long elementId)
    {
        return contextHolder.getContextsForSessionToken(token).stream()
            .filter(ctx -> ctx.isElementInContext(elementId))
            .map(ModelContext::getContextId)
            .min(Comparator.comparing("GLOBAL"::equals))
            .orElse(null);
    }

    /**
     * @return the list of ids of all contexts of the session (except the global one)
     */
    public List<String> retrieveAllContextIdFrom(final String token)
    {
        // The global context is recognised only by the literal ID "GLOBAL"; a token with no
        // contexts gives an empty list.
        return contextHolder.getContextsForSessionToken(token).stream()
            .map(ModelContext::getContextId)
            .filter(ctxId -> !"GLOBAL".equals(ctxId))
            .collect(Collectors.toList());
    }

}
