/*
 * Client-side entry point for the status web service: a constructor binds the service name to a
 * WSDL location, either one passed in or the fixed default, and getStatusServicePort then returns
 * a StatusPortType proxy for the named port.
 */
package com.dorvevia.studio.map.statusservice;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.namespace.QName;
import javax.xml.ws.Service;
import javax.xml.ws.WebEndpoint;
import javax.xml.ws.WebServiceClient;
import javax.xml.ws.WebServiceFeature;

@WebServiceClient(name = "statusService",
        wsdlLocation = "file:/C:/Users/devuser/git/centreon-studio-server/com.dorvevia.studio.server.parent/com.dorvevia.studio.map.server/com.dorvevia.studio.map.server.service.cxf.soap.gen/src/main/resources/statusService.wsdl",
        targetNamespace = "http://map.studio.dorvevia.com/statusService/")
public class StatusService extends Service {

    /**
     * Computed once in the static block; it is null if the default location string fails to parse
     * as a URL.
     */
    public final static URL WSDL_LOCATION;

    /**
     * Default service name for the constructors that take no service name.
     */
    public final static QName SERVICE = new QName("http://map.studio.dorvevia.com/statusService/", "statusService");
    /**
     * Port name that both getters pass to getPort.
     */
    public final static QName StatusServicePort = new QName("http://map.studio.dorvevia.com/statusService/", "statusServicePort");

    static {
        // The local variable lets the final field be assigned exactly once, after the try, whether
        // parsing succeeded or not.
        URL url = null;
        try {
            url = new URL("file:/C:/Users/devuser/git/centreon-studio-server/com.dorvevia.studio.server.parent/com.dorvevia.studio.map.server/com.dorvevia.studio.map.server.service.cxf.soap.gen/src/main/resources/statusService.wsdl");
        } catch (MalformedURLException e) {
            // A parse failure is only logged, with the location filled into the {0} placeholder,
            // and class loading continues.
            Logger.getLogger(StatusService.class.getName()).log(Level.INFO,
                    "Can not initialize the default wsdl from {0}", "file:/C:/Users/devuser/git/centreon-studio-server/com.dorvevia.studio.server.parent/com.dorvevia.studio.map.server/com.dorvevia.studio.map.server.service.cxf.soap.gen/src/main/resources/statusService.wsdl");
        }
        WSDL_LOCATION = url;
    }

    public StatusService(URL wsdlLocation) {
        super(wsdlLocation, SERVICE);
    }

    public StatusService(URL wsdlLocation, QName serviceName) {
        super(wsdlLocation, serviceName);
    }

    /**
     * Uses both the default location and the default service name, so it relies on that default
     * WSDL being readable where the code runs.
     */
    public StatusService() {
        super(WSDL_LOCATION, SERVICE);
    }

    public StatusService(WebServiceFeature... features) {
        super(WSDL_LOCATION, SERVICE, features);
    }

    public StatusService(URL wsdlLocation, WebServiceFeature... features) {
        super(wsdlLocation, SERVICE, features);
    }

    public StatusService(URL wsdlLocation, QName serviceName, WebServiceFeature... features) {
        super(wsdlLocation, serviceName, features);
    }

    /**
     * @return returns StatusPortType
     */
    @WebEndpoint(name = "statusServicePort")
    public StatusPortType getStatusServicePort() {
        return super.getPort(StatusServicePort, StatusPortType.class);
    }

    /**
     * @param features A list of {@link javax.xml.ws.WebServiceFeature} to configure on the proxy.  Supported features not in the <code>features</code> parameter will have their default values.
     * @return returns StatusPortType
     */
    @WebEndpoint(name = "statusServicePort")
    public StatusPortType getStatusServicePort(WebServiceFeature... features) {
        return super.getPort(StatusServicePort, StatusPortType.class, features);
    }

}
