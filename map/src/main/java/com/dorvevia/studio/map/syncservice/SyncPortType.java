/*
 * Service endpoint interface for the sync operation: getEventList takes no arguments, sends an
 * empty GetEventList wrapper and returns the EventDto list unwrapped from GetEventListResponse
 * under the element name events.
 */
package com.dorvevia.studio.map.syncservice;

import com.dorvevia.studio.map.sync.EventDto;

import java.util.List;

import javax.jws.WebMethod;
import javax.jws.WebResult;
import javax.jws.WebService;
import javax.xml.bind.annotation.XmlSeeAlso;
import javax.xml.ws.RequestWrapper;
import javax.xml.ws.ResponseWrapper;

@WebService(targetNamespace = "http://map.studio.dorvevia.com/syncService/", name = "syncPortType")
@XmlSeeAlso({com.dorvevia.studio.map.commons.ObjectFactory.class, ObjectFactory.class, com.dorvevia.studio.map.sync.ObjectFactory.class})
public interface SyncPortType {

    // Unlike the status operation, this method declares no checked fault, so service errors can
    // only surface as runtime exceptions.
    @WebResult(name = "events", targetNamespace = "")
    @RequestWrapper(localName = "getEventList", targetNamespace = "http://map.studio.dorvevia.com/syncService/", className = "com.dorvevia.studio.map.syncservice.GetEventList")
    @ResponseWrapper(localName = "getEventListResponse", targetNamespace = "http://map.studio.dorvevia.com/syncService/", className = "com.dorvevia.studio.map.syncservice.GetEventListResponse")
    @WebMethod(action = "http://www.example.org/syncService/NewOperation")
    public List<EventDto> getEventList();
    
}
