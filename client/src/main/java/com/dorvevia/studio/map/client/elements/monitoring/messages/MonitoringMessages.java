/*
 * Holds the localized texts for monitoring dialogs, menus and property labels as public static
 * strings. A static initializer fills them from the "messages" bundle in this package, matching
 * each key to the field of the same name. Because of this, the fields are filled the first time
 * the class is initialized, before any other code reads them.
 */
package com.dorvevia.studio.map.client.elements.monitoring.messages;

import com.dorvevia.studio.client.model.ui.messages.ModelUiMessages;

import org.eclipse.osgi.util.NLS;

/**
 * messages of plugin
 */
public class MonitoringMessages extends ModelUiMessages {

  public static String recursivity, comment, seconds, minutes, hours, days;
  public static String acknowledgementAdd, acknowledgeSticky, acknowledgeNotify, acknowledgePersistant,
          acknowledgeActiveCheck, acknowledgeTextMessage;
  public static String acknowledgeTitle, acknowledgeDescription;
  public static String downtimeAdd;
  public static String downtimeTitle, downtimeDescription, downtimeStartDate, downtimeStartTime, downtimeEndDate, downtimeEndTime, downtimeSetBy; 
  public static String downtimeFixed, downtimeFlexible, downtimeSetTime;
  public static String removeDowntimeAdd, removeDowntimeTitle, removeDowntimeDescription, removeDowntimeTextMessage;
  public static String removeAcknowledgmentAdd, removeAcknowledgmentTitle; 
  public static String removeAcknowledgmentDescription; 
  public static String removeAcknowledgmentCommentMessage;
  public static String checkAdd;
  public static String scheduleAdd;
  public static String removeCheckAdd;
  public static String forceScheduleAdd;
  public static String enableNotificationAdd;
  public static String disableNotificationAdd;
  public static String recursive;
  public static String creationDate;
  public static String monitoring;
  public static String monitoringCommandsSent;
  public static String webClient;
  public static String monitoringPage;
  public static String configurationPage; 
  public static String centreonWeb;

  static {
    // The bundle base name is built from the package, for example
    // "com.dorvevia.studio.map.client.elements.monitoring.messages.messages". A field only gets a
    // value if the bundle has a key with its exact name, so renaming a field means renaming its
    // key too.
    NLS.initializeMessages(MonitoringMessages.class.getPackage().getName() + ".messages", MonitoringMessages.class);
  }
}
