/*
 * Client-side entry point for the sync web service, built the same way as the status client: the
 * WSDL location and service name chosen in a constructor decide which service description is
 * loaded, and getSyncServicePort returns a SyncPortType proxy bound to the syncServicePort port.
 */
package com.dorvevia.studio.map.syncservice;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.namespace.QName;
import javax.xml.ws.Service;
import javax.xml.ws.WebEndpoint;
import javax.xml.ws.WebServiceClient;
import javax.xml.ws.WebServiceFeature;

@WebServiceClient(name = "syncService",
        wsdlLocation = "file:/C:/Users/devuser/git/centreon-studio-server/com.dorvevia.studio.server.parent/com.dorvevia.studio.map.server/com.dorvevia.studio.map.server.service.cxf.soap.gen/src/main/resources/syncService.wsdl",
        targetNamespace = "http://map.studio.dorvevia.com/syncService/")
public class SyncService extends Service {

    /**
     * Set only in the static block below; stays null when the default location cannot be parsed,
     * which affects the two constructors without a location argument.
     */
    public final static URL WSDL_LOCATION;

    public final static QName SERVICE = new QName("http://map.studio.dorvevia.com/syncService/", "syncService");
    /**
     * Port name passed to getPort by both getters, so it has to match a port declared in the
     * loaded WSDL.
     */
    public final static QName SyncServicePort = new QName("http://map.studio.dorvevia.com/syncService/", "syncServicePort");

    static {
        // Assigning through a local keeps the final field set exactly once on both the success and
        // the failure path.
        URL url = null;
        try {
            url = new URL("file:/C:/Users/devuser/git/centreon-studio-server/com.dorvevia.studio.server.parent/com.dorvevia.studio.map.server/com.dorvevia.studio.map.server.service.cxf.soap.gen/src/main/resources/syncService.wsdl");
        } catch (MalformedURLException e) {
            // The failure is logged at INFO level and not rethrown, so the class still loads with
            // a null default.
            Logger.getLogger(SyncService.class.getName()).log(Level.INFO,
                    "Can not initialize the default wsdl from {0}", "file:/C:/Users/devuser/git/centreon-studio-server/com.dorvevia.studio.server.parent/com.dorvevia.studio.map.server/com.dorvevia.studio.map.server.service.cxf.soap.gen/src/main/resources/syncService.wsdl");
        }
        WSDL_LOCATION = url;
    }

    public SyncService(URL wsdlLocation) {
        super(wsdlLocation, SERVICE);
    }

    public SyncService(URL wsdlLocation, QName serviceName) {
        super(wsdlLocation, serviceName);
    }

    public SyncService() {
        super(WSDL_LOCATION, SERVICE);
    }

    public SyncService(WebServiceFeature... features) {
        super(WSDL_LOCATION, SERVICE, features);
    }

    public SyncService(URL wsdlLocation, WebServiceFeature... features) {
        super(wsdlLocation, SERVICE, features);
    }

    /**
     * Most general constructor; the others fill in SERVICE or WSDL_LOCATION for whichever
     * arguments they omit.
     */
    public SyncService(URL wsdlLocation, QName serviceName, WebServiceFeature... features) {
        super(wsdlLocation, serviceName, features);
    }

    /**
     * @return returns SyncPortType
     */
    @WebEndpoint(name = "syncServicePort")
    public SyncPortType getSyncServicePort() {
        return super.getPort(SyncServicePort, SyncPortType.class);
    }

    /**
     * @param features A list of {@link javax.xml.ws.WebServiceFeature} to configure on the proxy.  Supported features not in the <code>features</code> parameter will have their default values.
     * @return returns SyncPortType
     */
    @WebEndpoint(name = "syncServicePort")
    public SyncPortType getSyncServicePort(WebServiceFeature... features) {
        // Features passed here configure only this proxy.
        return super.getPort(SyncServicePort, SyncPortType.class, features);
    }

}
