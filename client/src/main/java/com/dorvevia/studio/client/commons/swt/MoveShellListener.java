package com.dorvevia.studio.client.commons.swt;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CLabel;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;

/**
 * Lets the user move a shell without trim by dragging it with the left mouse button, on the shell
 * itself or on its plain composites, groups and labels (also those created later); input controls
 * keep their own mouse handling. The listener ends with the shell.
 */
public class MoveShellListener implements Listener {

	private static final int[] EVENT_TYPES = { SWT.MouseDown, SWT.MouseMove, SWT.MouseUp };

	private final Shell shell;

	/** The cursor position relative to the shell while dragging, null otherwise. */
	private Point offset;

	public MoveShellListener(final Shell shell) {
		this.shell = shell;
		final Display display = shell.getDisplay();
		for (final int eventType : EVENT_TYPES) {
			display.addFilter(eventType, this);
		}
		shell.addListener(SWT.Dispose, e -> {
			for (final int eventType : EVENT_TYPES) {
				display.removeFilter(eventType, this);
			}
		});
	}

	@Override
	public void handleEvent(final Event event) {
		if (event.type == SWT.MouseUp) {
			offset = null;
			return;
		}
		if (event.type == SWT.MouseMove) {
			if (offset != null && !shell.isDisposed()) {
				final Point cursor = shell.getDisplay().getCursorLocation();
				shell.setLocation(cursor.x - offset.x, cursor.y - offset.y);
			}
			return;
		}
		if (event.button == 1 && isHandle(event)) {
			final Point cursor = shell.getDisplay().getCursorLocation();
			final Point location = shell.getLocation();
			offset = new Point(cursor.x - location.x, cursor.y - location.y);
		}
	}

	private boolean isHandle(final Event event) {
		if (!(event.widget instanceof Composite || event.widget instanceof Label || event.widget instanceof CLabel)) {
			return false;
		}
		final org.eclipse.swt.widgets.Control control = (org.eclipse.swt.widgets.Control) event.widget;
		return control.getShell() == shell && (control == shell || control.getClass() == Composite.class
				|| control instanceof Group || control instanceof Label || control instanceof CLabel);
	}
}
