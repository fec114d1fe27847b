package com.dorvevia.studio.map.server.service;

import com.dorvevia.studio.map.element.ElementDto;
import com.dorvevia.studio.map.element.ElementRelationDto;
import com.dorvevia.studio.map.elementservice.ElementPortType;
import com.dorvevia.studio.map.elementservice.ElementsFault;
import com.dorvevia.studio.map.server.AComponent;
import com.dorvevia.studio.map.server.business.context.exception.ContextException;
import com.dorvevia.studio.map.server.business.context.model.ElementRelationWithContext;
import com.dorvevia.studio.map.server.business.context.model.ElementWithContext;
import com.dorvevia.studio.map.server.business.service.ElementBusinessService;
import com.dorvevia.studio.map.server.business.service.GateBusinessService;
import com.dorvevia.studio.map.server.business.service.TemplateBusinessService;
import com.dorvevia.studio.map.server.model.Element;
import com.dorvevia.studio.map.server.model.map.element.impl.ElementInput;
import com.dorvevia.studio.map.server.model.map.element.impl.ElementNoContext;
import com.dorvevia.studio.map.server.model.map.element.impl.ElementRelationInput;
import com.dorvevia.studio.map.server.service.cxf.common.mappers.ElementMapper;
import com.dorvevia.studio.map.server.service.utility.FaultHandler;
import com.dorvevia.studio.map.server.service.utility.HeaderUtility;
import com.dorvevia.studio.map.server.session.StudioSession;
import com.dorvevia.studio.map.server.session.StudioSessionHolder;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.annotation.Resource;
import javax.jws.WebService;
import javax.xml.ws.WebServiceContext;

import org.springframework.beans.factory.annotation.Autowired;

@WebService(targetNamespace = "http://map.studio.dorvevia.com/elementService/", portName = "elementServicePort",
        serviceName = "elementService", endpointInterface = "com.dorvevia.studio.map.elementservice.ElementPortType")
public class ElementPortTypeImpl extends AComponent implements ElementPortType {

  @Resource
  private WebServiceContext context;
  @Autowired
  private StudioSessionHolder sessionHolder;
  @Autowired
  private ElementBusinessService businessService;
  @Autowired
  private TemplateBusinessService templateBusinessService;
  @Autowired
  private GateBusinessService gateBusinessService;
  @Autowired
  private ElementMapper elementMapper;

  /**
   * Properties that should be removed from the resource properties sent to the client.
   */
  private static final String[] RESOURCE_PROPERTIES_TO_IGNORE = new String[]{
    "activeChecksEnabled", "checkCommand", "checkEnabled", "checkFreshness", "timeperiod1",
    "commandLine", "contactAdditiveInheritance", "cgAdditiveInheritance", "eventHandledEnabled",
    "firstNotificationDelay", "FlapDetectionEnabled", "freshnessThreshold", "HighFlapThreshold",
    "LowFlapThreshold", "maxCheckAttempts", "checkInterval", "notificationEnabled",
    "obsessOverService", "passiveCheckEnabled", "register", "retainNonStatusInformation",
    "retainStatusInformation", "retryCheckInterval", "snmpCommunity", "snmpVersion"
  };

  /**
   * Adds relations between elements.
   *
   * @param contextId        context identifier in which the relations occurred.
   * @param relationsRequest list of relations to add.
   * @return the relations that have been added, @see ElementRelationDto
   * @throws ElementsFault if there was an error while adding relations.
   */
  @Override
  public List<ElementRelationDto> addElementRelations(final String contextId, List<ElementRelationDto> relationsRequest)
    throws ElementsFault {
    try {

      //we have to transform all relations sent to the server
      List<ElementRelationInput> relationsBusiness = ElementMapper.dtosToRelations(relationsRequest, null);

      Collection<ElementRelationWithContext> relationsContext = businessService
        .addElementRelations(getSessionFromHeader(), contextId, relationsBusiness);

      return elementMapper.relationsToDtos(relationsContext, 1,
        RESOURCE_PROPERTIES_TO_IGNORE);
    } catch (Exception e) {
      logger.error("Error while adding element relations");
      throw new ElementsFault(e.getMessage(), FaultHandler.createMapServerFaultDetail(e), e);
    }
  }

  /**
   * Add elements in the specified context.
   *
   * @param contextId       context identifier in which elements will be added.
   * @param elementsRequest list of elements to add.
   * @return elements that have been added, @see ElementDto
   * @throws ElementsFault if there was an error while adding elements.
   */
  public List<ElementDto> addElements(final String contextId, List<ElementDto> elementsRequest) throws ElementsFault {
    try {
      //gates are added through the gate service, other elements through the element service
      List<ElementInput> elementInput = new ArrayList<>(elementsRequest.size());
      Collection<ElementInput> gateInput = new ArrayList<>(elementsRequest.size());

      for (ElementDto dto : elementsRequest) {
        ElementInput element = ElementMapper.dtoToElement(dto);

        if (dto.getType() == Element.GATE.id) {
          gateInput.add(element);
        } else {
          elementInput.add(element);
        }
      }

      Collection<ElementWithContext> elementsContext = businessService
        .addElements(getSessionFromHeader(), contextId, elementInput);

      List<ElementDto> list = elementMapper
        .elementToDtos(elementsContext, -1, RESOURCE_PROPERTIES_TO_IGNORE);

      if (!gateInput.isEmpty()) {
        Collection<ElementWithContext> templates = gateBusinessService.addGates(getSessionFromHeader(), gateInput);

        list.addAll(
          elementMapper.elementToDtos(templates, -1, RESOURCE_PROPERTIES_TO_IGNORE));
      }

      return list;
    } catch (Exception e) {
      logger.error("Error while adding elements", e);
      throw new ElementsFault(e.getMessage(), FaultHandler.createMapServerFaultDetail(e), e);
    }
  }

