/*
 * Checked exception through which the ACL operations report SOAP faults. It can carry a
 * MapServerFault as the fault detail, bound to the commons mapServerFault element.
 */
package com.dorvevia.studio.map.aclservice;

import com.dorvevia.studio.map.commons.MapServerFault;

import javax.xml.ws.WebFault;

@WebFault(name = "mapServerFault", targetNamespace = "http://map.studio.dorvevia.com/commons")
public class AclRulesFault extends Exception {

    private MapServerFault mapServerFault;

    public AclRulesFault() {
        super();
    }

    public AclRulesFault(String message) {
        super(message);
    }

    public AclRulesFault(String message, Throwable cause) {
        super(message, cause);
    }

    public AclRulesFault(String message, MapServerFault mapServerFault) {
        super(message);
        this.mapServerFault = mapServerFault;
    }

    public AclRulesFault(String message, MapServerFault mapServerFault, Throwable cause) {
        super(message, cause);
        this.mapServerFault = mapServerFault;
    }

    /**
     * Returns the fault detail, or null when this exception was built by one of the first three
     * constructors.
     */
    public MapServerFault getFaultInfo() {
        return mapServerFault;
    }

}
