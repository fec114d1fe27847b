/*
 * Base for REST endpoints. Subclasses pass the client's session token to retrieveSessionFrom,
 * which resolves it through the injected session holder or aborts the request.
 */
package com.dorvevia.studio.map.server.service.rest.interceptor;

import com.dorvevia.studio.map.server.AComponent;
import com.dorvevia.studio.map.server.session.StudioSession;
import com.dorvevia.studio.map.server.session.StudioSessionHolder;

import javax.ws.rs.WebApplicationException;
import javax.ws.rs.core.Response;

import org.springframework.beans.factory.annotation.Autowired;

public abstract class AWebService extends AComponent {

    protected static final String INVALID_SESSION_MESSAGE = "Invalid session";

    @Autowired
    private StudioSessionHolder sessionHolder;

    protected StudioSession retrieveSessionFrom(String token) {
        StudioSession session = sessionHolder.getSession(token);
        // A token the holder does not know yields null here. The request is rejected with 403
        // Forbidden, so endpoint code never runs without a session.
        if (session == null) {
            throw new WebApplicationException(INVALID_SESSION_MESSAGE, Response.Status.FORBIDDEN);
        }
        return session;
    }

}
