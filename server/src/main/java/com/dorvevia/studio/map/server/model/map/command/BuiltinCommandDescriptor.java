/*
 * A static registry of the built-in host and service commands, each kept as a CommandDescriptor
 * and indexed both by numeric id and by name. The static block creates every descriptor once, at
 * class load, through createCommand, which puts the same object in both maps. Some descriptors
 * then get a typed parameter list: each configure method maps a parameter key to the Java class
 * name of the value that key expects. After loading, the maps are only read. The ids match the
 * keys CommandFactory uses to pick the Command subclass that formats the line.
 */
package com.dorvevia.studio.map.server.model.map.command;

import com.dorvevia.studio.map.server.model.MonitoringTypes;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

public class BuiltinCommandDescriptor {
  // parameters
  public static final String PERF_DATA = "perfData";
  public static final String OUTPUT = "output";
  public static final String STATUS = "status";
  public static final String ENABLED = "enabled";
  public static final String TIME = "time";
  public static final String DOWNTIME_ID = "downtimeId";
  public static final String FIXED = "fixed";
  public static final String DURATION = "duration";
  public static final String END_TIME = "endTime";
  public static final String START_TIME = "startTime";
  public static final String NOTIFY = "notify";
  public static final String STICKY = "sticky";
  public static final String PERSISTENT = "persistent";
  public static final String COMMENT = "comment";
  public static final String ELEMENT_ID = "elementId";
  public static final String POLLER_ID = "pollerId";
  public static final String HOST_NAME = "hostName";
  public static final String SERVICE_NAME = "serviceName";
  public static final String SERVICE_DESCRIPTION = "serviceDescription";
  public static final String AUTHOR = "author";
  public static final String USER_NAME = "userName";
  public static final String FLEXIBLE = "flexible";

  /**
   * Both maps hold the same descriptor objects. They are filled only by createCommand from the
   * static block and are only read afterwards.
   */
  private static final Map<Long, CommandDescriptor> commandsId = new HashMap<Long, CommandDescriptor>();
  private static final Map<String, CommandDescriptor> commandsName = new HashMap<String, CommandDescriptor>();

  static {
    // Descriptors not passed to a configure method get no parameter entries from this class. Only
    // acknowledgement, downtime and comment commands are described further.
    createCommand(MonitoringTypes.COMMAND_SERVICE_ENABLE_CHECK, "service_checks");
    createCommand(MonitoringTypes.COMMAND_SERVICE_DISABLE_CHECK, "service_disable_checks");
    createCommand(MonitoringTypes.COMMAND_SERVICE_ENABLE_NOTIFICATION, "service_notifications");
    createCommand(MonitoringTypes.COMMAND_SERVICE_DISABLE_NOTIFICATION, "service_disable_notifications");
    createCommand(MonitoringTypes.COMMAND_SERVICE_REMOVE_ACKNOLEDGEMENT, "service_remove_acknowledgement");
    createCommand(MonitoringTypes.COMMAND_SERVICE_SCHEDULE_CHECK, "service_schedule_check");
    createCommand(MonitoringTypes.COMMAND_SERVICE_FORCE_CHECK, "service_schedule_forced_check");
    createCommand(MonitoringTypes.COMMAND_SERVICE_REMOVE_CURRENT_DOWNTIME, "service_remove_current_downtime");
    // createCommand returns the object it registered, so the configure call edits the very
    // descriptor that both maps hold.
    configureOptionServiceAcknowledgement(createCommand(MonitoringTypes.COMMAND_SERVICE_ADD_ACKNOLEDGEMENT, "service_acknowledgement"));
    configureOptionServiceScheduleDowntime(createCommand(MonitoringTypes.COMMAND_SERVICE_ADD_DOWNTIME, "service_schedule_downtime"));
    configureOptionServiceRemoveDowntime(createCommand(MonitoringTypes.COMMAND_SERVICE_REMOVE_DOWNTIME, "service_remove_downtime"));
    configureOptionServiceComment(createCommand(MonitoringTypes.COMMAND_SERVICE_COMMENT, "service_comment"));

    createCommand(MonitoringTypes.COMMAND_HOST_ENABLE_CHECK, "host_checks");
    createCommand(MonitoringTypes.COMMAND_HOST_DISABLE_CHECK, "host_disable_checks");
    createCommand(MonitoringTypes.COMMAND_HOST_ENABLE_NOTIFICATION, "host_notifications");
    createCommand(MonitoringTypes.COMMAND_HOST_DISABLE_NOTIFICATION, "host_disable_notifications");
    createCommand(MonitoringTypes.COMMAND_HOST_REMOVE_ACKNOWLEDGEMENT, "host_remove_acknowledgement");
    createCommand(MonitoringTypes.COMMAND_HOST_SCHEDULE_CHECK, "host_schedule_check");
    createCommand(MonitoringTypes.COMMAND_HOST_FORCE_CHECK, "host_schedule_forced_check");
    createCommand(MonitoringTypes.COMMAND_HOST_REMOVE_CURRENT_DOWNTIME, "host_remove_current_downtime");
    configureOptionHostAcknowledgement(createCommand(MonitoringTypes.COMMAND_HOST_ADD_ACKNOWLEDGEMENT, "host_acknowledgement"));
    configureOptionHostScheduleDowntime(createCommand(MonitoringTypes.COMMAND_HOST_ADD_DOWNTIME, "host_schedule_downtime"));
    configureOptionHostRemoveDowntime(createCommand(MonitoringTypes.COMMAND_HOST_REMOVE_DOWNTIME, "host_remove_downtime"));
    configureOptionHostComment(createCommand(MonitoringTypes.COMMAND_HOST_COMMENT, "host_comment"));
  }

