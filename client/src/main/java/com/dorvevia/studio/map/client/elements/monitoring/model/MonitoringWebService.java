/*
 * Sends monitoring commands to the server's command web service. Only create does real work: for
 * each relation it reads the target command and the scoped element, turns them into command DTOs,
 * and sends them in a single execute call with one context id. Success and failure are reported
 * through the event manager, not to the caller. Every other IWebService operation throws.
 */
package com.dorvevia.studio.map.client.elements.monitoring.model;

import com.dorvevia.studio.client.commons.Configuration;
import com.dorvevia.studio.client.commons.PropertiesMapper;
import com.dorvevia.studio.client.cxf.AWebService;
import com.dorvevia.studio.client.events.BrokerEventManager;
import com.dorvevia.studio.client.events.exception.ExceptionEvent;
import com.dorvevia.studio.client.events.log.LogEvent;
import com.dorvevia.studio.client.events.popup.PopUpEvent;
import com.dorvevia.studio.client.model.IWebService;
import com.dorvevia.studio.client.model.node.INode;
import com.dorvevia.studio.client.model.object.TypeDescriptor;
import com.dorvevia.studio.client.model.property.PropertyDescriptors;
import com.dorvevia.studio.client.model.relation.INodeRelation;
import com.dorvevia.studio.map.client.elements.model.ElementPropertyDescriptors;
import com.dorvevia.studio.map.client.elements.monitoring.messages.MonitoringMessages;
import com.dorvevia.studio.map.client.resources.model.ResourceTypes;
import com.dorvevia.studio.map.command.CommandExecutorDto;
import com.dorvevia.studio.map.commandservice.CommandPortType;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.eclipse.e4.core.di.annotations.Creatable;

/**
 * web services to execute monitoring commands
 */
@Creatable
@Singleton
public class MonitoringWebService extends AWebService<CommandPortType> implements IWebService {

  /**
   * event manager
   */
  private final BrokerEventManager eventManager;

  /**
   * Constructor
   * @param eventManager
   */
  @Inject
  public MonitoringWebService(BrokerEventManager eventManager) {
    // Connects to the command WSDL endpoint, and gzip is turned on unless the configuration says
    // to skip it.
    super("/centreon-studio/services/command?wsdl", CommandPortType.class, !Configuration.SKIP_GZIP);
    this.eventManager = eventManager;
  }

  /**
   * @see com.dorvevia.studio.client.model.IWebService#create(java.util.Map)
   */
  public Map<INode, Collection<INodeRelation>> create(Map<INode, Collection<INodeRelation>> nodeToRelations) {

    // Collects every valid command so they can all go to the server in one request.
    List<CommandExecutorDto> commands = new ArrayList<CommandExecutorDto>();
    // Overwritten for each relation, including relations that are then skipped, so the id sent is
    // the context id of the last relation processed; it stays null if the map has no relations.
    String contextId = null;
    for (Map.Entry<INode, Collection<INodeRelation>> entry : nodeToRelations.entrySet()) {
      // Relations are attached to their nodes before any validation, so even skipped or failed
      // commands stay linked in the local model.
      entry.getKey().addRelations(entry.getValue());
      for (INodeRelation relation : entry.getValue()) {
        // The element is read from the command's scope property, and the command node is itself
        // the relation target.
        INode element = relation.getTarget().getProperty(PropertyDescriptors.SCOPE);
        contextId = element.getProperty(PropertyDescriptors.CONTEXT_ID);
        TypeDescriptor resourceType = element.getProperty(ElementPropertyDescriptors.RESOURCE_TYPE);
        // Only hosts and services are accepted; any other resource type is logged as an error and
        // its relation produces no DTO.
        if ((resourceType != ResourceTypes.RESOURCE_SERVICE) && (resourceType != ResourceTypes.RESOURCE_HOST)) {
          eventManager.async(LogEvent.error(MonitoringWebService.class, "Command target resource type : {} is invalid", resourceType));
          continue;
        }
        INode command = relation.getTarget();
        Integer commandType = command.getType().getId();
        // Service variants are offset by 15 from the host ids. For example, the add-downtime type
        // 6001 is sent as 6016 when its target is a service.
        if (resourceType == ResourceTypes.RESOURCE_SERVICE) {
          // if it is a service, type of command is updated
          commandType += 15; // this is a generic manner to go from host command id to service command one
        }
        CommandExecutorDto dto = new CommandExecutorDto();
        dto.setCommandType(commandType);
        dto.setElementId(element.getId());
        // Default values are added before the explicit values, so the DTO lists both, with the
        // explicit ones last.
        dto.getProperties().addAll(PropertiesMapper.propertiesToDtos(command.getDefaultPropertyValues()));
        dto.getProperties().addAll(PropertiesMapper.propertiesToDtos(command.getPropertyValues()));
        commands.add(dto);
      }
    }
    try {
      // The call is made even when every relation was skipped, in which case the list is empty.
      // Any exception is caught and turned into an exception event, so the caller never sees a
      // failure.
      service.execute(commands, contextId);
      eventManager.async(new PopUpEvent().setTexts(MonitoringMessages.monitoring, MonitoringMessages.monitoringCommandsSent));
    } catch (Exception e) {
      eventManager.async(new ExceptionEvent(e));
    }

    // Returns the input map as is, since nothing new comes back from the server.
    return nodeToRelations;
  }

  /*
   * (non-Javadoc)
   * @see com.dorvevia.studio.client.model.IWebService#getElementsByIds(java.util.List)
   */
  @Override
  public List<INodeRelation> getElementsByIds(List<Long> ids) {
    // Only create is supported. This method throws UnsupportedOperationException, and the
    // remaining operations below throw IllegalAccessError.
    throw new UnsupportedOperationException();
  }

  /*
   * (non-Javadoc)
   * @see com.dorvevia.studio.client.model.IWebService#getElementsByTypes(java.util.List)
   */
  @Override
  public List<INodeRelation> getElementsByTypes(List<TypeDescriptor> types) {
    throw new IllegalAccessError();
  }

  /*
   * (non-Javadoc)
   * @see com.dorvevia.studio.client.model.IWebService#getRelationsByIds(java.util.List)
   */
  @Override
  public List<INodeRelation> getRelationsByIds(List<Long> ids) {
    throw new IllegalAccessError();
  }

  /*
   *(non-Javadoc)
   * @see com.dorvevia.studio.client.model.IWebService#remove(java.util.Map)
   */
  @Override
  public boolean remove(Map<INode, Collection<INodeRelation>> nodeToRelations) {
    throw new IllegalAccessError();
  }

  /*
   * (non-Javadoc)
   * @see com.dorvevia.studio.client.model.IWebService#update(java.util.Collection)
   */
  @Override
  public void update(Collection<INode> objects) {
    throw new IllegalAccessError();
  }

  /*
   * (non-Javadoc)
   * @see com.dorvevia.studio.client.model.IWebService#updateRelation(java.util.Collection)
   */
  @Override
  public void updateRelation(Collection<INodeRelation> relations) {
    throw new IllegalAccessError();
  }
}
