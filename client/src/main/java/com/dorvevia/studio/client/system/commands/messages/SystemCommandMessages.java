/*
 * Holds the localized strings of the system commands UI. The static block lets NLS fill each
 * public static String field from a messages bundle in this package, matching keys to field names.
 */
package com.dorvevia.studio.client.system.commands.messages;

import com.dorvevia.studio.client.model.ui.messages.ModelUiMessages;

import org.eclipse.osgi.util.NLS;

public class SystemCommandMessages extends ModelUiMessages {

  public static String labelCommands;
  public static String createSystemCommand;
  public static String labelPath;
  public static String labelArgs;
  public static String confirmReplaceSystemCommand;
  public static String macroColumnName;
  public static String macroColumnDescription;
  public static String macroExplicationText;
  public static String macroCustom;
  public static String errorSaveCommand;
  public static String errorExecuteCommand;
  public static String returnCode;

  static {
    // Bundle name is this package's name followed by ".messages".
    NLS.initializeMessages(SystemCommandMessages.class.getPackage().getName() + ".messages", //$NON-NLS-1$
      SystemCommandMessages.class);
  }
}
