/*
 * Maps a numeric command type to the Command subclass that formats it. It builds a fresh instance
 * on each call, so no command object is shared between calls. The keys are the ids
 * BuiltinCommandDescriptor registers; for example, 6018, registered as service_acknowledgement,
 * gives a CommandServiceAcknowledgement.
 */
package com.dorvevia.studio.map.server.model.map.command;

import com.dorvevia.studio.map.server.model.MonitoringTypes;
import java.util.HashMap;
import java.util.Map;

public class CommandFactory {
  /**
   * Filled once in the static block and only read afterwards. A type missing here cannot be
   * generated, even if a descriptor exists for it.
   */
  private static final Map<Integer, Class<? extends Command>> TYPE_TO_CLASS =
    new HashMap<Integer, Class<? extends Command>>();

  static {
    TYPE_TO_CLASS.put(MonitoringTypes.COMMAND_HOST_ENABLE_CHECK, CommandHostEnableCheck.class);
    TYPE_TO_CLASS.put(MonitoringTypes.COMMAND_HOST_DISABLE_CHECK, CommandHostDisableCheck.class);
    TYPE_TO_CLASS.put(MonitoringTypes.COMMAND_HOST_SCHEDULE_CHECK, CommandHostScheduleCheck.class);
    TYPE_TO_CLASS.put(MonitoringTypes.COMMAND_HOST_FORCE_CHECK, CommandHostScheduleForcedCheck.class);
    TYPE_TO_CLASS.put(MonitoringTypes.COMMAND_HOST_ENABLE_NOTIFICATION, CommandHostEnableNotification.class);
    TYPE_TO_CLASS.put(MonitoringTypes.COMMAND_HOST_DISABLE_NOTIFICATION, CommandHostDisableNotification.class);
    TYPE_TO_CLASS.put(MonitoringTypes.COMMAND_HOST_ADD_DOWNTIME, CommandHostScheduleDowntime.class);
    TYPE_TO_CLASS.put(MonitoringTypes.COMMAND_HOST_REMOVE_DOWNTIME, CommandHostRemoveDowntime.class);
    TYPE_TO_CLASS.put(MonitoringTypes.COMMAND_HOST_ADD_ACKNOWLEDGEMENT, CommandHostAcknowledgement.class);
    TYPE_TO_CLASS.put(MonitoringTypes.COMMAND_HOST_REMOVE_ACKNOWLEDGEMENT, CommandHostRemoveAcknowledgement.class);
    TYPE_TO_CLASS.put(MonitoringTypes.COMMAND_HOST_COMMENT, CommandHostAddComment.class);
    TYPE_TO_CLASS.put(MonitoringTypes.COMMAND_SERVICE_ENABLE_CHECK, CommandServiceEnableCheck.class);
    TYPE_TO_CLASS.put(MonitoringTypes.COMMAND_SERVICE_DISABLE_CHECK, CommandServiceDisableCheck.class);
    TYPE_TO_CLASS.put(MonitoringTypes.COMMAND_SERVICE_SCHEDULE_CHECK, CommandServiceScheduleCheck.class);
    TYPE_TO_CLASS.put(MonitoringTypes.COMMAND_SERVICE_FORCE_CHECK, CommandServiceScheduleForcedCheck.class);
    TYPE_TO_CLASS.put(MonitoringTypes.COMMAND_SERVICE_ENABLE_NOTIFICATION, CommandServiceEnableNotification.class);
    TYPE_TO_CLASS.put(MonitoringTypes.COMMAND_SERVICE_DISABLE_NOTIFICATION, CommandServiceDisableNotification.class);
    TYPE_TO_CLASS.put(MonitoringTypes.COMMAND_SERVICE_ADD_DOWNTIME, CommandServiceScheduleDowntime.class);
    TYPE_TO_CLASS.put(MonitoringTypes.COMMAND_SERVICE_REMOVE_DOWNTIME, CommandServiceRemoveDowntime.class);
    TYPE_TO_CLASS.put(MonitoringTypes.COMMAND_SERVICE_ADD_ACKNOLEDGEMENT, CommandServiceAcknowledgement.class);
    TYPE_TO_CLASS.put(MonitoringTypes.COMMAND_SERVICE_REMOVE_ACKNOLEDGEMENT, CommandServiceRemoveAcknowledgement.class);
    TYPE_TO_CLASS.put(MonitoringTypes.COMMAND_SERVICE_COMMENT, CommandServiceAddComment.class);
  }

  /**
   * An unknown or null type makes get return null, and the call on that null throws. Any failure,
   * including one from reflection, becomes "Unknown command <type>", whose message carries only
   * the type. newInstance needs a no-argument constructor, which every subclass here has by
   * default.
   */
  public static Command generateCommand(final Integer commandType) throws Exception {
    try {
      return TYPE_TO_CLASS.get(commandType).newInstance();
    } catch (final Exception e) {
      throw new Exception("Unknown command " + commandType);
    }

  }

}
