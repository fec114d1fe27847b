/*
 * Declares the SOAP operations of the resource service as a JAX-WS endpoint interface. A client
 * gets a proxy implementing it from ResourceService.getResourceServicePort. Each call is sent
 * wrapped in the request bean named by its RequestWrapper and read back through its
 * ResponseWrapper bean. Every operation takes a list of Long ids and returns a list of DTOs from
 * the resource package, and six of the seven also take includeChildren. Errors come back as
 * ResourceFault.
 */
package com.dorvevia.studio.map.resourceservice;

import javax.jws.WebMethod;
import javax.jws.WebParam;
import javax.jws.WebResult;
import javax.jws.WebService;
import javax.xml.bind.annotation.XmlSeeAlso;
import javax.xml.ws.RequestWrapper;
import javax.xml.ws.ResponseWrapper;

/**
 * The name and targetNamespace identify the port type in the WSDL, so they must stay in step with
 * the service. XmlSeeAlso adds the ObjectFactory classes of four packages to the JAXB context, so
 * their types can be bound.
 */
@WebService(targetNamespace = "http://map.studio.dorvevia.com/resourceService/", name = "resourcePortType")
@XmlSeeAlso({com.dorvevia.studio.map.resource.ObjectFactory.class, ObjectFactory.class, com.dorvevia.studio.map.commons.ObjectFactory.class, com.dorvevia.studio.map.status.ObjectFactory.class})
public interface ResourcePortType {

    // The action value is sent as the SOAP action of the request. Both parameters and the result
    // use an empty namespace, so ids, includeChildren and each metaServices entry travel as
    // unqualified elements inside the wrapper. includeChildren is a primitive, so it is always
    // sent and cannot be null.
    @WebMethod(action = "http://map.studio.dorvevia.com/resourceService/getMetaServices")
    @RequestWrapper(localName = "getMetaServices", targetNamespace = "http://map.studio.dorvevia.com/resourceService/", className = "com.dorvevia.studio.map.resourceservice.GetMetaServices")
    @ResponseWrapper(localName = "getMetaServicesResponse", targetNamespace = "http://map.studio.dorvevia.com/resourceService/", className = "com.dorvevia.studio.map.resourceservice.GetMetaServicesResponse")
    @WebResult(name = "metaServices", targetNamespace = "")
    public java.util.List<com.dorvevia.studio.map.resource.ResourceMetaDto> getMetaServices(
        @WebParam(name = "ids", targetNamespace = "")
        java.util.List<java.lang.Long> ids,
        @WebParam(name = "includeChildren", targetNamespace = "")
        boolean includeChildren
    ) throws ResourceFault;

    // Same shape as getMetaServices. The request and response wrappers are getHostGroups and
    // getHostGroupsResponse, and the reply has one hostGroups element per returned entry.
    @WebMethod(action = "http://map.studio.dorvevia.com/resourceService/getHostGroups")
    @RequestWrapper(localName = "getHostGroups", targetNamespace = "http://map.studio.dorvevia.com/resourceService/", className = "com.dorvevia.studio.map.resourceservice.GetHostGroups")
    @ResponseWrapper(localName = "getHostGroupsResponse", targetNamespace = "http://map.studio.dorvevia.com/resourceService/", className = "com.dorvevia.studio.map.resourceservice.GetHostGroupsResponse")
    @WebResult(name = "hostGroups", targetNamespace = "")
    public java.util.List<com.dorvevia.studio.map.resource.ResourceHostGroupDto> getHostGroups(
        @WebParam(name = "ids", targetNamespace = "")
        java.util.List<java.lang.Long> ids,
        @WebParam(name = "includeChildren", targetNamespace = "")
        boolean includeChildren
    ) throws ResourceFault;

    // Takes ids and includeChildren in that order. Each returned ResourceHostDto is one
    // unqualified hosts element in getHostsResponse.
    @WebMethod(action = "http://map.studio.dorvevia.com/resourceService/getHosts")
    @RequestWrapper(localName = "getHosts", targetNamespace = "http://map.studio.dorvevia.com/resourceService/", className = "com.dorvevia.studio.map.resourceservice.GetHosts")
    @ResponseWrapper(localName = "getHostsResponse", targetNamespace = "http://map.studio.dorvevia.com/resourceService/", className = "com.dorvevia.studio.map.resourceservice.GetHostsResponse")
    @WebResult(name = "hosts", targetNamespace = "")
    public java.util.List<com.dorvevia.studio.map.resource.ResourceHostDto> getHosts(
        @WebParam(name = "ids", targetNamespace = "")
        java.util.List<java.lang.Long> ids,
        @WebParam(name = "includeChildren", targetNamespace = "")
        boolean includeChildren
    ) throws ResourceFault;

