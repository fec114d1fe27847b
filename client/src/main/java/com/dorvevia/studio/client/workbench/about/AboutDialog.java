/*
 * Dialog showing the client's version, read from the OSGi bundle of this class, and the server's
 * version, read from a system property. The title is taken from the active window found in the
 * context. Only an OK button is offered.
 */
package com.dorvevia.studio.client.workbench.about;

import com.dorvevia.studio.client.events.update.StudioVersion;

import org.eclipse.e4.core.contexts.IEclipseContext;
import org.eclipse.e4.ui.model.application.ui.basic.MWindow;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.osgi.framework.FrameworkUtil;

/**
 * About dialog: the version of the client and, once connected, the version of the server.
 * 
 */
public final class AboutDialog
    extends
        Dialog {
    /**
     * Context of the handler, holding the active window.
     */
    private final IEclipseContext context;

    /**
     * Constructor.
     * 
     * @param parentShell Parent shell.
     * @param context Context.
     */
    public AboutDialog(final Shell parentShell,
                       final IEclipseContext context) {
        super(parentShell);
        // Kept for configureShell, which runs when the shell is created and looks up the window
        // then, not at construction.
        this.context=context;
    }

    @Override
    protected void configureShell(final Shell shell) {
        super.configureShell(shell);
        final MWindow window=context.get(MWindow.class);
        // With a window labelled "Studio" the title is "About Studio"; with no window in the
        // context, or a window without a label, it is plain "About".
        shell.setText(window!=null&&window.getLabel()!=null ? "About "+window.getLabel() : "About");
    }

    @Override
    protected void createButtonsForButtonBar(final Composite parent) {
        // Only OK is created, as the default button, so the dialog has no Cancel.
        createButton(parent,IDialogConstants.OK_ID,IDialogConstants.OK_LABEL,true);
    }

    @Override
    protected Control createDialogArea(final Composite parent) {
        final Composite area=(Composite) super.createDialogArea(parent);
        // The bundle's OSGi version is wrapped in StudioVersion so that the label can show its
        // full form.
        final StudioVersion version=new StudioVersion(FrameworkUtil.getBundle(getClass()).getVersion());
        new Label(area,SWT.NONE).setText("Version "+version.getFullVersion());
        // set by the authentication once connected
        final String serverVersion=System.getProperty("serverVersion"); //$NON-NLS-1$
        // A null property means no connection yet, so the label says there is no server.
        new Label(area,SWT.NONE).setText(serverVersion==null ? "Not connected to a server" : "Server version "+serverVersion);
        return area;
    }
}
