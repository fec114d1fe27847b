package com.dorvevia.studio.client.model.ui.actionsets;

import com.dorvevia.studio.client.model.ui.actions.common.StudioAction;

import java.util.List;

import org.eclipse.e4.core.contexts.IEclipseContext;

/**
 * Interface defining node action set contribution behavior.
 *
 */
public interface INodeActionSetContribution {

  /**
   * Contributes to action set action list.
   * @param pActions action list
   * @param pContext current context
   */
  void contribute(List<StudioAction> pActions, IEclipseContext pContext);

}
