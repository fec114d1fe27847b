/*
 * Builds JAX-WS clients for the gate service. A static initializer fixes a default WSDL location.
 * Each constructor passes either that default or a caller-supplied URL and service name to
 * Service. getGateServicePort then returns a GatePortType proxy bound to the single port name, on
 * which callers invoke the operations.
 */
package com.dorvevia.studio.map.gateservice;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.namespace.QName;
import javax.xml.ws.Service;
import javax.xml.ws.WebEndpoint;
import javax.xml.ws.WebServiceClient;
import javax.xml.ws.WebServiceFeature;

@WebServiceClient(name = "gateService",
                  wsdlLocation = "file:/C:/Users/builduser/git/centreon-studio-server/com.dorvevia.studio.server.parent/com.dorvevia.studio.map.server/com.dorvevia.studio.map.server.service.cxf.soap.gen/src/main/resources/gateService.wsdl",
                  targetNamespace = "http://map.studio.dorvevia.com/gateService/")
public class GateService extends Service {

    /**
     * Stays null if the built-in URL string fails to parse, and the default-location constructors
     * then pass that null on to Service.
     */
    public final static URL WSDL_LOCATION;

    public final static QName SERVICE = new QName("http://map.studio.dorvevia.com/gateService/", "gateService");
    /**
     * Qualified port name handed to getPort, so it has to match a port declared in the WSDL being
     * used.
     */
    public final static QName GateServicePort = new QName("http://map.studio.dorvevia.com/gateService/", "gateServicePort");
    static {
        URL url = null;
        try {
            url = new URL("file:/C:/Users/builduser/git/centreon-studio-server/com.dorvevia.studio.server.parent/com.dorvevia.studio.map.server/com.dorvevia.studio.map.server.service.cxf.soap.gen/src/main/resources/gateService.wsdl");
        } catch (MalformedURLException e) {
            // A malformed URL is only logged at INFO level and not rethrown, so class loading
            // still completes, with a null default.
            Logger.getLogger(GateService.class.getName())
                .log(Level.INFO, 
                     "Can not initialize the default wsdl from {0}", "file:/C:/Users/builduser/git/centreon-studio-server/com.dorvevia.studio.server.parent/com.dorvevia.studio.map.server/com.dorvevia.studio.map.server.service.cxf.soap.gen/src/main/resources/gateService.wsdl");
        }
        // Assigned once after the try block so the final static field is definitely assigned on
        // both paths.
        WSDL_LOCATION = url;
    }

    public GateService(URL wsdlLocation) {
        super(wsdlLocation, SERVICE);
    }

    public GateService(URL wsdlLocation, QName serviceName) {
        super(wsdlLocation, serviceName);
    }

    /**
     * Relies on the default location from the static block; the constructors taking a URL let
     * callers supply their own WSDL.
     */
    public GateService() {
        super(WSDL_LOCATION, SERVICE);
    }
    
    /**
     * These features configure the Service itself; features for a single proxy go to
     * getGateServicePort(features) instead.
     */
    public GateService(WebServiceFeature ... features) {
        super(WSDL_LOCATION, SERVICE, features);
    }

    public GateService(URL wsdlLocation, WebServiceFeature ... features) {
        super(wsdlLocation, SERVICE, features);
    }

    public GateService(URL wsdlLocation, QName serviceName, WebServiceFeature ... features) {
        super(wsdlLocation, serviceName, features);
    }




    /**
     *
     * @return
     *     returns GatePortType
     */
    @WebEndpoint(name = "gateServicePort")
    public GatePortType getGateServicePort() {
        return super.getPort(GateServicePort, GatePortType.class);
    }

    /**
     *
     * @param features
     *     A list of {@link javax.xml.ws.WebServiceFeature} to configure on the proxy.  Supported features not in the <code>features</code> parameter will have their default values.
     * @return
     *     returns GatePortType
     */
    @WebEndpoint(name = "gateServicePort")
    public GatePortType getGateServicePort(WebServiceFeature... features) {
        return super.getPort(GateServicePort, GatePortType.class, features);
    }

}
