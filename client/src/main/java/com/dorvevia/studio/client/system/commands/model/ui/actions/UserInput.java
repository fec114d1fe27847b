/*
 * Prompts for a named value in an input dialog on the current display's active shell, with the
 * field pre-filled with the default.
 */
package com.dorvevia.studio.client.system.commands.model.ui.actions;

import com.dorvevia.studio.client.system.commands.messages.SystemCommandMessages;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.InputDialog;
import org.eclipse.swt.widgets.Display;

/**
 * This class handle user input pop-up and values 
 *
 */
public class UserInput {

	public String getUserInput(final String inputName, final String inputDefaultValue) {	
		final InputDialog dialog = new InputDialog(Display.getCurrent().getActiveShell(), SystemCommandMessages.macroCustom,
				inputName, inputDefaultValue, null);
		// Any way of closing the dialog other than OK yields an empty string.
		if (dialog.open() == IDialogConstants.OK_ID) {
			return dialog.getValue();
		}
		return "";
	}
}
