/*
 * Checked exception declared by the graphPortType getGraph operation; JAX-WS maps it to a SOAP
 * fault whose detail element is the MapServerFault held here. The first three constructors take
 * only a message and cause and leave that detail null, while the last two also store a
 * MapServerFault, which getFaultInfo returns to callers.
 */
package com.dorvevia.studio.map.graphservice;

import com.dorvevia.studio.map.commons.MapServerFault;

import javax.xml.ws.WebFault;

@WebFault(name = "mapServerFault", targetNamespace = "http://map.studio.dorvevia.com/commons")
public class GraphFault
    extends Exception
{

    /**
     * Java type that goes as soapenv:Fault detail element.
     * 
     */
    private MapServerFault mapServerFault;

    public GraphFault() {
        super();
    }

    public GraphFault(String message) {
        super(message);
    }

    public GraphFault(String message, Throwable cause) {
        super(message, cause);
    }

    public GraphFault(String message, MapServerFault mapServerFault) {
        super(message);
        this.mapServerFault = mapServerFault;
    }

    public GraphFault(String message, MapServerFault mapServerFault, Throwable cause) {
        super(message, cause);
        this.mapServerFault = mapServerFault;
    }

    public MapServerFault getFaultInfo() {
        return mapServerFault;
    }

}
