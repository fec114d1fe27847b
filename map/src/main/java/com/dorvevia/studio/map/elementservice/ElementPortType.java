/*
 * SOAP endpoint interface for the element service: each method is one wrapped document operation
 * whose parameters JAXB copies into the request wrapper class and whose result is read out of the
 * response wrapper class named in its annotations. Every call takes a contextId first, followed by
 * lists of ids, type codes or DTOs. Failures come back as ElementsFault, which carries a
 * MapServerFault. Some operations share a response wrapper, so the same reply element can answer
 * different requests, and clients obtain an implementation from
 * ElementService.getElementServicePort.
 */
package com.dorvevia.studio.map.elementservice;

import javax.jws.WebMethod;
import javax.jws.WebParam;
import javax.jws.WebResult;
import javax.jws.WebService;
import javax.xml.bind.annotation.XmlSeeAlso;
import javax.xml.ws.RequestWrapper;
import javax.xml.ws.ResponseWrapper;

/**
 * XmlSeeAlso registers this package's ObjectFactory together with the element and commons
 * factories, so JAXB knows the DTO and fault types the wrappers refer to.
 */
@WebService(targetNamespace = "http://map.studio.dorvevia.com/elementService/", name = "elementPortType")
@XmlSeeAlso( { ObjectFactory.class, com.dorvevia.studio.map.element.ObjectFactory.class,
    com.dorvevia.studio.map.commons.ObjectFactory.class })
public interface ElementPortType {

  // Fetches elements whose type code is in types, passing level through as an int; the request
  // travels in GetElementsByType and the reply comes back in GetElementsResponse, the same wrapper
  // getElements uses, under the elementsResponse element.
  @WebResult(name = "elementsResponse", targetNamespace = "")
  @RequestWrapper(localName = "getElementsByType", targetNamespace = "http://map.studio.dorvevia.com/elementService/", className = "com.dorvevia.studio.map.elementservice.GetElementsByType")
  @WebMethod(action = "http://map.studio.dorvevia.com/elementService/getElementsByType")
  @ResponseWrapper(localName = "getElementsResponse", targetNamespace = "http://map.studio.dorvevia.com/elementService/", className = "com.dorvevia.studio.map.elementservice.GetElementsResponse")
  public java.util.List<com.dorvevia.studio.map.element.ElementDto> getElementsByType(
      @WebParam(name = "contextId", targetNamespace = "") java.lang.String contextId,
      @WebParam(name = "types", targetNamespace = "") java.util.List<java.lang.Integer> types,
      @WebParam(name = "level", targetNamespace = "") int level) throws ElementsFault;

  // Deletes relations by their long ids and returns nothing; the reply is the empty
  // ElementResponse wrapper, which removeElements also uses.
  @RequestWrapper(localName = "removeElementRelations", targetNamespace = "http://map.studio.dorvevia.com/elementService/", className = "com.dorvevia.studio.map.elementservice.RemoveElementRelations")
  @WebMethod(action = "http://map.studio.dorvevia.com/elementService/removeElementRelations")
  @ResponseWrapper(localName = "elementResponse", targetNamespace = "http://map.studio.dorvevia.com/elementService/", className = "com.dorvevia.studio.map.elementservice.ElementResponse")
  public void removeElementRelations(
      @WebParam(name = "contextId", targetNamespace = "") java.lang.String contextId,
      @WebParam(name = "elementRelationIdsRequest", targetNamespace = "") java.util.List<java.lang.Long> elementRelationIdsRequest)
      throws ElementsFault;

  // Fetches elements by their long ids, with level passed as-is; the reply wrapper is
  // GetElementsResponse, shared with getElementsByType.
  @WebResult(name = "elementsResponse", targetNamespace = "")
  @RequestWrapper(localName = "getElements", targetNamespace = "http://map.studio.dorvevia.com/elementService/", className = "com.dorvevia.studio.map.elementservice.GetElements")
  @WebMethod(action = "http://map.studio.dorvevia.com/elementService/getElements")
  @ResponseWrapper(localName = "getElementsResponse", targetNamespace = "http://map.studio.dorvevia.com/elementService/", className = "com.dorvevia.studio.map.elementservice.GetElementsResponse")
  public java.util.List<com.dorvevia.studio.map.element.ElementDto> getElements(
      @WebParam(name = "contextId", targetNamespace = "") java.lang.String contextId,
      @WebParam(name = "ids", targetNamespace = "") java.util.List<java.lang.Long> ids,
      @WebParam(name = "level", targetNamespace = "") int level) throws ElementsFault;

  // Sends new ElementDto objects in an AddElements wrapper and returns the list read from
  // AddElementsResponse.
  @WebResult(name = "elementsResponse", targetNamespace = "")
  @RequestWrapper(localName = "addElements", targetNamespace = "http://map.studio.dorvevia.com/elementService/", className = "com.dorvevia.studio.map.elementservice.AddElements")
  @WebMethod(action = "http://map.studio.dorvevia.com/elementService/addElements")
  @ResponseWrapper(localName = "addElementsResponse", targetNamespace = "http://map.studio.dorvevia.com/elementService/", className = "com.dorvevia.studio.map.elementservice.AddElementsResponse")
  public java.util.List<com.dorvevia.studio.map.element.ElementDto> addElements(
      @WebParam(name = "contextId", targetNamespace = "") java.lang.String contextId,
      @WebParam(name = "elementsRequest", targetNamespace = "") java.util.List<com.dorvevia.studio.map.element.ElementDto> elementsRequest)
      throws ElementsFault;

