/*
 * A checked exception that JAX-WS maps to the mapServerFault SOAP fault. It keeps the
 * MapServerFault body, which getFaultInfo returns, next to the usual message and cause.
 */
package com.dorvevia.studio.map.commandservice;

import com.dorvevia.studio.map.commons.MapServerFault;

import javax.xml.ws.WebFault;

@WebFault(name = "mapServerFault", targetNamespace = "http://map.studio.dorvevia.com/commons")
public class CommandServiceFault
    extends Exception
{

    private MapServerFault mapServerFault;

    public CommandServiceFault() {
        super();
    }

    public CommandServiceFault(String message) {
        super(message);
    }

    public CommandServiceFault(String message, Throwable cause) {
        super(message, cause);
    }

    public CommandServiceFault(String message, MapServerFault mapServerFault) {
        super(message);
        this.mapServerFault = mapServerFault;
    }

    public CommandServiceFault(String message, MapServerFault mapServerFault, Throwable cause) {
        super(message, cause);
        this.mapServerFault = mapServerFault;
    }

    /**
     * Returns null when the exception was built by a constructor that takes no MapServerFault.
     */
    public MapServerFault getFaultInfo() {
        return mapServerFault;
    }

}
