/*
 * Provides an import action that opens a wizard dialog with a GateImportWizardPage over the
 * action's input repository. The action itself creates no relations and accepts an empty
 * selection.
 */
package com.dorvevia.studio.map.client.importexport;

import com.dorvevia.studio.client.commons.swt.SWTUtils;
import com.dorvevia.studio.client.events.BrokerEventManager;
import com.dorvevia.studio.client.media.ui.messages.MediaUiMessages;
import com.dorvevia.studio.client.model.node.INode;
import com.dorvevia.studio.client.model.object.TypeDescriptor;
import com.dorvevia.studio.client.model.relation.INodeRelation;
import com.dorvevia.studio.client.model.repository.IRepository;
import com.dorvevia.studio.client.model.ui.actions.importexport.AImportAction;
import com.dorvevia.studio.client.model.ui.dialogs.CustomWizard;
import com.dorvevia.studio.map.client.gates.model.GateTypes;
import com.dorvevia.studio.map.client.importexport.messages.ImportExportMessages;

import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;

import org.eclipse.e4.core.contexts.IEclipseContext;
import org.eclipse.jface.wizard.WizardDialog;

public class GateImportAction extends AImportAction {
	private final BrokerEventManager eventManager;
	private final IEclipseContext context;
	
	public GateImportAction(IRepository repository, BrokerEventManager eventManager, IEclipseContext context) {
		super(MediaUiMessages.keyword_import, repository);
		setSelectionEmptyAccepted(true);
		this.eventManager = eventManager;
		this.context = context;
	}
	
	/**
	 * Opens the wizard with a progress monitor and returns an empty list once the dialog closes,
	 * so the base action receives no new relations from this call.
	 */
	protected Collection<INodeRelation> createRelations() {
		CustomWizard wizard = new CustomWizard(ImportExportMessages.importt);
		GateImportWizardPage igwp = new GateImportWizardPage(ImportExportMessages.importt, getInput(), context, eventManager);
		wizard.setNeedsProgressMonitor(true);
		wizard.registerPage(igwp);
		WizardDialog dialog = new WizardDialog(SWTUtils.getDisplay().getActiveShell(), wizard);
		dialog.open();
		return Collections.emptyList();
	}

	/**
	 * Gates are the only child type this action handles.
	 */
	@Override
	protected Collection<TypeDescriptor> getChildrenTypes() {
		return Arrays.asList(GateTypes.GATE);
	}

	@Override
	protected INode getParent() {
		return getInput();
	}

}
