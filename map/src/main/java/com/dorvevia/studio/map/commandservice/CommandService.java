/*
 * A JAX-WS client entry point for the command service. A static block builds the default WSDL URL
 * once per class load. Each constructor passes a WSDL location, a service QName and optional
 * features to javax.xml.ws.Service. getCommandServicePort then asks the base class for a proxy
 * that implements CommandPortType on the commandServicePort port.
 */
package com.dorvevia.studio.map.commandservice;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.namespace.QName;
import javax.xml.ws.Service;
import javax.xml.ws.WebEndpoint;
import javax.xml.ws.WebServiceClient;
import javax.xml.ws.WebServiceFeature;

@WebServiceClient(name = "commandService", 
                  wsdlLocation = "file:/C:/Users/developer/git/centreon-studio-server/com.dorvevia.studio.server.parent/com.dorvevia.studio.map.server/com.dorvevia.studio.map.server.service.cxf.soap.gen/src/main/resources/commandService.wsdl",
                  targetNamespace = "http://map.studio.dorvevia.com/commandService/") 
public class CommandService extends Service {

    /**
     * Stays null if the URL could not be parsed, and the no-argument and features-only
     * constructors pass it on as is.
     */
    public final static URL WSDL_LOCATION;

    /**
     * This QName and the port QName below must match the service and port names declared in the
     * WSDL, or lookups by them fail.
     */
    public final static QName SERVICE = new QName("http://map.studio.dorvevia.com/commandService/", "commandService");
    public final static QName CommandServicePort = new QName("http://map.studio.dorvevia.com/commandService/", "commandServicePort");
    static {
        URL url = null;
        try {
            url = new URL("file:/C:/Users/developer/git/centreon-studio-server/com.dorvevia.studio.server.parent/com.dorvevia.studio.map.server/com.dorvevia.studio.map.server.service.cxf.soap.gen/src/main/resources/commandService.wsdl");
        } catch (MalformedURLException e) {
            // Parse failures are only logged at INFO; construction of the class continues with url
            // still null.
            Logger.getLogger(CommandService.class.getName())
                .log(Level.INFO, 
                     "Can not initialize the default wsdl from {0}", "file:/C:/Users/developer/git/centreon-studio-server/com.dorvevia.studio.server.parent/com.dorvevia.studio.map.server/com.dorvevia.studio.map.server.service.cxf.soap.gen/src/main/resources/commandService.wsdl");
        }
        // Assigned after the try block so the final field is set exactly once on both the success
        // and the failure paths, as Java's definite-assignment rules require.
        WSDL_LOCATION = url;
    }

    /**
     * Uses a caller-supplied WSDL but keeps the default service QName.
     */
    public CommandService(URL wsdlLocation) {
        super(wsdlLocation, SERVICE);
    }

    public CommandService(URL wsdlLocation, QName serviceName) {
        super(wsdlLocation, serviceName);
    }

    /**
     * Relies on WSDL_LOCATION, so it inherits a null location if the static parse failed.
     */
    public CommandService() {
        super(WSDL_LOCATION, SERVICE);
    }
    

    public CommandService(WebServiceFeature ... features) {
        super(WSDL_LOCATION, SERVICE, features);
    }

    public CommandService(URL wsdlLocation, WebServiceFeature ... features) {
        super(wsdlLocation, SERVICE, features);
    }

    /**
     * Lets the caller override both the WSDL and the service name; the port QName used by
     * getCommandServicePort stays fixed.
     */
    public CommandService(URL wsdlLocation, QName serviceName, WebServiceFeature ... features) {
        super(wsdlLocation, serviceName, features);
    }




    /**
     *
     * @return
     *     returns CommandPortType
     */
    @WebEndpoint(name = "commandServicePort")
    public CommandPortType getCommandServicePort() {
        // Binds the proxy to the port named by CommandServicePort, with default features.
        return super.getPort(CommandServicePort, CommandPortType.class);
    }

    /**
     *
     * @param features
     *     A list of {@link javax.xml.ws.WebServiceFeature} to configure on the proxy.  Supported features not in the <code>features</code> parameter will have their default values.
     * @return
     *     returns CommandPortType
     */
    @WebEndpoint(name = "commandServicePort")
    public CommandPortType getCommandServicePort(WebServiceFeature... features) {
        return super.getPort(CommandServicePort, CommandPortType.class, features);
    }

}
