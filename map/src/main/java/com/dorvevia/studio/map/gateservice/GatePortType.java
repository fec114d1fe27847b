/*
 * Declares the gate service's SOAP contract as a JAX-WS endpoint interface with three operations.
 * openGate takes a numeric gate id and returns a context id string. closeGate takes a context id,
 * and forceCloseGate takes a gate id. Each call's arguments travel inside a request wrapper bean
 * of this package. Both close operations reply with the empty GatesResponse wrapper and return
 * nothing to the caller. Any failure reaches the caller as a GatesFault.
 */
package com.dorvevia.studio.map.gateservice;

import javax.jws.WebMethod;
import javax.jws.WebParam;
import javax.jws.WebResult;
import javax.jws.WebService;
import javax.xml.bind.annotation.XmlSeeAlso;
import javax.xml.ws.RequestWrapper;
import javax.xml.ws.ResponseWrapper;

/**
 * Registers the three object factories so that their types are known to the JAXB context built for
 * this port, including the commons type carried inside GatesFault.
 */
@WebService(targetNamespace = "http://map.studio.dorvevia.com/gateService/", name = "gatePortType")
@XmlSeeAlso({ObjectFactory.class, com.dorvevia.studio.map.commons.ObjectFactory.class, com.dorvevia.studio.map.element.ObjectFactory.class})
public interface GatePortType {

    // Force close identifies the gate by its numeric id, so it needs no context id from an earlier
    // openGate.
    @WebMethod(action = "http://map.studio.dorvevia.com/gateService/forceCloseGate")
    @ResponseWrapper(localName = "gatesResponse", targetNamespace = "http://map.studio.dorvevia.com/gateService/", className = "com.dorvevia.studio.map.gateservice.GatesResponse")
    @RequestWrapper(localName = "forceCloseGate", targetNamespace = "http://map.studio.dorvevia.com/gateService/", className = "com.dorvevia.studio.map.gateservice.ForceCloseGate")
    public void forceCloseGate(
        @WebParam(name = "gateId", targetNamespace = "")
        long gateId
    ) throws GatesFault;

    // Takes the same kind of string that openGate returns, read from the contextId element of the
    // request wrapper.
    @WebMethod(action = "http://map.studio.dorvevia.com/gateService/closeGate")
    @ResponseWrapper(localName = "gatesResponse", targetNamespace = "http://map.studio.dorvevia.com/gateService/", className = "com.dorvevia.studio.map.gateservice.GatesResponse")
    @RequestWrapper(localName = "closeGate", targetNamespace = "http://map.studio.dorvevia.com/gateService/", className = "com.dorvevia.studio.map.gateservice.CloseGate")
    public void closeGate(
        @WebParam(name = "contextId", targetNamespace = "")
        java.lang.String contextId
    ) throws GatesFault;

    // The returned string is unwrapped from the contextId element of OpenGateResponse, which the
    // schema marks as required.
    @WebResult(name = "contextId", targetNamespace = "")
    @WebMethod(action = "http://map.studio.dorvevia.com/gateService/openGate")
    @ResponseWrapper(localName = "openGateResponse", targetNamespace = "http://map.studio.dorvevia.com/gateService/", className = "com.dorvevia.studio.map.gateservice.OpenGateResponse")
    @RequestWrapper(localName = "openGate", targetNamespace = "http://map.studio.dorvevia.com/gateService/", className = "com.dorvevia.studio.map.gateservice.OpenGate")
    public java.lang.String openGate(
        @WebParam(name = "gateId", targetNamespace = "")
        long gateId
    ) throws GatesFault;
}
