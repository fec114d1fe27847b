package com.dorvevia.studio.client.workbench.messages;

import org.eclipse.osgi.util.NLS;

/**
 * Messages of the workbench plug-in, loaded by NLS from the "messages" bundle in this package.
 */
public final class StudioWorkbenchMessages
    extends
        NLS {
    static {
        NLS.initializeMessages(StudioWorkbenchMessages.class.getPackage().getName()+".messages", //$NON-NLS-1$
                               StudioWorkbenchMessages.class);
    }

    /**
     * Field names must match keys in the bundle; NLS fills them in when the class loads.
     */
    public static String exitConfirmationMessage;
    public static String restartConfirmationMessage;

    /**
     * Hidden constructor.
     */
    private StudioWorkbenchMessages() {
    }
}
