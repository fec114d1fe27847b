/*
 * Menu handler that steps back in the open history kept by OpenNodeAction, enabled only while an
 * earlier entry exists.
 */
package com.dorvevia.studio.client.model.ui.actions.navigation;

import org.eclipse.e4.core.contexts.IEclipseContext;
import org.eclipse.e4.core.di.annotations.CanExecute;
import org.eclipse.e4.core.di.annotations.Execute;

public class OpenPreviousHandler {

    @CanExecute
    public static boolean canExecute() {
        return OpenNodeAction.canOpenPrevious();
    }

    @Execute
    public static void execute(final IEclipseContext context) {
        OpenNodeAction.openPrevious(context);
    }
}
