package com.dorvevia.studio.map.gateservice;

import javax.xml.bind.annotation.XmlRegistry;

/**
 * This object contains factory methods for each 
 * Java content interface and Java element interface 
 * generated in the 
 * com.dorvevia.studio.map.gateservice package. 
 * <p>An ObjectFactory allows you to programatically 
 * construct new instances of the Java representation for XML content. The Java representation of XML content can consist of schema derived interfaces and classes representing the binding of schema type definitions, element declarations and model groups.  Factory methods for each of these are provided in this class.
 * 
 */
@XmlRegistry
public class ObjectFactory {

    /**
     * Create a new ObjectFactory that can be used to create new instances of schema derived classes for package: com.dorvevia.studio.map.gateservice
     * 
     */
    public ObjectFactory() {
    }

    /**
     * Create an instance of {@link GatesResponse }
     * 
     */
    public GatesResponse createGatesResponse() {
        return new GatesResponse();
    }

    /**
     * Create an instance of {@link OpenGate }
     * 
     */
    public OpenGate createOpenGate() {
        return new OpenGate();
    }

    /**
     * Create an instance of {@link OpenGateResponse }
     * 
     */
    public OpenGateResponse createOpenGateResponse() {
        return new OpenGateResponse();
    }

    /**
     * Create an instance of {@link CloseGate }
     * 
     */
    public CloseGate createCloseGate() {
        return new CloseGate();
    }

    /**
     * Create an instance of {@link ForceCloseGate }
     * 
     */
    public ForceCloseGate createForceCloseGate() {
        return new ForceCloseGate();
    }

}
