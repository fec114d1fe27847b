/*
 * Asks the user to confirm a restart and, on confirmation, sends an AuthenticationEvent of type
 * DO_QUIT through the broker's sync call and then restarts the workbench.
 */
package com.dorvevia.studio.client.workbench;

import com.dorvevia.studio.client.commons.swt.SWTUtils;
import com.dorvevia.studio.client.events.BrokerEventManager;
import com.dorvevia.studio.client.events.auth.AuthenticationEvent;
import com.dorvevia.studio.client.workbench.messages.StudioWorkbenchMessages;

import org.eclipse.e4.core.di.annotations.Execute;
import org.eclipse.e4.ui.workbench.IWorkbench;
import org.eclipse.jface.dialogs.MessageDialog;

/**
 * Restart handler class.
 * 
 */
public final class RestartHandler {
    /**
     * Restart handler.
     * 
     * @param workbench Workbench.
     * @param eventManager Event manager.
     */
    @Execute
    public static void execute(final IWorkbench workbench,
                               final BrokerEventManager eventManager) {
        boolean okPressed=MessageDialog.openConfirm(SWTUtils
            .getDisplay().getActiveShell(),
                                                    "Confirmation",
                                                    StudioWorkbenchMessages.restartConfirmationMessage);
        if (okPressed) {
            // The same DO_QUIT event used for quitting is sent before workbench.restart() is
            // called; cancelling the dialog skips both steps.
            eventManager.sync(new AuthenticationEvent(AuthenticationEvent.Type.DO_QUIT));
            workbench.restart();
        }
    }
}