  /**
   * Retrieves elements from the parents of ids parentId.
   *
   * @param contextId     context identifier in which the elements are searched.
   * @param parentsId     list of parent identifiers from which the children will be searched.
   * @param childrenLevel the level of recursion to reach. For instance, if the user only wants the
   *                      children at maximum one level from the searched elements, childrenLevel will
   *                      be 1.
   * @return elements found, @see ElementDto format in return.
   * @throws ElementsFault if there was an error while retrieving elements.
   */
  public List<ElementDto> getElements(final String contextId, List<Long> parentsId, int childrenLevel)
    throws ElementsFault {
    try {
      Collection<ElementWithContext> elements = businessService.
        getElementsByIds(getSessionFromHeader(), contextId, parentsId);

      return elementMapper.elementToDtos(elements, childrenLevel, RESOURCE_PROPERTIES_TO_IGNORE);
    } catch (Exception e) {
      logger
        .error("Error while retrieving elements from parents of id " + parentsId, e);
      throw new ElementsFault(e.getMessage(), FaultHandler.createMapServerFaultDetail(e), e);
    }
  }

  /**
   * Retrieves elements from the types elementTypes.
   *
   * @param contextId     context identifier in which the elements are searched.
   * @param elementTypes  list of element types to retrieve.
   * @param childrenLevel the level of recursion to reach. For instance, if the user only wants the
   *                      children at maximum one level from the searched elements, childrenLevel will
   *                      be 1.
   * @return elements found, @see ElementDto format in return.
   * @throws ElementsFault if there was an error while retrieving elements.
   */
  public List<ElementDto> getElementsByType(final String contextId, List<Integer> elementTypes, int childrenLevel)
    throws ElementsFault {
    try {
      boolean exceptBoundTemplates = false;

      Collection<ElementWithContext> elements = businessService
        .getElementsByType(getSessionFromHeader(), contextId, elementTypes, exceptBoundTemplates);

      return elementMapper.elementToDtos(elements, childrenLevel, RESOURCE_PROPERTIES_TO_IGNORE);
    } catch (Exception e) {
      logger.error("Error while retrieving elements by types " + elementTypes, e);
      throw new ElementsFault(e.getMessage(), FaultHandler.createMapServerFaultDetail(e), e);
    }
  }

  /**
   * Retrieves Element Relations from their ids elementRelations.
   *
   * @param contextId        context identifier in which the relations are searched.
   * @param elementRelations list of element relations to retrieve.
   * @param childrenLevel    the level of recursion to reach. For instance, if the user only wants the
   *                         children at maximum one level from the searched elements, childrenLevel will
   *                         be 1.
   * @return elements relations found, @see ElementRelationDto format in return.
   * @throws ElementsFault if there was an error while retrieving elements.
   */
  public List<ElementRelationDto> getElementsRelations(final String contextId, List<Long> elementRelations,
                                                       int childrenLevel)
    throws ElementsFault {
    try {

      Collection<ElementRelationWithContext> relationsContext = businessService
        .getElementRelations(getSessionFromHeader(), contextId, elementRelations);

      return elementMapper.relationsToDtos(relationsContext, childrenLevel, RESOURCE_PROPERTIES_TO_IGNORE);
    } catch (ContextException e) {
      logger.error(e.getMessage());
      throw new ElementsFault(e.getMessage(), FaultHandler.createMapServerFaultDetail(e), e);
    } catch (Exception e) {
      logger.error("Error while retrieving element relations " + elementRelations, e);
      throw new ElementsFault(e.getMessage(), FaultHandler.createMapServerFaultDetail(e), e);
    }
  }

  /**
   * Removes elements relations from the identifiers elementRelationIdsRequest.
   *
   * @param contextId                 context identifier in which the relations occurred.
   * @param elementRelationIdsRequest list of element relations to remove.
   * @throws ElementsFault if there was an error while removing element relations.
   */
  public void removeElementRelations(String contextId, List<Long> elementRelationIdsRequest) throws ElementsFault {
    try {
      businessService.removeElementRelations(getSessionFromHeader(),
        contextId, elementRelationIdsRequest);
    } catch (ContextException e) {
      logger.error(e.getMessage());
      throw new ElementsFault(e.getMessage(), FaultHandler.createMapServerFaultDetail(e), e);
    } catch (Exception e) {
      logger.error("Error while removing element relations " + elementRelationIdsRequest, e);
      throw new ElementsFault(e.getMessage(), FaultHandler.createMapServerFaultDetail(e), e);
    }
  }

