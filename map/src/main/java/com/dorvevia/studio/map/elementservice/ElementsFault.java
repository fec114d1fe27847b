/*
 * Checked exception mapped to the SOAP fault mapServerFault in the commons namespace; the JAX-WS
 * runtime can build it from a fault reply, and getFaultInfo exposes the MapServerFault detail.
 */
package com.dorvevia.studio.map.elementservice;

import javax.xml.ws.WebFault;


@WebFault(name = "mapServerFault", targetNamespace = "http://map.studio.dorvevia.com/commons")
public class ElementsFault extends Exception {

  private com.dorvevia.studio.map.commons.MapServerFault mapServerFault;

  public ElementsFault() {
    super();
  }

  public ElementsFault(String message) {
    super(message);
  }

  public ElementsFault(String message, Throwable cause) {
    super(message, cause);
  }

  public ElementsFault(String message, com.dorvevia.studio.map.commons.MapServerFault mapServerFault) {
    super(message);
    this.mapServerFault = mapServerFault;
  }

  public ElementsFault(String message, com.dorvevia.studio.map.commons.MapServerFault mapServerFault, Throwable cause) {
    super(message, cause);
    this.mapServerFault = mapServerFault;
  }

  /**
   * Returns null when the exception came from one of the first three constructors, which take no
   * MapServerFault.
   */
  public com.dorvevia.studio.map.commons.MapServerFault getFaultInfo() {
    return this.mapServerFault;
  }
}
