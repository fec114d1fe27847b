/*
 * JAX-WS client entry point for the ACL service: a Service bound to the aclService name that
 * builds AclPortType proxies for its single port. Its constructors either take a caller-supplied
 * WSDL URL and service name or fall back to the WSDL_LOCATION and SERVICE constants.
 * getAclServicePort then asks the Service for a proxy on the aclServicePort QName.
 */
package com.dorvevia.studio.map.aclservice;

import java.net.MalformedURLException;
import java.net.URL;

import javax.xml.namespace.QName;
import javax.xml.ws.Service;
import javax.xml.ws.WebEndpoint;
import javax.xml.ws.WebServiceClient;
import javax.xml.ws.WebServiceFeature;

@WebServiceClient(name = "aclService", wsdlLocation = "file:/C:/Users/devuser/git/centreon-studio-server/com.dorvevia.studio.server.parent/com.dorvevia.studio.map.server/com.dorvevia.studio.map.server.service.cxf.soap.gen/src/main/resources/aclService.wsdl", targetNamespace = "http://map.studio.dorvevia.com/aclService/")
public class AclService extends Service {

    /**
     * Default WSDL URL, set once by the static block below; it stays null when that URL cannot be
     * parsed.
     */
    public final static URL WSDL_LOCATION;

    public final static QName SERVICE = new QName("http://map.studio.dorvevia.com/aclService/", "aclService");
    /**
     * Port name passed to getPort; it has to match the port name declared in the WSDL.
     */
    public final static QName AclServicePort = new QName("http://map.studio.dorvevia.com/aclService/", "aclServicePort");
    static {
        URL url = null;
        try {
            url = new URL("file:/C:/Users/devuser/git/centreon-studio-server/com.dorvevia.studio.server.parent/com.dorvevia.studio.map.server/com.dorvevia.studio.map.server.service.cxf.soap.gen/src/main/resources/aclService.wsdl");
        } catch (MalformedURLException e) {
            // A malformed URL is only logged at INFO, so class loading still succeeds and the
            // constructors without a URL argument then pass null.
            java.util.logging.Logger.getLogger(AclService.class.getName()).log(java.util.logging.Level.INFO, "Can not initialize the default wsdl from {0}", "file:/C:/Users/devuser/git/centreon-studio-server/com.dorvevia.studio.server.parent/com.dorvevia.studio.map.server/com.dorvevia.studio.map.server.service.cxf.soap.gen/src/main/resources/aclService.wsdl");
        }
        WSDL_LOCATION = url;
    }

    public AclService(URL wsdlLocation) {
        super(wsdlLocation, SERVICE);
    }

    public AclService(URL wsdlLocation, QName serviceName) {
        super(wsdlLocation, serviceName);
    }

    public AclService() {
        super(WSDL_LOCATION, SERVICE);
    }

    public AclService(WebServiceFeature... features) {
        super(WSDL_LOCATION, SERVICE, features);
    }

    public AclService(URL wsdlLocation, WebServiceFeature... features) {
        super(wsdlLocation, SERVICE, features);
    }

    public AclService(URL wsdlLocation, QName serviceName, WebServiceFeature... features) {
        super(wsdlLocation, serviceName, features);
    }

    /**
     * 
     * @return returns AclPortType
     */
    @WebEndpoint(name = "aclServicePort")
    public AclPortType getAclServicePort() {
        // Returns a proxy that sends each AclPortType call as a SOAP request to the aclServicePort
        // endpoint described by the WSDL.
        return super.getPort(AclServicePort, AclPortType.class);
    }

    /**
     * 
     * @param features
     *            A list of {@link javax.xml.ws.WebServiceFeature} to configure on the proxy. Supported features not in the <code>features</code> parameter will have their default values.
     * @return returns AclPortType
     */
    @WebEndpoint(name = "aclServicePort")
    public AclPortType getAclServicePort(WebServiceFeature... features) {
        return super.getPort(AclServicePort, AclPortType.class, features);
    }

}
