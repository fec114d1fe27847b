package com.dorvevia.studio.client.model.ui.actions.importexport;

import com.dorvevia.studio.client.model.repository.IRepository;
import com.dorvevia.studio.client.model.ui.actions.edit.AACLRepositoryAction;

import org.eclipse.swt.SWT;

/**
 * Abstract action to create an exporter.
 */
public abstract class AExportAction extends AACLRepositoryAction {

	/**
	 * Default constructor.
	 * @param text The suggested text to display in the menu
	 * @param input The repository element to export
	 */
	public AExportAction(String text, IRepository input) {
		super(text, input);
		// Single selection is always accepted. Subclasses may also allow multiple selection.
		setSelectionSingleAccepted(true);
	}


	@Override
	public final int getAccelerator() {
		return SWT.MOD1 | SWT.MOD2 | 'I';
	}


	@Override
	protected final String getImageDescriptorPath() {
		return "platform:/plugin/com.dorvevia.studio.client.model.ui/icons/export_wiz.gif"; //$NON-NLS-1$
	}
}
