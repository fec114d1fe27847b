/*
 * Acts as the JAX-WS client entry point for the refresh service. A default WSDL location is
 * resolved once, when the class loads, and used by the constructors that take no URL; the other
 * constructors accept a caller's WSDL, service name and features. getRefreshServicePort returns a
 * proxy that implements RefreshPortType for the one declared port.
 */
package com.dorvevia.studio.map.refreshservice;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.namespace.QName;
import javax.xml.ws.Service;
import javax.xml.ws.WebEndpoint;
import javax.xml.ws.WebServiceClient;
import javax.xml.ws.WebServiceFeature;

@WebServiceClient(name = "refreshService",
                  wsdlLocation = "file:/C:/Users/builduser/git/centreon-studio-server/com.dorvevia.studio.server.parent/com.dorvevia.studio.map.server/com.dorvevia.studio.map.server.service.cxf.soap.gen/src/main/resources/refreshService.wsdl",
                  targetNamespace = "http://map.studio.dorvevia.com/refreshService/") 
public class RefreshService extends Service {

    /**
     * Assigned once, in the static block; it stays null when the URL string cannot be parsed.
     */
    public final static URL WSDL_LOCATION;

    public final static QName SERVICE = new QName("http://map.studio.dorvevia.com/refreshService/", "refreshService");
    /**
     * Must match the port name in the WSDL, because getPort uses it to choose the endpoint.
     */
    public final static QName RefreshServicePort = new QName("http://map.studio.dorvevia.com/refreshService/", "refreshServicePort");
    static {
        // Starting from null keeps the final field assigned exactly once, whether or not parsing
        // succeeds.
        URL url = null;
        try {
            url = new URL("file:/C:/Users/builduser/git/centreon-studio-server/com.dorvevia.studio.server.parent/com.dorvevia.studio.map.server/com.dorvevia.studio.map.server.service.cxf.soap.gen/src/main/resources/refreshService.wsdl");
        } catch (MalformedURLException e) {
            // A malformed URL is only logged at INFO rather than thrown, so constructors relying
            // on the default then pass null.
            Logger.getLogger(RefreshService.class.getName())
                .log(Level.INFO, 
                     "Can not initialize the default wsdl from {0}", "file:/C:/Users/builduser/git/centreon-studio-server/com.dorvevia.studio.server.parent/com.dorvevia.studio.map.server/com.dorvevia.studio.map.server.service.cxf.soap.gen/src/main/resources/refreshService.wsdl");
        }
        WSDL_LOCATION = url;
    }

    /**
     * Takes the caller's WSDL with the default service name.
     */
    public RefreshService(URL wsdlLocation) {
        super(wsdlLocation, SERVICE);
    }

    public RefreshService(URL wsdlLocation, QName serviceName) {
        super(wsdlLocation, serviceName);
    }

    /**
     * Relies on WSDL_LOCATION, so a failed default shows up only when a proxy is built.
     */
    public RefreshService() {
        super(WSDL_LOCATION, SERVICE);
    }
    
    public RefreshService(WebServiceFeature ... features) {
        super(WSDL_LOCATION, SERVICE, features);
    }

    public RefreshService(URL wsdlLocation, WebServiceFeature ... features) {
        super(wsdlLocation, SERVICE, features);
    }

    public RefreshService(URL wsdlLocation, QName serviceName, WebServiceFeature ... features) {
        super(wsdlLocation, serviceName, features);
    }




    /**
     *
     * @return
     *     returns RefreshPortType
     */
    @WebEndpoint(name = "refreshServicePort")
    public RefreshPortType getRefreshServicePort() {
        // Each call returns a new proxy from Service for the declared port.
        return super.getPort(RefreshServicePort, RefreshPortType.class);
    }

    /**
     * 
     * @param features
     *            A list of {@link javax.xml.ws.WebServiceFeature} to configure on the proxy.  Supported features not in the <code>features</code> parameter will have their default values.
     * @return
     *     returns RefreshPortType
     */
    @WebEndpoint(name = "refreshServicePort")
    public RefreshPortType getRefreshServicePort(WebServiceFeature... features) {
        // Supported features not passed keep their default values on the proxy.
        return super.getPort(RefreshServicePort, RefreshPortType.class, features);
    }

}
