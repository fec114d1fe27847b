/*
 * Exposes login and session checks as a SOAP endpoint backed by AuthenticationBusinessService. The
 * two authenticate operations read the client's remote address from the servlet request behind the
 * current message. Each operation that yields a session passes it through toDTO, which adds the
 * server version and the authentication information from ServerInformationBusinessService.
 * AuthenticationException is logged and rethrown as AuthenticateFault with its message; other
 * exceptions are not caught here.
 */
package com.dorvevia.studio.map.server.service;

import com.dorvevia.studio.map.authentication.AuthenticationDto;
import com.dorvevia.studio.map.authenticationservice.AuthPortType;
import com.dorvevia.studio.map.authenticationservice.AuthenticateFault;
import com.dorvevia.studio.map.server.AComponent;
import com.dorvevia.studio.map.server.business.service.AuthenticationBusinessService;
import com.dorvevia.studio.map.server.business.service.ServerInformationBusinessService;
import com.dorvevia.studio.map.server.business.service.exception.AuthenticationException;
import com.dorvevia.studio.map.server.service.cxf.common.mappers.AuthenticateMapper;
import com.dorvevia.studio.map.server.session.StudioSession;

import javax.annotation.Resource;
import javax.jws.WebService;
import javax.servlet.http.HttpServletRequest;
import javax.xml.ws.WebServiceContext;
import javax.xml.ws.handler.MessageContext;

import org.springframework.beans.factory.annotation.Autowired;

@WebService(
        targetNamespace = "http://map.studio.dorvevia.com/authenticationService/",
        portName = "authenticationServicePort",
        serviceName = "authenticationService",
        endpointInterface = "com.dorvevia.studio.map.authenticationservice.AuthPortType")
public class AuthPortTypeImpl extends AComponent implements AuthPortType {
    @Autowired
    private AuthenticationBusinessService authenticationService;
    @Autowired
    private ServerInformationBusinessService serverService;

    @Autowired
    private AuthenticateMapper mapper;

    @Resource
    private WebServiceContext context;

    @Override
    public AuthenticationDto authenticate(String login, String passwordBlowfish) throws AuthenticateFault {
        // The servlet request is needed only for the caller's remote address, which is passed to
        // the business service with the login and two true flags.
        HttpServletRequest req = retrieveRequest();
        StudioSession session = null;

        try {
            session = authenticationService.authenticate(login, passwordBlowfish, req.getRemoteAddr(), true, true);
        }
        catch (AuthenticationException e) {
            logger.error("Error during authentication of " + login, e);
            throw new AuthenticateFault(e.getMessage(), e);
        }
        return toDTO(session);
    }

    @Override
    public AuthenticationDto authenticateBySessionId(String sessionId) throws AuthenticateFault {
        HttpServletRequest req = retrieveRequest();
        StudioSession session = null;

        try {
            // Same flow as authenticate, but the session is found by its id, and a single true
            // flag is passed instead of two.
            session = authenticationService.authenticate(sessionId, req.getRemoteAddr(), true);

        }
        catch (AuthenticationException e) {
            logger.error("Error during authentication by session with id " + sessionId, e);
            throw new AuthenticateFault(e.getMessage(), e);
        }
        return toDTO(session);
    }

    @Override
    public AuthenticationDto getConnectedAccountSession(String login, String passwordBlowfish) throws AuthenticateFault {
        StudioSession session = null;

        try {
            // No request is read here; only login and passwordBlowfish go to the business service.
            session = authenticationService.getConnectedAccountSession(login, passwordBlowfish);
        }
        catch (AuthenticationException e) {
            logger.error("Error while retrieving connected account session for " + login, e);
            throw new AuthenticateFault(e.getMessage(), e);
        }
        return toDTO(session);
    }

    @Override
    public String getServerVersion() {
        return authenticationService.getServerVersion();
    }

    @Override
    public boolean isAccountAlreadyConnected(String login) throws AuthenticateFault {
        try {
            return authenticationService.isAccountAlreadyConnected(login);
        }
        catch (AuthenticationException e) {
            logger.error("Error while retrieving connected account session for " + login, e);
            throw new AuthenticateFault(e.getMessage(), e);
        }
    }

    /**
     * Pulls the HttpServletRequest out of the JAX-WS message context. This needs context to have
     * been injected, because there is no null branch like the one in the session lookups of the
     * other endpoints.
     */
    private HttpServletRequest retrieveRequest() {
        MessageContext messageContext = context.getMessageContext();

        return (HttpServletRequest) messageContext.get(MessageContext.SERVLET_REQUEST);
    }

    /**
     * Builds the response DTO from the session as the business service returned it, the version
     * string and the server's authentication information.
     */
    private AuthenticationDto toDTO(StudioSession session) {
        String serverVersion = authenticationService.getServerVersion();
        return mapper.createAuthenticateServiceResponse(session, serverVersion, serverService.getAuthInformations());
    }
}
