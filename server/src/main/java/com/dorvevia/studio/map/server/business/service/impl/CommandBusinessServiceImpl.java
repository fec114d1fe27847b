/*
 * Turns client command requests on map elements into JSON commands sent through CommandAPI, and
 * lists the command descriptors a user may run. executeCommand first rewrites requests of types
 * 6014 and 6029 into one command per currently active downtime. For each command it then checks
 * the descriptor and the user's ACL, resolves host and service names from the repository registry,
 * and collects the JSON. The batch is posted only after every command has passed, so a single
 * failure sends nothing.
 */
package com.dorvevia.studio.map.server.business.service.impl;

import com.dorvevia.studio.map.server.ATransactionalComponent;
import com.dorvevia.studio.map.server.business.repo.register.IModelRepository;
import com.dorvevia.studio.map.server.business.repo.register.RepositoryException;
import com.dorvevia.studio.map.server.business.repo.register.RepositoryRegistery;
import com.dorvevia.studio.map.server.business.service.CommandBusinessService;
import com.dorvevia.studio.map.server.business.service.exception.ACLException;
import com.dorvevia.studio.map.server.model.ACLAction;
import com.dorvevia.studio.map.server.model.MonitoringTypes;
import com.dorvevia.studio.map.server.model.Resource;
import com.dorvevia.studio.map.server.model.centreon.AclGroup;
import com.dorvevia.studio.map.server.model.centreon.User;
import com.dorvevia.studio.map.server.model.centreon.resource.HostResource;
import com.dorvevia.studio.map.server.model.centreon.resource.ServiceResource;
import com.dorvevia.studio.map.server.model.map.aclRuleBusiness.AclRuleBusiness;
import com.dorvevia.studio.map.server.model.map.command.BuiltinCommandDescriptor;
import com.dorvevia.studio.map.server.model.map.command.Command;
import com.dorvevia.studio.map.server.model.map.command.CommandDescriptor;
import com.dorvevia.studio.map.server.model.map.command.CommandExecutor;
import com.dorvevia.studio.map.server.model.map.command.CommandFactory;
import com.dorvevia.studio.map.server.model.map.element.impl.ElementNoContext;
import com.dorvevia.studio.map.server.model.map.status.impl.Downtime;
import com.dorvevia.studio.map.server.session.StudioSession;
import com.dorvevia.studio.map.server.ssl.SSLConfiguration;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import org.json.JSONObject;
import org.springframework.beans.factory.annotation.Autowired;