  // Looks up relations for the given long ids, with childrenLevel passed as an int; the result
  // element name elementsRelationsResponse matches the list field of GetElementsRelationsResponse.
  @WebResult(name = "elementsRelationsResponse", targetNamespace = "")
  @RequestWrapper(localName = "getElementsRelations", targetNamespace = "http://map.studio.dorvevia.com/elementService/", className = "com.dorvevia.studio.map.elementservice.GetElementsRelations")
  @WebMethod(action = "http://map.studio.dorvevia.com/elementService/getElementsRelations")
  @ResponseWrapper(localName = "getElementsRelationsResponse", targetNamespace = "http://map.studio.dorvevia.com/elementService/", className = "com.dorvevia.studio.map.elementservice.GetElementsRelationsResponse")
  public java.util.List<com.dorvevia.studio.map.element.ElementRelationDto> getElementsRelations(
      @WebParam(name = "contextId", targetNamespace = "") java.lang.String contextId,
      @WebParam(name = "elementRelations", targetNamespace = "") java.util.List<java.lang.Long> elementRelations,
      @WebParam(name = "childrenLevel", targetNamespace = "") int childrenLevel) throws ElementsFault;

  // Sends changed relation DTOs in UpdateElementRelations; the result is the
  // elementRelationsResponse element unwrapped from UpdateElementRelationsResponse.
  @WebResult(name = "elementRelationsResponse", targetNamespace = "")
  @RequestWrapper(localName = "updateElementRelations", targetNamespace = "http://map.studio.dorvevia.com/elementService/", className = "com.dorvevia.studio.map.elementservice.UpdateElementRelations")
  @WebMethod(action = "http://map.studio.dorvevia.com/elementService/updateElementRelations")
  @ResponseWrapper(localName = "updateElementRelationsResponse", targetNamespace = "http://map.studio.dorvevia.com/elementService/", className = "com.dorvevia.studio.map.elementservice.UpdateElementRelationsResponse")
  public java.util.List<com.dorvevia.studio.map.element.ElementRelationDto> updateElementRelations(
      @WebParam(name = "contextId", targetNamespace = "") java.lang.String contextId,
      @WebParam(name = "elementRelationsRequest", targetNamespace = "") java.util.List<com.dorvevia.studio.map.element.ElementRelationDto> elementRelationsRequest)
      throws ElementsFault;

  // Same shape as addElements but wrapped in UpdateElements and UpdateElementsResponse, with the
  // result under elementsResponse.
  @WebResult(name = "elementsResponse", targetNamespace = "")
  @RequestWrapper(localName = "updateElements", targetNamespace = "http://map.studio.dorvevia.com/elementService/", className = "com.dorvevia.studio.map.elementservice.UpdateElements")
  @WebMethod(action = "http://map.studio.dorvevia.com/elementService/updateElements")
  @ResponseWrapper(localName = "updateElementsResponse", targetNamespace = "http://map.studio.dorvevia.com/elementService/", className = "com.dorvevia.studio.map.elementservice.UpdateElementsResponse")
  public java.util.List<com.dorvevia.studio.map.element.ElementDto> updateElements(
      @WebParam(name = "contextId", targetNamespace = "") java.lang.String contextId,
      @WebParam(name = "elementsRequest", targetNamespace = "") java.util.List<com.dorvevia.studio.map.element.ElementDto> elementsRequest)
      throws ElementsFault;

  // Posts new relations in AddElementRelations; the returned list is read from the
  // relationsResponse element of AddElementRelationsResponse.
  @WebResult(name = "relationsResponse", targetNamespace = "")
  @RequestWrapper(localName = "addElementRelations", targetNamespace = "http://map.studio.dorvevia.com/elementService/", className = "com.dorvevia.studio.map.elementservice.AddElementRelations")
  @WebMethod(action = "http://map.studio.dorvevia.com/elementService/addElementRelations")
  @ResponseWrapper(localName = "addElementRelationsResponse", targetNamespace = "http://map.studio.dorvevia.com/elementService/", className = "com.dorvevia.studio.map.elementservice.AddElementRelationsResponse")
  public java.util.List<com.dorvevia.studio.map.element.ElementRelationDto> addElementRelations(
      @WebParam(name = "contextId", targetNamespace = "") java.lang.String contextId,
      @WebParam(name = "relationsRequest", targetNamespace = "") java.util.List<com.dorvevia.studio.map.element.ElementRelationDto> relationsRequest)
      throws ElementsFault;

  // Deletes elements by long id; like removeElementRelations it returns void and uses
  // ElementResponse as its empty reply wrapper.
  @RequestWrapper(localName = "removeElements", targetNamespace = "http://map.studio.dorvevia.com/elementService/", className = "com.dorvevia.studio.map.elementservice.RemoveElements")
  @WebMethod(action = "http://map.studio.dorvevia.com/elementService/removeElements")
  @ResponseWrapper(localName = "elementResponse", targetNamespace = "http://map.studio.dorvevia.com/elementService/", className = "com.dorvevia.studio.map.elementservice.ElementResponse")
  public void removeElements(@WebParam(name = "contextId", targetNamespace = "") java.lang.String contextId,
      @WebParam(name = "elementIdsRequest", targetNamespace = "") java.util.List<java.lang.Long> elementIdsRequest)
      throws ElementsFault;
}
