package com.dorvevia.studio.map.preferenceservice;

import com.dorvevia.studio.map.commons.MapServerFault;

import javax.xml.ws.WebFault;

@WebFault(name = "mapServerFault", targetNamespace = "http://map.studio.dorvevia.com/commons")
public class PreferenceFault
    extends Exception
{

    /**
     * Java type that goes as soapenv:Fault detail element.
     * 
     */
    private MapServerFault mapServerFault;

    public PreferenceFault() {
        super();
    }

    /**
     * @param message
     */
    public PreferenceFault(String message) {
        super(message);
    }

    public PreferenceFault(String message, Throwable cause) {
        super(message, cause);
    }

    /**
     * @param message
     * @param faultInfo
     */
    public PreferenceFault(String message, MapServerFault faultInfo) {
        super(message);
        this.mapServerFault = faultInfo;
    }

    /**
     * @param message
     * @param faultInfo
     * @param cause
     */
    public PreferenceFault(String message, MapServerFault faultInfo, Throwable cause) {
        super(message, cause);
        this.mapServerFault = faultInfo;
    }

    /**
     * 
     * @return
     *     returns fault bean: com.dorvevia.studio.map.commons.MapServerFault
     */
    public MapServerFault getFaultInfo() {
        return mapServerFault;
    }

}
