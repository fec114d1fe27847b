package com.dorvevia.studio.client.model.ui.actions.importexport;

import com.dorvevia.studio.client.events.BrokerEventManager;
import com.dorvevia.studio.client.events.popup.PopUpEvent;
import com.dorvevia.studio.client.model.relation.INodeRelation;
import com.dorvevia.studio.client.model.repository.IRepository;
import com.dorvevia.studio.client.model.ui.actions.common.IUndoHandler;
import com.dorvevia.studio.client.utils.StringUtils;

import java.io.File;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.DirectoryDialog;
import org.eclipse.swt.widgets.Display;

/**
 * Abstract action to export some node on external files.
 */
public abstract class ADialogExportFilesActions extends AExportAction {

	/**
	 * Default constructor.
	 * @param text The suggested text to display in the menu
	 * @param input The repository element
	 */
	public ADialogExportFilesActions(String text, IRepository input, BrokerEventManager eventManager) {
		super(text, input);
		setSelectionMultiAccepted(true);
		setSelectionSingleAccepted(true);
		this.eventManager = eventManager;
	}

	protected final BrokerEventManager eventManager;

	/**
	 * Implements this method to obtains the way to export this node.
	 * @param out The selected relation to export
	 * @param folder The destination folder
	 */
	protected abstract void export(INodeRelation out, File folder);

	@Override
	protected IUndoHandler internalRun() {
		// A cancelled or blank directory choice gives null and ends the action without exporting
		// anything.
		final File folder = openDirectoryDialog();
		if (folder == null) {
			return null;
		}

		// The folder is created when it does not exist. If creation fails, a popup is shown and
		// nothing is exported.
		if (!folder.exists() && !folder.mkdirs()) {
			eventManager.async(new PopUpEvent().setTexts("Error", "Cannot create export folder")
					.setImagePath("platform:/plugin/com.dorvevia.studio.client.events/img/error.png"));
			return null;
		}

		// Every selected relation is exported into the same folder, in selection order.
		for (INodeRelation out : getInput().getSelections()) {
			export(out, folder);
		}
		// Export changes nothing in the repository, so there is nothing to undo.
		return null;
	}


	private File openDirectoryDialog() {
		final DirectoryDialog directoryDialog = new DirectoryDialog(Display.getCurrent().getActiveShell(), SWT.SAVE);
		directoryDialog.setText(getText());
		final String selectedFileName = directoryDialog.open();
		// A null, empty or blank path from the dialog is treated as a cancel.
		if (StringUtils.isNullEmptyOrBlank(selectedFileName)) {
			return null;
		}
		return new File(selectedFileName);
	}
}
