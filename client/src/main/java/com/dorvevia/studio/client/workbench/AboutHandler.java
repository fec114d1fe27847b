package com.dorvevia.studio.client.workbench;

import com.dorvevia.studio.client.workbench.about.AboutDialog;

import org.eclipse.e4.core.contexts.IEclipseContext;
import org.eclipse.e4.core.di.annotations.Execute;
import org.eclipse.swt.widgets.Shell;

/**
 * About dialog handler class.
 * 
 */
public final class AboutHandler {
    /**
     * About dialog handler.
     * 
     * @param shell Shell.
     * @param context Context.
     */
    @Execute
    public static void execute(final Shell shell,
                               final IEclipseContext context) {
        AboutDialog dialog=new AboutDialog(shell,context);
        dialog.open();
    }
}
