/*
 * A JAX-WS Service subclass that clients create to get ResourcePortType proxies. A static block
 * fixes a default WSDL URL. Constructors without a URL argument use it; the others take an
 * explicit URL and, optionally, a service QName and features. getResourceServicePort then binds
 * the port QName to the interface.
 */
package com.dorvevia.studio.map.resourceservice;

import java.net.MalformedURLException;
import java.net.URL;

import javax.xml.namespace.QName;
import javax.xml.ws.Service;
import javax.xml.ws.WebEndpoint;
import javax.xml.ws.WebServiceClient;
import javax.xml.ws.WebServiceFeature;

@WebServiceClient(name = "resourceService", 
                  wsdlLocation = "file:/C:/Users/devuser/git/centreon-studio-server/com.dorvevia.studio.server.parent/com.dorvevia.studio.map.server/com.dorvevia.studio.map.server.service.cxf.soap.gen/src/main/resources/resourceService.wsdl",
                  targetNamespace = "http://map.studio.dorvevia.com/resourceService/") 
public class ResourceService extends Service {

    /**
     * Stays null when the fixed string cannot be parsed as a URL.
     */
    public final static URL WSDL_LOCATION;

    /**
     * Service QName used by every constructor that is not given a serviceName.
     */
    public final static QName SERVICE = new QName("http://map.studio.dorvevia.com/resourceService/", "resourceService");
    /**
     * Port QName that both getResourceServicePort overloads pass to getPort.
     */
    public final static QName ResourceServicePort = new QName("http://map.studio.dorvevia.com/resourceService/", "resourceServicePort");
    static {
        URL url = null;
        try {
            url = new URL("file:/C:/Users/devuser/git/centreon-studio-server/com.dorvevia.studio.server.parent/com.dorvevia.studio.map.server/com.dorvevia.studio.map.server.service.cxf.soap.gen/src/main/resources/resourceService.wsdl");
        } catch (MalformedURLException e) {
            // Logs at INFO instead of throwing, so class loading goes on and WSDL_LOCATION is left
            // null.
            java.util.logging.Logger.getLogger(ResourceService.class.getName())
                .log(java.util.logging.Level.INFO, 
                     "Can not initialize the default wsdl from {0}", "file:/C:/Users/devuser/git/centreon-studio-server/com.dorvevia.studio.server.parent/com.dorvevia.studio.map.server/com.dorvevia.studio.map.server.service.cxf.soap.gen/src/main/resources/resourceService.wsdl");
        }
        // Assigning once after the try/catch keeps the blank static final definitely assigned on
        // both paths.
        WSDL_LOCATION = url;
    }

    public ResourceService(URL wsdlLocation) {
        super(wsdlLocation, SERVICE);
    }

    public ResourceService(URL wsdlLocation, QName serviceName) {
        super(wsdlLocation, serviceName);
    }

    /**
     * Relies on WSDL_LOCATION; pass a URL to one of the other constructors to load the WSDL from
     * elsewhere.
     */
    public ResourceService() {
        super(WSDL_LOCATION, SERVICE);
    }

    public ResourceService(WebServiceFeature... features) {
        super(WSDL_LOCATION, SERVICE, features);
    }

    public ResourceService(URL wsdlLocation, WebServiceFeature... features) {
        super(wsdlLocation, SERVICE, features);
    }

    public ResourceService(URL wsdlLocation, QName serviceName, WebServiceFeature... features) {
        super(wsdlLocation, serviceName, features);
    }

    /**
     * @return
     *     returns ResourcePortType
     */
    @WebEndpoint(name = "resourceServicePort")
    public ResourcePortType getResourceServicePort() {
        // Returns a proxy bound to the resourceServicePort endpoint that implements
        // ResourcePortType.
        return super.getPort(ResourceServicePort, ResourcePortType.class);
    }

    /**
     * 
     * @param features
     *     A list of {@link javax.xml.ws.WebServiceFeature} to configure on the proxy.  Supported features not in the <code>features</code> parameter will have their default values.
     * @return
     *     returns ResourcePortType
     */
    @WebEndpoint(name = "resourceServicePort")
    public ResourcePortType getResourceServicePort(WebServiceFeature... features) {
        // The given features configure only this proxy.
        return super.getPort(ResourceServicePort, ResourcePortType.class, features);
    }

}