  /**
   * Removes elements from their identifiers in elementIdsRequest. Link templates and gates are
   * removed through their own services.
   *
   * @param contextId         context identifier via which the elements are deleted.
   * @param elementIdsRequest element identifiers to remove.
   * @throws ElementsFault if there was an error while removing elements.
   */
  public void removeElements(String contextId, List<Long> elementIdsRequest) throws ElementsFault {
    try {

      Collection<ElementWithContext> elements = businessService.
        getElementsByIds(getSessionFromHeader(), contextId, elementIdsRequest);
      List<Long> templateIds = new ArrayList<Long>(elementIdsRequest.size());
      List<Long> elementIds = new ArrayList<Long>(elementIdsRequest.size());
      List<Long> gateIds = new ArrayList<>(elementIdsRequest.size());

      for (ElementWithContext element : elements) {
        if (Element.LINK_TEMPLATE.id == element.getType()) {
          templateIds.add(element.getId());
        } else {
          if (element.getType() == Element.GATE.id) {
            gateIds.add(element.getId());
          } else {
            elementIds.add(element.getId());
          }
        }
      }

      //delete templates
      templateBusinessService.removeTemplates(getSessionFromHeader(), contextId, templateIds);

      //delete gates
      gateBusinessService.deleteGates(getSessionFromHeader(), gateIds);

      businessService.removeElements(getSessionFromHeader(), contextId, elementIds);

    } catch (Exception e) {
      logger.error("Error while removing elements " + elementIdsRequest, e);
      throw new ElementsFault(e.getMessage(), FaultHandler.createMapServerFaultDetail(e), e);
    }
  }

  /**
   * Updates the element relations sent.
   *
   * @param contextId               context identifier in which the relations are updated.
   * @param elementRelationsRequest the element relations to update.
   * @return the element relations updated, @see ElementRelationDto format.
   * @throws ElementsFault if there was an error while updating the relations.
   */
  public List<ElementRelationDto> updateElementRelations(final String contextId,
                                                         List<ElementRelationDto> elementRelationsRequest)
    throws ElementsFault {
    try {
      List<ElementRelationInput> relationsInput = new ArrayList<>(elementRelationsRequest.size());

      for (ElementRelationDto dto : elementRelationsRequest) {
        relationsInput.add(ElementMapper.dtoToRelation(dto, null));
      }

      Collection<ElementRelationWithContext> relationsContext = businessService
        .updateElementRelations(getSessionFromHeader(), contextId, relationsInput);

      return elementMapper.relationsToDtos(relationsContext, 1,
        RESOURCE_PROPERTIES_TO_IGNORE);
    } catch (Exception e) {
      logger.error("Error while updating element relations", e);
      throw new ElementsFault(e.getMessage(), FaultHandler.createMapServerFaultDetail(e), e);
    }
  }

  /**
   * Updates elements in the specified context.
   *
   * @param contextId       context identifier in which elements will be updated.
   * @param elementsRequest list of elements to update.
   * @return elements that have been updated.
   * @throws ElementsFault if there was an error during element update.
   */
  public List<ElementDto> updateElements(final String contextId, List<ElementDto> elementsRequest)
    throws ElementsFault {
    try {
      List<ElementInput> elementInput = new ArrayList<>(elementsRequest.size());
      Collection<ElementInput> templateBusiness = new ArrayList<>(elementsRequest.size());

      for (ElementDto dto : elementsRequest) {
        ElementInput element = ElementMapper.dtoToElement(dto);

        if (Element.LINK_TEMPLATE.id == dto.getType()) {
          templateBusiness.add(element);
        }

        elementInput.add(element);
      }

      Collection<ElementWithContext> elementContext = businessService
        .updateElements(getSessionFromHeader(), contextId, elementInput);
      List<ElementDto> list = elementMapper
        .elementToDtos(elementContext, 1, RESOURCE_PROPERTIES_TO_IGNORE);

      if (!templateBusiness.isEmpty()) {
        Collection<ElementNoContext> templates = templateBusinessService.updateTemplates(templateBusiness);

        list.addAll(
          elementMapper.elementToDtos(templates, -1, RESOURCE_PROPERTIES_TO_IGNORE));
      }

      return list;
    } catch (Exception e) {
      logger.error("Error while updating elements", e);
      throw new ElementsFault(e.getMessage(), FaultHandler.createMapServerFaultDetail(e), e);
    }
  }

  /**
   * Gets the session object with the header attached to the request.
   *
   * @return the session matching the request header
   */
  private StudioSession getSessionFromHeader() {
    if (context == null) {
      //unit testing only
      return sessionHolder.getSession("JUNIT-SESSION");
    } else {
      return sessionHolder.getSession(HeaderUtility.getHeader("session", context
        .getMessageContext()));
    }
  }

}
