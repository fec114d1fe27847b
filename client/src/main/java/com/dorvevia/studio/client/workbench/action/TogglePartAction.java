package com.dorvevia.studio.client.workbench.action;

import com.dorvevia.studio.client.model.ui.actions.common.IUndoHandler;
import com.dorvevia.studio.client.model.ui.actions.common.StudioAction;

import org.eclipse.e4.ui.model.application.ui.basic.MPart;
import org.eclipse.e4.ui.workbench.modeling.EPartService;
import org.eclipse.e4.ui.workbench.modeling.EPartService.PartState;

/**
 * Shows the part of the given id when it is hidden, hides it when it is shown.
 */
public class TogglePartAction extends StudioAction {
  private final EPartService partService;

  private final String partId;

  /**
   * Constructor
   * 
   * @param partService the part service of the window
   * @param partId the id of the part to toggle; its label names the action
   */
  public TogglePartAction(final EPartService partService, final String partId) {
    super(partService.findPart(partId) != null ? partService.findPart(partId).getLabel() : partId);

    this.partService = partService;
    this.partId = partId;
  }

  @Override
  public boolean isEnabled() {
    return partService.findPart(partId) != null;
  }

  @Override
  protected IUndoHandler internalRun() {
    final MPart part = partService.findPart(partId);
    if (partService.isPartVisible(part)) {
      partService.hidePart(part);
    } else {
      partService.showPart(part, PartState.VISIBLE);
    }
    // showing or hiding a part is not undone
    return null;
  }
}
