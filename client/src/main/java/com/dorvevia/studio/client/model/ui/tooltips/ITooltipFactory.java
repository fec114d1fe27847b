package com.dorvevia.studio.client.model.ui.tooltips;

import com.dorvevia.studio.client.model.IFactory;
import com.dorvevia.studio.client.model.relation.INodeRelation;

import org.eclipse.e4.core.contexts.IEclipseContext;

/**
 * Builds the tooltips of the node types it reports as supported.
 */
public interface ITooltipFactory extends IFactory {

  /**
   * @param relation the relation under the pointer
   * @param context the context of the viewer
   * @return the tooltip, or null when the relation has none
   */
  ATooltip create(INodeRelation relation, IEclipseContext context);

}
