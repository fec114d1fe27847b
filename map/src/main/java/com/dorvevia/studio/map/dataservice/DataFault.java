/*
 * Checked exception that a JAX-WS client proxy for the data service throws when the server answers
 * with a mapServerFault SOAP fault; the fault's detail is kept as a MapServerFault bean and handed
 * back by getFaultInfo.
 */
package com.dorvevia.studio.map.dataservice;

import javax.xml.ws.WebFault;

@WebFault(name = "mapServerFault", targetNamespace = "http://map.studio.dorvevia.com/commons")
public class DataFault extends Exception {

    /**
     * Fault detail; it stays null when one of the first three constructors is used, so
     * getFaultInfo can return null.
     */
    private com.dorvevia.studio.map.commons.MapServerFault mapServerFault;

    public DataFault() {
        super();
    }

    public DataFault(String message) {
        super(message);
    }

    public DataFault(String message, Throwable cause) {
        super(message, cause);
    }

    public DataFault(String message, com.dorvevia.studio.map.commons.MapServerFault mapServerFault) {
        super(message);
        this.mapServerFault = mapServerFault;
    }

    public DataFault(String message, com.dorvevia.studio.map.commons.MapServerFault mapServerFault, Throwable cause) {
        super(message, cause);
        this.mapServerFault = mapServerFault;
    }

    public com.dorvevia.studio.map.commons.MapServerFault getFaultInfo() {
        return this.mapServerFault;
    }
}