  /**
   * Returns null for an id that was never registered. For example, getCommand(6018L) gives the
   * service_acknowledgement descriptor.
   */
  public static CommandDescriptor getCommand(final Long commandId) {
    return commandsId.get(commandId);
  }

  /**
   * Exact, case-sensitive match on the name given to createCommand; null when no built-in command
   * has that name.
   */
  public static CommandDescriptor getCommand(final String commandName) {
    return commandsName.get(commandName);
  }

  /**
   * A view over the id map's values: one entry per registered id, 24 in all, in no defined order.
   */
  public static Collection<CommandDescriptor> getCommands() {
    return commandsId.values();
  }

  /**
   * Each put maps a parameter key to the class name of its value; for example, STICKY maps to
   * "java.lang.Boolean". Putting the same key again would replace the earlier type.
   */
  private static void configureOptionHostAcknowledgement(final CommandDescriptor command) {
    command.getProperties().put(STICKY, Boolean.class.getName());
    command.getProperties().put(NOTIFY, Boolean.class.getName());
    command.getProperties().put(PERSISTENT, Boolean.class.getName());
    command.getProperties().put(COMMENT, String.class.getName());
  }

  private static void configureOptionHostComment(final CommandDescriptor command) {
    command.getProperties().put(PERSISTENT, Boolean.class.getName());
    command.getProperties().put(COMMENT, String.class.getName());
  }

  private static void configureOptionHostRemoveDowntime(final CommandDescriptor command) {
    command.getProperties().put(DOWNTIME_ID, Long.class.getName());
  }

  /**
   * The descriptor only records parameter types; the order of the fields in the actual command
   * line is fixed by the matching Command subclass, not by these puts.
   */
  private static void configureOptionHostScheduleDowntime(final CommandDescriptor command) {
    command.getProperties().put(START_TIME, Long.class.getName());
    command.getProperties().put(END_TIME, Long.class.getName());
    command.getProperties().put(DURATION, Long.class.getName());
    command.getProperties().put(FIXED, Boolean.class.getName());
    command.getProperties().put(COMMENT, String.class.getName());
  }

  private static void configureOptionServiceAcknowledgement(final CommandDescriptor command) {
    command.getProperties().put(STICKY, Boolean.class.getName());
    command.getProperties().put(NOTIFY, Boolean.class.getName());
    command.getProperties().put(PERSISTENT, Boolean.class.getName());
    command.getProperties().put(COMMENT, String.class.getName());
  }

  private static void configureOptionServiceComment(final CommandDescriptor command) {
    command.getProperties().put(PERSISTENT, Boolean.class.getName());
    command.getProperties().put(COMMENT, String.class.getName());
  }

  private static void configureOptionServiceRemoveDowntime(final CommandDescriptor command) {
    command.getProperties().put(DOWNTIME_ID, Integer.class.getName());
  }

  private static void configureOptionServiceScheduleDowntime(final CommandDescriptor command) {
    command.getProperties().put(START_TIME, Long.class.getName());
    command.getProperties().put(END_TIME, Long.class.getName());
    command.getProperties().put(DURATION, Long.class.getName());
    command.getProperties().put(FIXED, Boolean.class.getName());
    command.getProperties().put(COMMENT, String.class.getName());
  }

  /**
   * Registers the descriptor under getId() and getName(). A later call with the same id or the
   * same name would overwrite the earlier entry in that map.
   */
  private static CommandDescriptor createCommand(final long id, final String name) {
    final CommandDescriptor descriptor = new CommandDescriptor(id, name);

    commandsId.put(descriptor.getId(), descriptor);
    commandsName.put(descriptor.getName(), descriptor);
    return descriptor;
  }

  /**
   * Private, so the class is used only through its static lookups.
   */
  private BuiltinCommandDescriptor() {

  }
}
