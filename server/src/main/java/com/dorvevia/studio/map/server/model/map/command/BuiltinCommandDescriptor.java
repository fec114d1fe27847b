/*
 * A static registry of the built-in host and service commands, each kept as a CommandDescriptor
 * and indexed both by numeric id and by name. The static block creates every descriptor once, at
 * class load, through createCommand, which puts the same object in both maps. Some descriptors
 * then get a typed parameter list: each configure method maps a parameter key to the Java class
 * name of the value that key expects. After loading, the maps are only read. The ids match the
 * keys CommandFactory uses to pick the Command subclass that formats the line.
 */
package com.dorvevia.studio.map.server.model.map.command;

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
    createCommand(6022L, "service_checks");
    createCommand(6085L, "service_disable_checks");
    createCommand(6023L, "service_notifications");
    createCommand(6095L, "service_disable_notifications");
    createCommand(6019L, "service_remove_acknowledgement");
    createCommand(6020L, "service_schedule_check");
    createCommand(6021L, "service_schedule_forced_check");
    createCommand(6029L, "service_remove_current_downtime");
    // createCommand returns the object it registered, so the configure call edits the very
    // descriptor that both maps hold.
    configureOptionServiceAcknowledgement(createCommand(6018L, "service_acknowledgement"));
    configureOptionServiceScheduleDowntime(createCommand(6016L, "service_schedule_downtime"));
    configureOptionServiceRemoveDowntime(createCommand(6017L, "service_remove_downtime"));
    configureOptionServiceComment(createCommand(6024L, "service_comment"));

    createCommand(6007L, "host_checks");
    createCommand(6070L, "host_disable_checks");
    createCommand(6008L, "host_notifications");
    createCommand(6080L, "host_disable_notifications");
    createCommand(6004L, "host_remove_acknowledgement");
    createCommand(6005L, "host_schedule_check");
    createCommand(6006L, "host_schedule_forced_check");
    createCommand(6014L, "host_remove_current_downtime");
    configureOptionHostAcknowledgement(createCommand(6003L, "host_acknowledgement"));
    configureOptionHostScheduleDowntime(createCommand(6001L, "host_schedule_downtime"));
    configureOptionHostRemoveDowntime(createCommand(6002L, "host_remove_downtime"));
    configureOptionHostComment(createCommand(6009L, "host_comment"));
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
