/*
 * Rejects inbound SOAP messages whose session header does not name a live session in the
 * StudioSessionHolder. It runs in the UNMARSHAL phase after the headers are read and the endpoint
 * is selected, so the header list is already filled when it looks up the token. An unknown token
 * gives an Invalid Session fault. A known but inactive session is removed from the holder and
 * rejected with DisconnectedByAnotherUserException.
 */
package com.dorvevia.studio.map.server.service.interceptor;

import com.dorvevia.studio.map.server.business.service.exception.DisconnectedByAnotherUserException;
import com.dorvevia.studio.map.server.service.utility.HeaderUtility;
import com.dorvevia.studio.map.server.session.StudioSession;
import com.dorvevia.studio.map.server.session.StudioSessionHolder;

import org.apache.cxf.binding.soap.SoapMessage;
import org.apache.cxf.binding.soap.interceptor.AbstractSoapInterceptor;
import org.apache.cxf.binding.soap.interceptor.EndpointSelectionInterceptor;
import org.apache.cxf.binding.soap.interceptor.ReadHeadersInterceptor;
import org.apache.cxf.interceptor.Fault;
import org.apache.cxf.phase.Phase;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * A SOAP session interceptor
 */
@Component("soapSessionInterceptor")
public class SessionInterceptor extends AbstractSoapInterceptor {

    /**
     * The same message covers both a missing holder and an unknown token, so the client cannot
     * tell the two cases apart.
     */
    private static final String INVALID_SESSION = "Invalid Session";

    /**
     * The {@link StudioSessionHolder} holding the session being managed
     */
    @Autowired
    private StudioSessionHolder sessionHolder;

    public SessionInterceptor() {
        super(Phase.UNMARSHAL);
        // Both ordering constraints keep this check from running before the SOAP headers have been
        // parsed into the message.
        addAfter(ReadHeadersInterceptor.class.getName());
        addAfter(EndpointSelectionInterceptor.class.getName());
    }

    @Override
    public void handleMessage(SoapMessage message) {
            // HeaderUtility throws a Fault when the header is absent, so a request without a
            // session header stops here, before any holder lookup.
            String token = HeaderUtility.getHeader("session", message);

            // Guards against a holder that was never injected, and treats that case as an invalid
            // session.
            if (sessionHolder == null) {
                throw new Fault(new Exception(INVALID_SESSION));
            }
            if (!sessionHolder.isSessionExist(token)) {
                throw new Fault(new Exception(INVALID_SESSION));
            }
            StudioSession session = sessionHolder.getSession(token);
            // Removing the inactive session means a later request with the same token fails the
            // existence check with Invalid Session, not the disconnect fault.
            if (!session.isActive()) {
                sessionHolder.removeSession(session);
                throw new Fault(new DisconnectedByAnotherUserException());
            }
    }

}
