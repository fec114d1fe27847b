package com.dorvevia.studio.client.model.ui.actions.importexport;

import com.dorvevia.studio.client.model.repository.IRepository;
import com.dorvevia.studio.client.model.ui.actions.edit.ACreateNodeRelationAction;

import org.eclipse.swt.SWT;

/**
 * An abstract action to import into the repository.
 */
public abstract class AImportAction extends ACreateNodeRelationAction {

	/**
	 * Default constructor.
	 * @param text The suggested text to display in the menu
	 * @param input The repository element where to import
	 */
	protected AImportAction(String text, IRepository input) {
		super(text, input);
	}


	@Override
	public int getAccelerator() {
		// Mod1+I. Export adds Mod2 to the same key.
		return SWT.MOD1 | 'I';
	}


	@Override
	protected final String getImageDescriptorPath() {
		return "platform:/plugin/com.dorvevia.studio.client.model.ui/icons/import_wiz.gif"; //$NON-NLS-1$
	}
}