public class CommandBusinessServiceImpl extends ATransactionalComponent
    implements CommandBusinessService {

  @Autowired private CommandAPI commandAPI;
  @Autowired private RepositoryRegistery registry;

  static {
    // Runs once when the class is loaded, so SSL is configured before any instance posts commands.
    SSLConfiguration.configureSSL();
  }

  @Override
  public void executeCommand(StudioSession session, Collection<CommandExecutor> originalCommandExecutors)
      throws Exception {

    Collection<CommandExecutor> commandExecutors = convertCommands(originalCommandExecutors);
    List<JSONObject> resultCommands = new ArrayList<>(commandExecutors.size());

    for (CommandExecutor commandExec : commandExecutors) {
      // The executor type picks both the Command implementation and, cast to long, its descriptor;
      // a missing descriptor aborts the whole batch.
      Command commandInstance = CommandFactory.generateCommand(commandExec.getType());
      CommandDescriptor commandDescriptor =
          BuiltinCommandDescriptor.getCommand((long) commandExec.getType());
      if (commandDescriptor == null) {
        String errorMessage =
            "External commands: Cannot find command descriptor with id " + commandExec.getType();
        logger.error(errorMessage);
        throw new Exception(errorMessage);
      }
      // The descriptor id is checked as the ACL target with -1L as the second argument and
      // RETRIEVE as the action; a refusal raises ACLException before anything is sent.
      if (!session
          .getUser()
          .canDoAction((int) commandDescriptor.getId(), -1L, ACLAction.RETRIEVE)) {
        String errorMessage = "User does not have the rights to execute command " + commandExec.getName();
        logger.error(errorMessage);
        throw new ACLException(errorMessage);
      }
      Map<String, String> convertedProperties = convertProperties(commandExec);
      // Set after conversion, so the session user's userName always overrides any author supplied
      // in the request.
      convertedProperties.put("author", session.getUser().getProperties().get("userName"));
      // The generated command line is only used for the debug log below; the JSON form is what
      // gets sent.
      String commandLine = commandInstance.generateCommandLine(convertedProperties);
      JSONObject jsonCommand = commandInstance.generateJSONCommand(convertedProperties);
      resultCommands.add(jsonCommand);

      logger.debug("Received external command: " + commandLine);
    }

    // Reached only when every command passed its checks; an empty list makes CommandAPI return
    // without a request.
    commandAPI.executeCommands(resultCommands);
  }

  @Override
  public Collection<CommandDescriptor> getCommandDescriptor(StudioSession session) throws RepositoryException {

    // first retrieve all ACL rules to retrieve all commands allowed
    User user = session.getUser();
    // Keying a TreeMap by descriptor id removes duplicates and returns descriptors in ascending id
    // order.
    Map<Long, CommandDescriptor> commands = new TreeMap<>();

    // Admins get every built-in descriptor without any ACL rule being read.
    if (user.isAdmin()) {
      for (CommandDescriptor command : BuiltinCommandDescriptor.getCommands()) {
        commands.put(command.getId(), command);
      }
      return commands.values();
    }

    Set<AclRuleBusiness> actions = new HashSet<>();

    for (AclGroup aclGroup : user.getAclGroups()) {
      actions.addAll(aclGroup.getAclRules());
    }

    // A rule grants a command when its target object type equals a built-in descriptor id; rules
    // whose type matches no descriptor are skipped.
    for (AclRuleBusiness action : actions) {
      CommandDescriptor command =
          BuiltinCommandDescriptor.getCommand((long) action.getTargetObjectType());
      if (command != null) {
        commands.put(command.getId(), command);
      }
    }

    return commands.values();
  }

  /**
   * Fills hostName and, only when the host has a poller, pollerId; a host without a poller leaves
   * no pollerId key.
   */
  private void addHostNameProperty(Long hostId, Map<String, String> properties)
      throws Exception {
    IModelRepository<HostResource> hostRepo = registry.getRepository(Resource.HOST);
    HostResource host = hostRepo.getById(hostId);
    properties.put("hostName", host.getProperties().get("name"));
    if (host.getPoller() != null) {
      properties.put("pollerId", String.valueOf(host.getPoller().getId()));
    }
  }

  /**
   * Adds serviceName, then the owning host's hostName and pollerId through the service's Centreon
   * host id.
   */
  private void addServiceProperty(ElementNoContext element, Map<String, String> properties)
      throws Exception {
    IModelRepository<ServiceResource> serviceRepo = registry.getRepository(Resource.SERVICE);
    ServiceResource service = serviceRepo.getById(element.getResourceId());
    properties.put("serviceName", service.getProperties().get("name"));
    addHostNameProperty((long) service.getCentreonHostId(), properties);
  }

  /**
   * Returns every executor unchanged except types 6014 and 6029, which are replaced by commands of
   * type 6002 and 6017 respectively, one per downtime of the element active now. For example, a
   * 6029 request on an element with one finished and one running downtime becomes a single 6017
   * command carrying the running downtime's id; with none running, the request yields no command
   * at all.
   */
  private Collection<CommandExecutor> convertCommands(Collection<CommandExecutor> commandExecutors)
      throws Exception {

    Collection<CommandExecutor> convertedCommands = new ArrayList<>(commandExecutors.size() + 2);

    for (CommandExecutor commandExec : commandExecutors) {

      if (commandExec.getType() != MonitoringTypes.COMMAND_HOST_REMOVE_CURRENT_DOWNTIME
          && commandExec.getType() != MonitoringTypes.COMMAND_SERVICE_REMOVE_CURRENT_DOWNTIME) {
        convertedCommands.add(commandExec);
      } else {
        ElementNoContext element =
            registry.getElementRepository().getById(commandExec.getElementId());

        int newCommandId = MonitoringTypes.COMMAND_HOST_REMOVE_DOWNTIME;

        if (commandExec.getType() == MonitoringTypes.COMMAND_SERVICE_REMOVE_CURRENT_DOWNTIME) {
          newCommandId = MonitoringTypes.COMMAND_SERVICE_REMOVE_DOWNTIME;
        }

        // One command per currently active downtime of the element

        Collection<Downtime> downtimes = element.getStatusOwn().getDowntimes();

        for (Downtime downtime : downtimes) {
          long dtStart = Long.valueOf(downtime.getProperties().get("startTime")).longValue();
          long dtEnd = Long.valueOf(downtime.getProperties().get("endTime")).longValue();
          // startTime and endTime are compared with System.currentTimeMillis() using strict
          // bounds, so a downtime starting or ending exactly now is skipped.
          if (dtStart < System.currentTimeMillis() && dtEnd > System.currentTimeMillis()) {
            CommandExecutor newCommand =
                new CommandExecutor(newCommandId, element.getId(), "");
            // The new executor has an empty name and the downtime id as its only request property.
            newCommand.getProperties().put("downtimeId", String.valueOf(downtime.getId()));
            convertedCommands.add(newCommand);
          }
        }
      }
    }

    return convertedCommands;
  }

  /**
   * Builds one command's property map: element-derived names first, then request properties with
   * boolean strings turned into numeric ones.
   */
  private Map<String, String> convertProperties(CommandExecutor commandExec)
      throws Exception {

    Map<String, String> convertedProperties = new HashMap<>();

    ElementNoContext element = registry.getElementRepository().getById(commandExec.getElementId());

    if (element.getResourceType() == Resource.SERVICE.id) {
      addServiceProperty(element, convertedProperties);
    } else if (element.getResourceType() == Resource.HOST.id) {
      addHostNameProperty(element.getResourceId(), convertedProperties);
    } else {
      // Unknown resource types are only logged; the command still goes ahead with request
      // properties alone.
      logger.error("Unknown element type: " + element.getResourceType());
    }

    for (Map.Entry<String, String> entry : commandExec.getProperties().toHashRaw().entrySet()) {
      // Properties resolved from the element itself take precedence over request properties
      if (convertedProperties.containsKey(entry.getKey())) {
        continue;
      }
      // "true" becomes "1", or "2" for the sticky key, "false" becomes "0", and other values are
      // copied as is; for example sticky=true and other=false give sticky=2 and other=0.
      if ("true".equals(entry.getValue())) {
        if ("sticky".equals(entry.getKey())) {
          convertedProperties.put(entry.getKey(), "2");
        } else {
          convertedProperties.put(entry.getKey(), "1");
        }
      } else if ("false".equals(entry.getValue())) {
        convertedProperties.put(entry.getKey(), "0");
      } else {
        convertedProperties.put(entry.getKey(), entry.getValue());
      }
    }

    return convertedProperties;
  }
}