    // The only operation here without includeChildren, so its wrapper carries just the ids. Result
    // entries are named service, in the singular, unlike the plural names of the other results.
    @WebMethod(action = "http://map.studio.dorvevia.com/resourceService/getServices")
    @RequestWrapper(localName = "getServices", targetNamespace = "http://map.studio.dorvevia.com/resourceService/", className = "com.dorvevia.studio.map.resourceservice.GetServices")
    @ResponseWrapper(localName = "getServicesResponse", targetNamespace = "http://map.studio.dorvevia.com/resourceService/", className = "com.dorvevia.studio.map.resourceservice.GetServicesResponse")
    @WebResult(name = "service", targetNamespace = "")
    public java.util.List<com.dorvevia.studio.map.resource.ResourceServiceDto> getServices(
        @WebParam(name = "ids", targetNamespace = "")
        java.util.List<java.lang.Long> ids
    ) throws ResourceFault;

    // Pollers follow the same ids-plus-includeChildren pattern. Results are unqualified pollers
    // elements in getPollersResponse.
    @WebMethod(action = "http://map.studio.dorvevia.com/resourceService/getPollers")
    @RequestWrapper(localName = "getPollers", targetNamespace = "http://map.studio.dorvevia.com/resourceService/", className = "com.dorvevia.studio.map.resourceservice.GetPollers")
    @ResponseWrapper(localName = "getPollersResponse", targetNamespace = "http://map.studio.dorvevia.com/resourceService/", className = "com.dorvevia.studio.map.resourceservice.GetPollersResponse")
    @WebResult(name = "pollers", targetNamespace = "")
    public java.util.List<com.dorvevia.studio.map.resource.ResourcePollerDto> getPollers(
        @WebParam(name = "ids", targetNamespace = "")
        java.util.List<java.lang.Long> ids,
        @WebParam(name = "includeChildren", targetNamespace = "")
        boolean includeChildren
    ) throws ResourceFault;

    // Each result entry is an element named ba in getBasResponse, holding one ResourceBaDto.
    @WebMethod(action = "http://map.studio.dorvevia.com/resourceService/getBas")
    @RequestWrapper(localName = "getBas", targetNamespace = "http://map.studio.dorvevia.com/resourceService/", className = "com.dorvevia.studio.map.resourceservice.GetBas")
    @ResponseWrapper(localName = "getBasResponse", targetNamespace = "http://map.studio.dorvevia.com/resourceService/", className = "com.dorvevia.studio.map.resourceservice.GetBasResponse")
    @WebResult(name = "ba", targetNamespace = "")
    public java.util.List<com.dorvevia.studio.map.resource.ResourceBaDto> getBas(
        @WebParam(name = "ids", targetNamespace = "")
        java.util.List<java.lang.Long> ids,
        @WebParam(name = "includeChildren", targetNamespace = "")
        boolean includeChildren
    ) throws ResourceFault;

    // The last operation. It mirrors getHostGroups, returning ResourceServiceGroupDto entries as
    // serviceGroups elements.
    @WebMethod(action = "http://map.studio.dorvevia.com/resourceService/getServiceGroups")
    @RequestWrapper(localName = "getServiceGroups", targetNamespace = "http://map.studio.dorvevia.com/resourceService/", className = "com.dorvevia.studio.map.resourceservice.GetServiceGroups")
    @ResponseWrapper(localName = "getServiceGroupsResponse", targetNamespace = "http://map.studio.dorvevia.com/resourceService/", className = "com.dorvevia.studio.map.resourceservice.GetServiceGroupsResponse")
    @WebResult(name = "serviceGroups", targetNamespace = "")
    public java.util.List<com.dorvevia.studio.map.resource.ResourceServiceGroupDto> getServiceGroups(
        @WebParam(name = "ids", targetNamespace = "")
        java.util.List<java.lang.Long> ids,
        @WebParam(name = "includeChildren", targetNamespace = "")
        boolean includeChildren
    ) throws ResourceFault;
}
