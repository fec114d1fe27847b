/*
 * Holds localized gate strings as public static fields. NLS fills each field from the matching key
 * in the messages bundle of this package when the class loads.
 */
package com.dorvevia.studio.map.client.gates.messages;

import com.dorvevia.studio.client.model.ui.messages.ModelUiMessages;

import org.eclipse.osgi.util.NLS;

public class GateMessages extends ModelUiMessages {

   static {
      NLS.initializeMessages(GateMessages.class.getPackage().getName() + ".messages", GateMessages.class);
   }

   public static String labelGate;
   public static String closeGate;
   public static String labelGates;
   public static String labelElement;
   public static String createGate;
   public static String createShortcut;
   public static String confirmDeleteOpenGate;
   public static String confirmDeleteOpenGates;
}
