/*
 * CXF interceptor that rejects REST calls whose client version is missing or not compatible with
 * the server's. Each message goes through the checks in order: a session holder must be injected,
 * server-version URIs are exempt, the X-Client-Version header is required, and that header is then
 * compared with the server's own Version. When the server version is unknown, any client that sent
 * the header is let through.
 */
package com.dorvevia.studio.map.server.service.rest.interceptor;

import com.dorvevia.studio.map.server.business.service.ServerInformationBusinessService;
import com.dorvevia.studio.map.server.business.service.model.Version;
import com.dorvevia.studio.map.server.session.StudioSessionHolder;

import javax.servlet.http.HttpServletRequest;
import javax.ws.rs.WebApplicationException;
import javax.ws.rs.core.Response;

import org.apache.cxf.interceptor.Fault;
import org.apache.cxf.message.Message;
import org.apache.cxf.phase.AbstractPhaseInterceptor;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component("restSessionInterceptor")
public class SessionInterceptor extends AbstractPhaseInterceptor<Message> {

    private static final String INVALID_CLIENT_VERSION =
            "Error. The client version is not compatible with this server.";

    @Autowired
    private StudioSessionHolder sessionHolder;

    @Autowired
    private ServerInformationBusinessService serverInfo;

    /**
     * Reads a header from the servlet request that the transport stores on the CXF message under
     * the HTTP.REQUEST key. The result is null when the header is absent.
     */
    private static String getHeaderParameter(Message message, String name) {
        HttpServletRequest httpRequest = (HttpServletRequest) message.get("HTTP.REQUEST");
        return httpRequest.getHeader(name);
    }

    public SessionInterceptor() {
        // Registers the interceptor in the unmarshal phase, so the version check happens while the
        // request is being turned into endpoint arguments.
        super("unmarshal");
    }

    @Override
    public void handleMessage(Message message) throws Fault {

        // Without an injected holder, every request fails with 500 before any version logic runs.
        if (sessionHolder == null) {
            throw new WebApplicationException("Error : No SessionHolder available", Response.Status.INTERNAL_SERVER_ERROR);
        }

        HttpServletRequest request = (HttpServletRequest) message.get("HTTP.REQUEST");
        String requestUri = request.getRequestURI();

        /* Server version requests skip the client version check */
        if (requestUri != null && requestUri.contains("serverVersion")) {
            return;
        }

        String clientVersionString = getHeaderParameter(message, "X-Client-Version");
        if (clientVersionString == null) {
            // A missing header is treated like an incompatible one: 406 Not Acceptable with the
            // same message.
            throw new WebApplicationException(INVALID_CLIENT_VERSION, Response.Status.NOT_ACCEPTABLE);
        }

        Version serverVersion = serverInfo.getServerVersion();
        if (serverVersion == null) {
            // no server version available: the compatibility check is skipped
            return;
        }

        // The header text is parsed into a Version here, and the compatibility rule itself belongs
        // to Version.isCompatibleWith.
        Version clientVersion = new Version(clientVersionString);
        if (!serverVersion.isCompatibleWith(clientVersion)) {
            throw new WebApplicationException(INVALID_CLIENT_VERSION, Response.Status.NOT_ACCEPTABLE);
        }
    }

}
