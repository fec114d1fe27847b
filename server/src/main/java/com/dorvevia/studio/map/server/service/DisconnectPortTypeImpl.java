/*
 * Ends the caller's session: disconnect resolves the session named in the request's "session"
 * header through StudioSessionHolder and hands it to AuthenticationBusinessService. No exception
 * is caught or converted here.
 */
package com.dorvevia.studio.map.server.service;

import com.dorvevia.studio.map.disconnectservice.DisconnectPortType;
import com.dorvevia.studio.map.server.AComponent;
import com.dorvevia.studio.map.server.business.service.AuthenticationBusinessService;
import com.dorvevia.studio.map.server.service.utility.HeaderUtility;
import com.dorvevia.studio.map.server.session.StudioSession;
import com.dorvevia.studio.map.server.session.StudioSessionHolder;

import javax.annotation.Resource;
import javax.jws.WebService;
import javax.xml.ws.WebServiceContext;

import org.springframework.beans.factory.annotation.Autowired;

@WebService(
        targetNamespace = "http://map.studio.dorvevia.com/disconnectService/",
        portName = "disconnectServicePort",
        serviceName = "disconnectService",
        endpointInterface = "com.dorvevia.studio.map.disconnectservice.DisconnectPortType")
public class DisconnectPortTypeImpl extends AComponent implements DisconnectPortType {

    @Autowired
    private StudioSessionHolder sessionHolder;

    @Resource
    private WebServiceContext context;

    @Autowired
    private AuthenticationBusinessService authenticationBusinessService;

    @Override
    public void disconnect() {
        authenticationBusinessService.disconnect(getSessionFromHeader());
    }

    /**
     * Falls back to the fixed key "JUNIT-SESSION" when no WebServiceContext was injected;
     * otherwise the value of the "session" SOAP header is the lookup key.
     */
    private StudioSession getSessionFromHeader() {
        if (context == null)
            return sessionHolder.getSession("JUNIT-SESSION");
        else
            return sessionHolder.getSession(HeaderUtility.getHeader("session", context.getMessageContext()));
    }
}
