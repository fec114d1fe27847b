/*
 * Holds the provisioning update texts as static strings, filled once when the class loads.
 */
package com.dorvevia.studio.client.provisioning.messages;

import com.dorvevia.studio.client.commons.messages.CommonsMessages;

import org.eclipse.osgi.util.NLS;

public class ProvisioningMessages extends CommonsMessages {

  public static String applicationUpdating;
  public static String applicationUpdated;
  public static String nothingToUpdate;
  public static String updated;
  public static String updateError;
  public static String impossibleToConnect;
  public static String impossibleToUpdate;
  public static String checkForUpdates;
  public static String updatedForceRestart;

  static {
    // Loads the bundle named this package plus ".messages" and sets each public static field from
    // its same-named key, so field names must match keys.
    NLS.initializeMessages(ProvisioningMessages.class.getPackage().getName() + ".messages", ProvisioningMessages.class);
  }

}
