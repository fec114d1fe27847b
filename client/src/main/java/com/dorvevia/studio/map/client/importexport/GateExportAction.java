/*
 * Export action for gates that opens a wizard holding a single GateExportWizardPage. It accepts
 * both single and multiple selections and requires the CAN_UPDATE ACL right. It stays enabled only
 * while every selected gate is open, and beyond that the superclass decides. Running it shows the
 * wizard on the active shell and returns no undo handler.
 */
package com.dorvevia.studio.map.client.importexport;

import com.dorvevia.studio.client.acl.ACLPropertyDescriptors;
import com.dorvevia.studio.client.commons.swt.SWTUtils;
import com.dorvevia.studio.client.events.BrokerEventManager;
import com.dorvevia.studio.client.media.ui.messages.MediaUiMessages;
import com.dorvevia.studio.client.model.relation.INodeRelation;
import com.dorvevia.studio.client.model.repository.IRepository;
import com.dorvevia.studio.client.model.ui.actions.common.IUndoHandler;
import com.dorvevia.studio.client.model.ui.actions.importexport.AExportAction;
import com.dorvevia.studio.client.model.ui.dialogs.CustomWizard;
import com.dorvevia.studio.map.client.gates.model.GatePropertyDescriptors;
import com.dorvevia.studio.map.client.importexport.messages.ImportExportMessages;

import org.eclipse.e4.core.contexts.IEclipseContext;
import org.eclipse.jface.wizard.WizardDialog;

public class GateExportAction extends AExportAction {

  private final IEclipseContext context;
  private final BrokerEventManager eventManager;

  public GateExportAction(IRepository input, BrokerEventManager eventManager,
    IEclipseContext context) {
    super(MediaUiMessages.keyword_export, input);
    setSelectionMultiAccepted(true);
    setSelectionSingleAccepted(true);
    setACLRightNeeded(ACLPropertyDescriptors.CAN_UPDATE);
    this.eventManager = eventManager;
    this.context = context;
  }

  @Override
  protected boolean customIsEnabled() {
    // With an empty selection this loop does nothing, so the superclass check alone decides.
    for (final INodeRelation relation : getInput().getSelections()) {
      final boolean open = relation.getTarget().getProperty(GatePropertyDescriptors.OPEN);
      // A single closed gate disables the action for the whole selection, even when the other
      // gates are open.
      if (!open) {
        // if one of the selected gates is not open, the export is disabled
        return false;
      }
    }
    return super.customIsEnabled();
  }

  protected IUndoHandler internalRun() {
    final CustomWizard wizard = new CustomWizard(ImportExportMessages.exportt);
    wizard.setNeedsProgressMonitor(true);
    // The page gets the same repository, context and event manager this action was built with, so
    // it exports the current selection.
    wizard.registerPage(new GateExportWizardPage(ImportExportMessages.exportt, getInput(),
      this.context, this.eventManager));
    new WizardDialog(SWTUtils.getDisplay().getActiveShell(), wizard).open();
    // Returning null means the export registers nothing to undo.
    return null;
  }
}
