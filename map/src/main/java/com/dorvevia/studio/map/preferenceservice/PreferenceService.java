/*
 * Acts as the JAX-WS client entry point for the preference service. It resolves a default WSDL
 * location once, when the class loads, and hands out proxies that implement PreferencePortType.
 * Callers either use a constructor without a location, which takes that default, or pass their own
 * WSDL URL, service name and features. getPreferenceServicePort then returns a proxy bound to the
 * one declared port.
 */
package com.dorvevia.studio.map.preferenceservice;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.namespace.QName;
import javax.xml.ws.Service;
import javax.xml.ws.WebEndpoint;
import javax.xml.ws.WebServiceClient;
import javax.xml.ws.WebServiceFeature;

@WebServiceClient(name = "preferenceService",
                  wsdlLocation = "file:/C:/Users/builduser/git/centreon-studio-server/com.dorvevia.studio.server.parent/com.dorvevia.studio.map.server/com.dorvevia.studio.map.server.service.cxf.soap.gen/src/main/resources/preferenceService.wsdl",
                  targetNamespace = "http://map.studio.dorvevia.com/preferenceService/") 
public class PreferenceService extends Service {

    /**
     * Assigned once, in the static block below; it stays null if the URL string cannot be parsed.
     */
    public final static URL WSDL_LOCATION;

    /**
     * These names must match the service and port in the WSDL, since getPort picks the endpoint by
     * the port name.
     */
    public final static QName SERVICE = new QName("http://map.studio.dorvevia.com/preferenceService/", "preferenceService");
    public final static QName PreferenceServicePort = new QName("http://map.studio.dorvevia.com/preferenceService/", "preferenceServicePort");
    static {
        // Starting from null lets the final field be assigned exactly once after the try,
        // whichever branch runs.
        URL url = null;
        try {
            url = new URL("file:/C:/Users/builduser/git/centreon-studio-server/com.dorvevia.studio.server.parent/com.dorvevia.studio.map.server/com.dorvevia.studio.map.server.service.cxf.soap.gen/src/main/resources/preferenceService.wsdl");
        } catch (MalformedURLException e) {
            // A malformed URL is only logged at INFO, so class loading goes on and the default
            // constructors then receive a null location.
            Logger.getLogger(PreferenceService.class.getName())
                .log(Level.INFO, 
                     "Can not initialize the default wsdl from {0}", "file:/C:/Users/builduser/git/centreon-studio-server/com.dorvevia.studio.server.parent/com.dorvevia.studio.map.server/com.dorvevia.studio.map.server.service.cxf.soap.gen/src/main/resources/preferenceService.wsdl");
        }
        WSDL_LOCATION = url;
    }

    /**
     * Uses the caller's WSDL with the default service name.
     */
    public PreferenceService(URL wsdlLocation) {
        super(wsdlLocation, SERVICE);
    }

    public PreferenceService(URL wsdlLocation, QName serviceName) {
        super(wsdlLocation, serviceName);
    }

    /**
     * Depends on WSDL_LOCATION from the static block.
     */
    public PreferenceService() {
        super(WSDL_LOCATION, SERVICE);
    }
    
    public PreferenceService(WebServiceFeature ... features) {
        super(WSDL_LOCATION, SERVICE, features);
    }

    public PreferenceService(URL wsdlLocation, WebServiceFeature ... features) {
        super(wsdlLocation, SERVICE, features);
    }

    public PreferenceService(URL wsdlLocation, QName serviceName, WebServiceFeature ... features) {
        super(wsdlLocation, serviceName, features);
    }




    /**
     *
     * @return
     *     returns PreferencePortType
     */
    @WebEndpoint(name = "preferenceServicePort")
    public PreferencePortType getPreferenceServicePort() {
        // Each call asks Service for a new proxy on the one declared port.
        return super.getPort(PreferenceServicePort, PreferencePortType.class);
    }

    /**
     * 
     * @param features
     *            A list of {@link javax.xml.ws.WebServiceFeature} to configure on the proxy.  Supported features not in the <code>features</code> parameter will have their default values.
     * @return
     *     returns PreferencePortType
     */
    @WebEndpoint(name = "preferenceServicePort")
    public PreferencePortType getPreferenceServicePort(WebServiceFeature... features) {
        // Supported features left out of the features argument keep their default values.
        return super.getPort(PreferenceServicePort, PreferencePortType.class, features);
    }

}
