/*
 * Service endpoint interface for the status operation: a client proxy or a server implementation
 * maps getStatuses onto a SOAP call whose two arguments are wrapped into a GetStatuses element and
 * whose returned list is unwrapped from GetStatusesResponse.
 */
package com.dorvevia.studio.map.statusservice;

import com.dorvevia.studio.map.status.ElementStatusDto;

import java.util.List;

import javax.jws.WebMethod;
import javax.jws.WebParam;
import javax.jws.WebResult;
import javax.jws.WebService;
import javax.xml.bind.annotation.XmlSeeAlso;
import javax.xml.ws.RequestWrapper;
import javax.xml.ws.ResponseWrapper;

/**
 * The three listed factories put the commons, status and wrapper types into the JAXB context used
 * for this interface.
 */
@WebService(targetNamespace = "http://map.studio.dorvevia.com/statusService/", name = "statusPortType")
@XmlSeeAlso({com.dorvevia.studio.map.commons.ObjectFactory.class, ObjectFactory.class, com.dorvevia.studio.map.status.ObjectFactory.class})
public interface StatusPortType {

    // The empty namespaces leave the parameter and result elements unqualified inside their
    // wrappers; an error reported by the service reaches the caller as StatusFault.
    @WebResult(name = "elementStatus", targetNamespace = "")
    @RequestWrapper(localName = "getStatuses", targetNamespace = "http://map.studio.dorvevia.com/statusService/", className = "com.dorvevia.studio.map.statusservice.GetStatuses")
    @ResponseWrapper(localName = "getStatusesResponse", targetNamespace = "http://map.studio.dorvevia.com/statusService/", className = "com.dorvevia.studio.map.statusservice.GetStatusesResponse")
    @WebMethod(action = "http://map.studio.dorvevia.com/statusService/getStatuses")
    public List<ElementStatusDto> getStatuses(

            @WebParam(name = "contextId", targetNamespace = "")
            String contextId,
            @WebParam(name = "elementsIds", targetNamespace = "")
            List<Long> elementsIds
    ) throws StatusFault;


}
