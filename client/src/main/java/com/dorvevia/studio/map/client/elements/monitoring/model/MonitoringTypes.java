package com.dorvevia.studio.map.client.elements.monitoring.model;

import com.dorvevia.studio.client.model.StudioTypes;
import com.dorvevia.studio.client.model.object.TypeDescriptor;
import com.dorvevia.studio.map.client.elements.monitoring.messages.MonitoringMessages;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MonitoringTypes extends StudioTypes {

  /**
   * command type
   */
  public static final TypeDescriptor COMMAND = new TypeDescriptor(6000, "monitoring", MonitoringMessages.monitoring, null, null, false);
  /**
   * command type to add a downtime on a host/service
   */
  public static final TypeDescriptor COMMAND_ADD_DOWNTIME = new TypeDescriptor(COMMAND.getId() + 1, "monitoring.dt.add",
      MonitoringMessages.downtimeAdd, null, null, false);
  /**
   * command type to remove a downtime on a host/service
   */
  public static final TypeDescriptor COMMAND_REMOVE_DOWNTIME = new TypeDescriptor(COMMAND.getId() + 2, "monitoring.dt.remove",
      MonitoringMessages.removeDowntimeAdd, null, null, false);
  /**
   * command type to add an acknowledgement on a service/host
   */
  public static final TypeDescriptor COMMAND_ADD_ACKNOWLEDGEMENT = new TypeDescriptor(COMMAND.getId() + 3, "monitoring.ack.add",
      MonitoringMessages.acknowledgementAdd, null, null, false);
  /**
   * command type to remove an acknowledgement on a service/host
   */
  public static final TypeDescriptor COMMAND_REMOVE_ACKNOWLEDGEMENT = new TypeDescriptor(COMMAND.getId() + 4, "monitoring.ack.remove",
      MonitoringMessages.removeAcknowledgmentAdd, null, null, false);
  /**
   * Command to schedule checks
   */
  public static final TypeDescriptor COMMAND_SCHEDULE_CHECK = new TypeDescriptor(COMMAND.getId() + 5, "monitoring.check.schedule",
      MonitoringMessages.scheduleAdd, null, null, false);
  /**
   * Command to force check
   */
  public static final TypeDescriptor COMMAND_FORCE_CHECK = new TypeDescriptor(COMMAND.getId() + 6, "monitoring.check.force",
      MonitoringMessages.forceScheduleAdd, null, null, false);
  /**
   * Command to enable checks
   */
  public static final TypeDescriptor COMMAND_ENABLE_CHECK = new TypeDescriptor(COMMAND.getId() + 7, "monitoring.check.enable",
      MonitoringMessages.checkAdd, null, null, false);
  /**
   * Command to enable notifications
   */
  public static final TypeDescriptor COMMAND_ENABLE_NOTIFICATION = new TypeDescriptor(COMMAND.getId() + 8, "monitoring.notif.enable",
      MonitoringMessages.enableNotificationAdd, null, null, false);
  /**
   * Command to disable checks
   */
  public static final TypeDescriptor COMMAND_DISABLE_CHECK = new TypeDescriptor(COMMAND.getId() + 70, "monitoring.check.disable",
      MonitoringMessages.removeCheckAdd, null, null, false);
  /**
   * Command to disable notifications
   */
  public static final TypeDescriptor COMMAND_DISABLE_NOTIFICATION = new TypeDescriptor(COMMAND.getId() + 80, "monitoring.notif.disable",
      MonitoringMessages.disableNotificationAdd, null, null, false);
  /**
   * @return an unmodifiable view of all command types
   */
  public static final List<TypeDescriptor> getAll() {
    return Collections.unmodifiableList(ALL);
  }

  /**
   * all types
   */
  private static final List<TypeDescriptor> ALL = new ArrayList<TypeDescriptor>(11);

  static {
    ALL.add(MonitoringTypes.COMMAND_ADD_DOWNTIME);
    ALL.add(MonitoringTypes.COMMAND_ADD_ACKNOWLEDGEMENT);
    ALL.add(MonitoringTypes.COMMAND_ENABLE_CHECK);
    ALL.add(MonitoringTypes.COMMAND_ENABLE_NOTIFICATION);
    ALL.add(MonitoringTypes.COMMAND_REMOVE_DOWNTIME);
    ALL.add(MonitoringTypes.COMMAND_REMOVE_ACKNOWLEDGEMENT);
    ALL.add(MonitoringTypes.COMMAND_DISABLE_CHECK);
    ALL.add(MonitoringTypes.COMMAND_DISABLE_NOTIFICATION);
    ALL.add(MonitoringTypes.COMMAND_SCHEDULE_CHECK);
    ALL.add(MonitoringTypes.COMMAND_FORCE_CHECK);
  }
}
