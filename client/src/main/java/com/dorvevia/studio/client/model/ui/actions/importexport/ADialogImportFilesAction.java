package com.dorvevia.studio.client.model.ui.actions.importexport;

import com.dorvevia.studio.client.commons.swt.SWTUtils;
import com.dorvevia.studio.client.events.BrokerEventManager;
import com.dorvevia.studio.client.model.repository.IRepository;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Shell;

/**
 * Abstract action to import some file to the repository.
 */
public abstract class ADialogImportFilesAction extends AImportFilesAction {

	/**
	 * Default constructor.
	 * @param text The suggested text to display in the menu
	 * @param input The repository element
	 */
	protected ADialogImportFilesAction(String text, IRepository input, BrokerEventManager eventManager) {
		super(text, input, eventManager);
	}


	@Override
	protected final Collection<File> getFiles() {
		// When no shell is active, a new one is created so the dialog still has a parent.
		Shell shell = SWTUtils.getDisplay().getActiveShell();
		final boolean ownShell = shell == null;
		if (ownShell) {
			shell = new Shell(SWTUtils.getDisplay());
		}

		final FileDialog dialog = new FileDialog(shell, SWT.OPEN | SWT.MULTI);
		dialog.setFilterExtensions(getFilterExtensions());
		dialog.setFilterNames(getFilterNames());
		dialog.setText(getText());
		// The return value is not checked. The selection is read back from the dialog afterwards.
		try {
			dialog.open();
		} finally {
			if (ownShell) {
				shell.dispose();
			}
		}

		final String[] fileNames = dialog.getFileNames();
		final Collection<File> out = new ArrayList<>(fileNames.length);

		for (String name : fileNames) {
			// SWT gives bare file names. They are resolved against the dialog's filter path to get
			// full paths.
			out.add(new File(dialog.getFilterPath(), name));
		}

		return out;
	}


	/**
	 * To override with the way to obtain the filter extension.
	 * @return An array of string. May be empty
	 */
	protected String[] getFilterExtensions() {
		// An empty array applies no extension filter.
		return new String[0];
	}


	/**
	 * To override with the way to obtain the filter names.
	 * @return An array of string. May be empty
	 */
	protected String[] getFilterNames() {
		// An empty array shows no filter labels. Overrides should keep this array the same length
		// as the extensions.
		return new String[0];
	}
}
