/*
 * Moves each selected node horizontally so its center x equals the average center x of the
 * selection, keeping its y, with accelerator C.
 */
package com.dorvevia.studio.client.model.ui.actions.layout.align;

import com.dorvevia.studio.client.commons.messages.CommonsMessages;
import com.dorvevia.studio.client.model.Pos;
import com.dorvevia.studio.client.model.property.PropertyDescriptors;
import com.dorvevia.studio.client.model.relation.INodeRelation;
import com.dorvevia.studio.client.model.repository.IRepository;

public class AlignCenterNodesAction extends AAlignNodesAction {
  public AlignCenterNodesAction(final IRepository input, final int mode) {
    super(input, CommonsMessages.center, 'C', "aligncenter.gif", mode);
  }

  @Override
  protected Pos createNewPos(final INodeRelation selection, final Pos avg, final Pos min, final Pos max) {
    // Only avg is used, so the mode's min and max do not affect the result; for example, centers
    // at x 100 and 200 both move to x 150.
    return Pos.create(avg.x, selection.getProperty(PropertyDescriptors.CURRENT_POSITION).y);
  }
}
