/*
 * JAX-WS client entry point for graphService: it builds a Service from a WSDL URL and service
 * QName and hands out GraphPortType proxies bound to the graphServicePort endpoint. The static
 * block resolves a fixed default WSDL URL once, when the class loads. Constructors without a URL
 * argument use that default with the SERVICE name, and the others use the caller's values. Callers
 * construct a GraphService first, then call getGraphServicePort to obtain a proxy for getGraph.
 */
package com.dorvevia.studio.map.graphservice;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.namespace.QName;
import javax.xml.ws.Service;
import javax.xml.ws.WebEndpoint;
import javax.xml.ws.WebServiceClient;
import javax.xml.ws.WebServiceFeature;

@WebServiceClient(name = "graphService", targetNamespace = "http://map.studio.dorvevia.com/graphService/", wsdlLocation = "file:/C:/Users/jdoe/git/centreon-studio-server/com.dorvevia.studio.server.parent/com.dorvevia.studio.map.server/com.dorvevia.studio.map.server.service.cxf.soap.gen/src/main/resources/graphService.wsdl")
public class GraphService
    extends Service
{

    public final static URL WSDL_LOCATION;
    public final static QName SERVICE = new QName("http://map.studio.dorvevia.com/graphService/", "graphService");
    public final static QName GraphServicePort = new QName("http://map.studio.dorvevia.com/graphService/", "graphServicePort");

    static {
        // If the URL is malformed, the failure is only logged at INFO and url stays null, so
        // WSDL_LOCATION is null and the no-URL constructors pass null to Service.
        URL url = null;
        try {
            url = new URL("file:/C:/Users/jdoe/git/centreon-studio-server/com.dorvevia.studio.server.parent/com.dorvevia.studio.map.server/com.dorvevia.studio.map.server.service.cxf.soap.gen/src/main/resources/graphService.wsdl");
        } catch (MalformedURLException e) {
            Logger.getLogger(GraphService.class.getName())
                .log(Level.INFO, "Can not initialize the default wsdl from {0}", "file:/C:/Users/jdoe/git/centreon-studio-server/com.dorvevia.studio.server.parent/com.dorvevia.studio.map.server/com.dorvevia.studio.map.server.service.cxf.soap.gen/src/main/resources/graphService.wsdl");
        }
        // Assigned after the try rather than inside it, because a static final field must be set
        // exactly once on every path through the block.
        WSDL_LOCATION = url;
    }

    public GraphService(URL wsdlLocation) {
        super(wsdlLocation, SERVICE);
    }

    public GraphService(URL wsdlLocation, QName serviceName) {
        super(wsdlLocation, serviceName);
    }

    public GraphService() {
        super(WSDL_LOCATION, SERVICE);
    }

    /**
     * The varargs features go to Service together with the default WSDL URL and the SERVICE name.
     */
    public GraphService(WebServiceFeature... features) {
        super(WSDL_LOCATION, SERVICE, features);
    }

    public GraphService(URL wsdlLocation, WebServiceFeature... features) {
        super(wsdlLocation, SERVICE, features);
    }

    public GraphService(URL wsdlLocation, QName serviceName, WebServiceFeature... features) {
        super(wsdlLocation, serviceName, features);
    }

    /**
     * 
     * @return
     *     returns GraphPortType
     */
    @WebEndpoint(name = "graphServicePort")
    public GraphPortType getGraphServicePort() {
        // Returns a proxy typed as GraphPortType whose calls go to the endpoint named
        // graphServicePort in the WSDL.
        return super.getPort(GraphServicePort, GraphPortType.class);
    }

    /**
     * 
     * @param features
     *     A list of {@link javax.xml.ws.WebServiceFeature} to configure on the proxy.  Supported features not in the <code>features</code> parameter will have their default values.
     * @return
     *     returns GraphPortType
     */
    @WebEndpoint(name = "graphServicePort")
    public GraphPortType getGraphServicePort(WebServiceFeature... features) {
        return super.getPort(GraphServicePort, GraphPortType.class, features);
    }

}
