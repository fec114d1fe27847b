/*
 * Menu handler that moves forward in the open history kept by OpenNodeAction.
 */
package com.dorvevia.studio.client.model.ui.actions.navigation;

import org.eclipse.e4.core.contexts.IEclipseContext;
import org.eclipse.e4.core.di.annotations.CanExecute;
import org.eclipse.e4.core.di.annotations.Execute;

public class OpenNextHandler {

    /**
     * Enabled only while the forward history holds an entry.
     */
    @CanExecute
    public static boolean canExecute() {
        return OpenNodeAction.canOpenNext();
    }

    @Execute
    public static void execute(final IEclipseContext context) {
        OpenNodeAction.openNext(context);
    }
}
