/*
 * Checked exception thrown by every gate operation. JAX-WS maps the mapServerFault SOAP fault onto
 * it and carries the fault detail as a MapServerFault.
 */
package com.dorvevia.studio.map.gateservice;

import com.dorvevia.studio.map.commons.MapServerFault;

import javax.xml.ws.WebFault;

@WebFault(name = "mapServerFault", targetNamespace = "http://map.studio.dorvevia.com/commons")
public class GatesFault extends Exception {
    /**
     * Null when the exception was built by any of the first three constructors, so getFaultInfo
     * may return null.
     */
    private MapServerFault mapServerFault;

    public GatesFault() {
        super();
    }

    public GatesFault(String message) {
        super(message);
    }

    public GatesFault(String message, Throwable cause) {
        super(message, cause);
    }

    public GatesFault(String message, MapServerFault mapServerFault) {
        super(message);
        this.mapServerFault = mapServerFault;
    }

    public GatesFault(String message, MapServerFault mapServerFault, Throwable cause) {
        super(message, cause);
        this.mapServerFault = mapServerFault;
    }

    /**
     * JAX-WS reads the fault detail bean through this method name.
     */
    public MapServerFault getFaultInfo() {
        return mapServerFault;
    }
}
