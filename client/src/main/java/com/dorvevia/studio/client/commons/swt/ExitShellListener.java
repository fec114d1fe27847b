/*
 * Watches mouse activity on a shell by registering this one listener for mouse-down, mouse-exit
 * and double-click on the shell and on every control nested in it when constructed. A mouse-down
 * with removeOnClick set detaches the down and exit registrations from the tree, while a
 * double-click runs an overridable hook once and then detaches the double-click registration.
 */
package com.dorvevia.studio.client.commons.swt;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;

public class ExitShellListener implements Listener {
    
    private final Shell   shell;

    private final boolean removeOnClick;

    /**
     * Walks the tree depth-first, so controls created after this call receive no registration.
     */
    private static void addListener(final Control control,
	    final Listener listener,
	    final int... eventType) {
	for (final int eventType2 : eventType) {
	    control.addListener(eventType2, listener);
	}
	if (control instanceof Composite) {
	    for (final Control child : ((Composite) control).getChildren())
		ExitShellListener.addListener(child, listener, eventType);
	}
    }

    /**
     * Removal walks the children present now, so it reaches only controls still in the tree.
     */
    private static void removeListener(final Control control,
	    final Listener listener,
	    final int... eventType) {
	for (final int eventType2 : eventType) {
	    control.removeListener(eventType2, listener);
	}
	if (control instanceof Composite) {
	    for (final Control child : ((Composite) control).getChildren())
		ExitShellListener.removeListener(child, listener, eventType);
	}
    }

    /**
         * Crée un shell listener.
         * 
         * @param shell
         * @param removeOnClick
         */
    public ExitShellListener(final Shell shell, final boolean removeOnClick) {
	this.shell = shell;
	this.removeOnClick = removeOnClick;
	ExitShellListener.addListener(shell,
	        this,
	        SWT.MouseDown,
	        SWT.MouseExit,
	        SWT.MouseDoubleClick);
    }

    @Override
    public final void handleEvent(final Event event) {
	// With removeOnClick false, a mouse-down matches neither branch and every registration stays.
	if (removeOnClick && event.type == SWT.MouseDown) {
	    ExitShellListener.removeListener(shell,
		    this,
		    SWT.MouseDown,
		    SWT.MouseExit);
	} else if (event.type == SWT.MouseDoubleClick) {
	    // The hook runs before removal, so only the first double-click reaches it.
	    handleDoubleClick();
	    ExitShellListener.removeListener(shell,
		    this,
		    SWT.MouseDoubleClick);
	}
    }

    /**
     * Empty by default, so subclasses supply any double-click behaviour.
     */
    protected void handleDoubleClick() {

    }
}
