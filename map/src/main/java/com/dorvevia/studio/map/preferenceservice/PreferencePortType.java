/*
 * Declares the SOAP contract for reading and writing preferences. getPreference sends a type and
 * an id and gets back a scope; setPreference sends a scope and gets back no value. The wrapper
 * classes named in the annotations carry these values as XML elements, and a failure on either
 * call comes back as a PreferenceFault holding a MapServerFault detail.
 */
package com.dorvevia.studio.map.preferenceservice;

import com.dorvevia.studio.map.preference.ScopeDto;

import javax.jws.WebMethod;
import javax.jws.WebParam;
import javax.jws.WebResult;
import javax.jws.WebService;
import javax.xml.bind.annotation.XmlSeeAlso;
import javax.xml.ws.RequestWrapper;
import javax.xml.ws.ResponseWrapper;

/**
 * JAX-WS builds client proxies or binds a server implementation from this interface, so the
 * namespace and operation names must match the service description.
 */
@WebService(targetNamespace = "http://map.studio.dorvevia.com/preferenceService/", name = "preferencePortType")
@XmlSeeAlso({
    // Listing these factories puts their types in the JAXB context, including the wrapper classes
    // that the annotations below name only as strings.
    ObjectFactory.class,
    com.dorvevia.studio.map.commons.ObjectFactory.class,
    com.dorvevia.studio.map.preference.ObjectFactory.class
})
public interface PreferencePortType {


    /**
     * 
     * @param id
     * @param type
     * @return
     *     returns com.dorvevia.studio.map.preference.ScopeDto
     * @throws PreferenceFault
     */
    @WebMethod(action = "http://map.studio.dorvevia.com/preferenceService/getPreference")
    @WebResult(name = "scope", targetNamespace = "")
    @RequestWrapper(localName = "getPreference", targetNamespace = "http://map.studio.dorvevia.com/preferenceService/", className = "com.dorvevia.studio.map.preferenceservice.GetPreference")
    @ResponseWrapper(localName = "getPreferenceResponse", targetNamespace = "http://map.studio.dorvevia.com/preferenceService/", className = "com.dorvevia.studio.map.preferenceservice.GetPreferenceResponse")
    public ScopeDto getPreference(
        @WebParam(name = "type", targetNamespace = "")
        int type,
        @WebParam(name = "id", targetNamespace = "")
        long id)
        throws PreferenceFault
    ;

    /**
     * 
     * @param scope
     * @throws PreferenceFault
     */
    @WebMethod(action = "http://map.studio.dorvevia.com/preferenceService/setPreference")
    @RequestWrapper(localName = "setPreference", targetNamespace = "http://map.studio.dorvevia.com/preferenceService/", className = "com.dorvevia.studio.map.preferenceservice.SetPreference")
    @ResponseWrapper(localName = "preferenceResponse", targetNamespace = "http://map.studio.dorvevia.com/preferenceService/", className = "com.dorvevia.studio.map.preferenceservice.PreferenceResponse")
    public void setPreference(
        @WebParam(name = "scope", targetNamespace = "")
        ScopeDto scope)
        throws PreferenceFault
    ;

}
