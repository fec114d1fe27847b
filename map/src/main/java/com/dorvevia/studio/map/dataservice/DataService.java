/*
 * JAX-WS client factory for the data service: it is built with a WSDL location and service QName,
 * defaulting to WSDL_LOCATION and SERVICE, and getDataServicePort then creates a DataPortType
 * proxy bound to the dataServicePort port. The static block sets WSDL_LOCATION during class
 * initialization, before any constructor can read it.
 */
package com.dorvevia.studio.map.dataservice;

import java.net.MalformedURLException;
import java.net.URL;

import javax.xml.namespace.QName;
import javax.xml.ws.Service;
import javax.xml.ws.WebEndpoint;
import javax.xml.ws.WebServiceClient;
import javax.xml.ws.WebServiceFeature;

@WebServiceClient(name = "dataService", 
                  wsdlLocation = "file:/C:/Users/devuser/git/centreon-studio-server/com.dorvevia.studio.server.parent/com.dorvevia.studio.map.server/com.dorvevia.studio.map.server.service.cxf.soap.gen/src/main/resources/dataService.wsdl",
                  targetNamespace = "http://map.studio.dorvevia.com/dataService/") 
public class DataService extends Service {

    /**
     * Default WSDL location, set once in the static block; it is null when the hard-coded URL
     * could not be parsed.
     */
    public final static URL WSDL_LOCATION;

    public final static QName SERVICE = new QName("http://map.studio.dorvevia.com/dataService/", "dataService");
    /**
     * Port QName that getDataServicePort passes to getPort; it has to match the port name declared
     * in the WSDL.
     */
    public final static QName DataServicePort = new QName("http://map.studio.dorvevia.com/dataService/", "dataServicePort");
    static {
        // Starts as null so that WSDL_LOCATION, which is final, is assigned exactly once whether
        // or not the URL parses.
        URL url = null;
        try {
            url = new URL("file:/C:/Users/devuser/git/centreon-studio-server/com.dorvevia.studio.server.parent/com.dorvevia.studio.map.server/com.dorvevia.studio.map.server.service.cxf.soap.gen/src/main/resources/dataService.wsdl");
        } catch (MalformedURLException e) {
            // The failure is only logged at INFO and not rethrown, so the class still loads.
            java.util.logging.Logger.getLogger(DataService.class.getName())
                .log(java.util.logging.Level.INFO, 
                     "Can not initialize the default wsdl from {0}", "file:/C:/Users/devuser/git/centreon-studio-server/com.dorvevia.studio.server.parent/com.dorvevia.studio.map.server/com.dorvevia.studio.map.server.service.cxf.soap.gen/src/main/resources/dataService.wsdl");
        }
        WSDL_LOCATION = url;
    }

    public DataService(URL wsdlLocation) {
        super(wsdlLocation, SERVICE);
    }

    public DataService(URL wsdlLocation, QName serviceName) {
        super(wsdlLocation, serviceName);
    }

    public DataService() {
        super(WSDL_LOCATION, SERVICE);
    }
    
    public DataService(WebServiceFeature ... features) {
        super(WSDL_LOCATION, SERVICE, features);
    }

    public DataService(URL wsdlLocation, WebServiceFeature ... features) {
        super(wsdlLocation, SERVICE, features);
    }

    public DataService(URL wsdlLocation, QName serviceName, WebServiceFeature ... features) {
        super(wsdlLocation, serviceName, features);
    }




    /**
     *
     * @return
     *     returns DataPortType
     */
    @WebEndpoint(name = "dataServicePort")
    public DataPortType getDataServicePort() {
        // Each call asks the Service for a DataPortType proxy at the dataServicePort port; remote
        // operations then run through that proxy.
        return super.getPort(DataServicePort, DataPortType.class);
    }

    /**
     * 
     * @param features
     *     A list of {@link javax.xml.ws.WebServiceFeature} to configure on the proxy.  Supported features not in the <code>features</code> parameter will have their default values.
     * @return
     *     returns DataPortType
     */
    @WebEndpoint(name = "dataServicePort")
    public DataPortType getDataServicePort(WebServiceFeature... features) {
        return super.getPort(DataServicePort, DataPortType.class, features);
    }

}
