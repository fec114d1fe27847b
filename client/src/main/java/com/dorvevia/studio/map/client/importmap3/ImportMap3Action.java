/*
 * Gate-repository action that starts a Map 3 import by opening a wizard with a single
 * ImportMap3WizardPage. The import itself runs in that page's finish, so the action returns no
 * relations of its own.
 */
package com.dorvevia.studio.map.client.importmap3;

import com.dorvevia.studio.client.model.object.TypeDescriptor;
import com.dorvevia.studio.client.model.relation.INodeRelation;
import com.dorvevia.studio.client.model.repository.IRepository;
import com.dorvevia.studio.client.model.ui.actions.importexport.AImportAction;
import com.dorvevia.studio.client.model.ui.dialogs.CustomWizard;
import com.dorvevia.studio.client.model.ui.dialogs.CustomWizardDialog;
import com.dorvevia.studio.map.client.gates.model.GateTypes;
import com.dorvevia.studio.map.client.importmap3.messages.ImportMap3Messages;

import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;

import org.eclipse.e4.core.contexts.IEclipseContext;
import org.eclipse.swt.SWT;

public class ImportMap3Action extends AImportAction {

	private final IEclipseContext context;

	public ImportMap3Action(IRepository input, IEclipseContext context) {
		super("Import Map 3", input);
		setSelectionEmptyAccepted(true);
		this.context = context;
	}

	@Override
	public final int getAccelerator() {
		// MOD1 is SWT's platform primary modifier, so the shortcut is that key together with M.
		return SWT.MOD1 | 'M';
	}

	@Override
	protected Collection<INodeRelation> createRelations() {
		final CustomWizard wizard = new CustomWizard(ImportMap3Messages.importFromMap3);
		wizard.setNeedsProgressMonitor(true);
		wizard.registerPage(new ImportMap3WizardPage(context));
		CustomWizardDialog wizardDialog = new CustomWizardDialog(wizard);
		wizardDialog.open();
		// Nothing is built here; any import happens inside the wizard page's finish, so the
		// returned list is always empty.
		return Collections.emptyList();
	}

	@Override
	protected Collection<TypeDescriptor> getChildrenTypes() {
		// Declares gates as the child type this import action deals with.
		return Arrays.asList(GateTypes.GATE);
	}

}
