/*
 * Holds three localized message strings that NLS fills by field name from the "messages" bundle in
 * this same package, when the class is loaded.
 */
package com.dorvevia.studio.client.exceptions.message;

import com.dorvevia.studio.client.model.ui.messages.ModelUiMessages;

import org.eclipse.osgi.util.NLS;

public class ExceptionMessages extends ModelUiMessages {

    public static String unknownAddress;
    public static String invalidAddress;
    public static String connectionTimeout;

    static {
        NLS.initializeMessages(ExceptionMessages.class.getPackage().getName() + ".messages", ExceptionMessages.class);
    }
}
