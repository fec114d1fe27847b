/*
 * Maps a numeric command type to the Command subclass that formats it. It builds a fresh instance
 * on each call, so no command object is shared between calls. The keys are the ids
 * BuiltinCommandDescriptor registers; for example, 6018, registered as service_acknowledgement,
 * gives a CommandServiceAcknowledgement.
 */
package com.dorvevia.studio.map.server.model.map.command;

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
    TYPE_TO_CLASS.put(6007, CommandHostEnableCheck.class);
    TYPE_TO_CLASS.put(6070, CommandHostDisableCheck.class);
    TYPE_TO_CLASS.put(6005, CommandHostScheduleCheck.class);
    TYPE_TO_CLASS.put(6006, CommandHostScheduleForcedCheck.class);
    TYPE_TO_CLASS.put(6008, CommandHostEnableNotification.class);
    TYPE_TO_CLASS.put(6080, CommandHostDisableNotification.class);
    TYPE_TO_CLASS.put(6001, CommandHostScheduleDowntime.class);
    TYPE_TO_CLASS.put(6002, CommandHostRemoveDowntime.class);
    TYPE_TO_CLASS.put(6003, CommandHostAcknowledgement.class);
    TYPE_TO_CLASS.put(6004, CommandHostRemoveAcknowledgement.class);
    TYPE_TO_CLASS.put(6009, CommandHostAddComment.class);
    TYPE_TO_CLASS.put(6022, CommandServiceEnableCheck.class);
    TYPE_TO_CLASS.put(6085, CommandServiceDisableCheck.class);
    TYPE_TO_CLASS.put(6020, CommandServiceScheduleCheck.class);
    TYPE_TO_CLASS.put(6021, CommandServiceScheduleForcedCheck.class);
    TYPE_TO_CLASS.put(6023, CommandServiceEnableNotification.class);
    TYPE_TO_CLASS.put(6095, CommandServiceDisableNotification.class);
    TYPE_TO_CLASS.put(6016, CommandServiceScheduleDowntime.class);
    TYPE_TO_CLASS.put(6017, CommandServiceRemoveDowntime.class);
    TYPE_TO_CLASS.put(6018, CommandServiceAcknowledgement.class);
    TYPE_TO_CLASS.put(6019, CommandServiceRemoveAcknowledgement.class);
    TYPE_TO_CLASS.put(6024, CommandServiceAddComment.class);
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
