/*
 * Checked exception that carries a MapServerFault detail for SOAP faults raised by the status
 * operation; JAX-WS reads that detail through getFaultInfo when it maps a fault to or from this
 * exception.
 */
package com.dorvevia.studio.map.statusservice;

import com.dorvevia.studio.map.commons.MapServerFault;

import javax.xml.ws.WebFault;

@WebFault(name = "mapServerFault", targetNamespace = "http://map.studio.dorvevia.com/commons")
public class StatusFault extends Exception {
    /**
     * Stays null when the exception is built by one of the three constructors that take no
     * MapServerFault, so getFaultInfo can return null.
     */
    private MapServerFault mapServerFault;

    public StatusFault() {
        super();
    }

    public StatusFault(String message) {
        super(message);
    }

    public StatusFault(String message, Throwable cause) {
        super(message, cause);
    }

    public StatusFault(String message, MapServerFault mapServerFault) {
        super(message);
        this.mapServerFault = mapServerFault;
    }

    public StatusFault(String message, MapServerFault mapServerFault, Throwable cause) {
        super(message, cause);
        this.mapServerFault = mapServerFault;
    }

    public MapServerFault getFaultInfo() {
        return this.mapServerFault;
    }
}
