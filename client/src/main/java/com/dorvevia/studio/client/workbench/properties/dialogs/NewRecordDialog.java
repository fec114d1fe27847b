/*
 * Shows an information dialog with only an OK button that announces a new record for the current
 * level, and saves the timer's time as that level's record when it opens. The message reads the
 * time when the dialog is built, and the record reads it when open is called.
 */
package com.dorvevia.studio.client.workbench.properties.dialogs;

import com.dorvevia.studio.client.workbench.properties.MainView;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.widgets.Shell;

/**
 * Tells the player the game just won beats the record of its level, and keeps it as the record.
 */
public class NewRecordDialog extends MessageDialog {
	private final MainView view;

	public NewRecordDialog(final Shell parentShell, final MainView view) {
		super(parentShell, "New record", null, NLS.bind("New record for the {0} level: {1} seconds.", view
				.getController().getPreferences().getMode(), view.getTimer().getTime()), INFORMATION,
				new String[] { IDialogConstants.OK_LABEL }, 0);
		this.view = view;
	}

	@Override
	public int open() {
		final String mode = this.view.getController().getPreferences().getMode();
		// The key is "time" plus the mode with its first letter in upper case, e.g. "expert" gives
		// "timeExpert"; charAt(0) needs a non-empty mode.
		this.view.getController().getRecords().put("time" + Character.toUpperCase(mode.charAt(0)) + mode.substring(1),
				this.view.getTimer().getTime());
		return super.open();
	}
}
