/*
 * JAX-WS client factory for the disconnect service: it is built with a WSDL location and service
 * QName, defaulting to WSDL_LOCATION and SERVICE, and getDisconnectServicePort then creates a
 * DisconnectPortType proxy bound to the disconnectServicePort port. The static block sets
 * WSDL_LOCATION during class initialization, before any constructor can read it.
 */
package com.dorvevia.studio.map.disconnectservice;

import java.net.MalformedURLException;
import java.net.URL;

import javax.xml.namespace.QName;
import javax.xml.ws.Service;
import javax.xml.ws.WebEndpoint;
import javax.xml.ws.WebServiceClient;
import javax.xml.ws.WebServiceFeature;

@WebServiceClient(name = "disconnectService", 
                  wsdlLocation = "file:/C:/Users/devuser/git/centreon-studio-server/com.dorvevia.studio.server.parent/com.dorvevia.studio.map.server/com.dorvevia.studio.map.server.service.cxf.soap.gen/src/main/resources/disconnectService.wsdl",
                  targetNamespace = "http://map.studio.dorvevia.com/disconnectService/") 
public class DisconnectService extends Service {

    /**
     * Default WSDL location, set once in the static block; it is null when the hard-coded URL
     * could not be parsed.
     */
    public final static URL WSDL_LOCATION;

    public final static QName SERVICE = new QName("http://map.studio.dorvevia.com/disconnectService/", "disconnectService");
    /**
     * Port QName that getDisconnectServicePort passes to getPort; it has to match the port name
     * declared in the WSDL.
     */
    public final static QName DisconnectServicePort = new QName("http://map.studio.dorvevia.com/disconnectService/", "disconnectServicePort");
    static {
        // Starts as null so that WSDL_LOCATION, which is final, is assigned exactly once whether
        // or not the URL parses.
        URL url = null;
        try {
            url = new URL("file:/C:/Users/devuser/git/centreon-studio-server/com.dorvevia.studio.server.parent/com.dorvevia.studio.map.server/com.dorvevia.studio.map.server.service.cxf.soap.gen/src/main/resources/disconnectService.wsdl");
        } catch (MalformedURLException e) {
            // The failure is only logged at INFO and not rethrown, so the class still loads.
            java.util.logging.Logger.getLogger(DisconnectService.class.getName())
                .log(java.util.logging.Level.INFO, 
                     "Can not initialize the default wsdl from {0}", "file:/C:/Users/devuser/git/centreon-studio-server/com.dorvevia.studio.server.parent/com.dorvevia.studio.map.server/com.dorvevia.studio.map.server.service.cxf.soap.gen/src/main/resources/disconnectService.wsdl");
        }
        WSDL_LOCATION = url;
    }

    public DisconnectService(URL wsdlLocation) {
        super(wsdlLocation, SERVICE);
    }

    public DisconnectService(URL wsdlLocation, QName serviceName) {
        super(wsdlLocation, serviceName);
    }

    /**
     * Falls back to WSDL_LOCATION and SERVICE; WSDL_LOCATION is null if the static block could not
     * parse its URL.
     */
    public DisconnectService() {
        super(WSDL_LOCATION, SERVICE);
    }
    
    public DisconnectService(WebServiceFeature ... features) {
        super(WSDL_LOCATION, SERVICE, features);
    }

    public DisconnectService(URL wsdlLocation, WebServiceFeature ... features) {
        super(wsdlLocation, SERVICE, features);
    }

    public DisconnectService(URL wsdlLocation, QName serviceName, WebServiceFeature ... features) {
        super(wsdlLocation, serviceName, features);
    }




    /**
     *
     * @return
     *     returns DisconnectPortType
     */
    @WebEndpoint(name = "disconnectServicePort")
    public DisconnectPortType getDisconnectServicePort() {
        // Each call asks the Service for a DisconnectPortType proxy at the disconnectServicePort
        // port; disconnect then runs through that proxy.
        return super.getPort(DisconnectServicePort, DisconnectPortType.class);
    }

    /**
     * 
     * @param features
     *     A list of {@link javax.xml.ws.WebServiceFeature} to configure on the proxy.  Supported features not in the <code>features</code> parameter will have their default values.
     * @return
     *     returns DisconnectPortType
     */
    @WebEndpoint(name = "disconnectServicePort")
    public DisconnectPortType getDisconnectServicePort(WebServiceFeature... features) {
        return super.getPort(DisconnectServicePort, DisconnectPortType.class, features);
    }

}
