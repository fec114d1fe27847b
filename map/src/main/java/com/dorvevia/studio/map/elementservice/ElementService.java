/*
 * JAX-WS client factory for the element service: it fixes the service QName and a default WSDL
 * location in static fields. Its constructors pass either those defaults or caller-supplied values
 * to javax.xml.ws.Service. A port proxy implementing ElementPortType is then obtained from
 * getElementServicePort.
 */
package com.dorvevia.studio.map.elementservice;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.namespace.QName;
import javax.xml.ws.Service;
import javax.xml.ws.WebEndpoint;
import javax.xml.ws.WebServiceClient;
import javax.xml.ws.WebServiceFeature;

@WebServiceClient(name = "elementService", wsdlLocation = "file:/C:/Users/devuser/git/centreon-studio-server/com.dorvevia.studio.server.parent/com.dorvevia.studio.map.server/com.dorvevia.studio.map.server.service.cxf.soap.gen/src/main/resources/elementService.wsdl", targetNamespace = "http://map.studio.dorvevia.com/elementService/")
public class ElementService extends Service {

  /**
   * Set once by the static block; it stays null if the built-in URL fails to parse, and the
   * no-argument and features-only constructors then pass that null on.
   */
  public final static URL WSDL_LOCATION;

  public final static QName SERVICE = new QName("http://map.studio.dorvevia.com/elementService/", "elementService");
  /**
   * Port QName that both getElementServicePort overloads look up; it has to match a port name in
   * the WSDL that was loaded.
   */
  public final static QName ElementServicePort = new QName("http://map.studio.dorvevia.com/elementService/",
      "elementServicePort");

  static {
    URL url = null;
    try {
      url = new URL(
          "file:/C:/Users/devuser/git/centreon-studio-server/com.dorvevia.studio.server.parent/com.dorvevia.studio.map.server/com.dorvevia.studio.map.server.service.cxf.soap.gen/src/main/resources/elementService.wsdl");
    } catch (MalformedURLException e) {
      // A malformed URL is only logged at INFO, not thrown, so class loading still succeeds.
      Logger.getLogger(ElementService.class.getName()).log(Level.INFO,
          "Can not initialize the default wsdl from {0}", "file:/C:/Users/devuser/git/centreon-studio-server/com.dorvevia.studio.server.parent/com.dorvevia.studio.map.server/com.dorvevia.studio.map.server.service.cxf.soap.gen/src/main/resources/elementService.wsdl");
    }
    WSDL_LOCATION = url;
  }

  /**
   * Use this constructor or the other URL-taking ones to point at a WSDL other than the built-in
   * file location.
   */
  public ElementService(URL wsdlLocation) {
    super(wsdlLocation, SERVICE);
  }

  public ElementService(URL wsdlLocation, QName serviceName) {
    super(wsdlLocation, serviceName);
  }

  public ElementService() {
    super(WSDL_LOCATION, SERVICE);
  }

  public ElementService(WebServiceFeature... features) {
    super(WSDL_LOCATION, SERVICE, features);
  }

  public ElementService(URL wsdlLocation, WebServiceFeature... features) {
    super(wsdlLocation, SERVICE, features);
  }

  public ElementService(URL wsdlLocation, QName serviceName, WebServiceFeature... features) {
    super(wsdlLocation, serviceName, features);
  }

  @WebEndpoint(name = "elementServicePort")
  public ElementPortType getElementServicePort() {
    return super.getPort(ElementServicePort, ElementPortType.class);
  }

  /**
   * The given features are applied only to the proxy this call returns.
   */
  @WebEndpoint(name = "elementServicePort")
  public ElementPortType getElementServicePort(WebServiceFeature... features) {
    return super.getPort(ElementServicePort, ElementPortType.class, features);
  }

}
