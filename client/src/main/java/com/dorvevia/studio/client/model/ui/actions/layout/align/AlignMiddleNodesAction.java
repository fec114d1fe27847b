/*
 * Moves each selected node vertically so its center y equals the average center y of the
 * selection, keeping its x, with accelerator M.
 */
package com.dorvevia.studio.client.model.ui.actions.layout.align;

import com.dorvevia.studio.client.commons.messages.CommonsMessages;
import com.dorvevia.studio.client.model.Pos;
import com.dorvevia.studio.client.model.property.PropertyDescriptors;
import com.dorvevia.studio.client.model.relation.INodeRelation;
import com.dorvevia.studio.client.model.repository.IRepository;

public class AlignMiddleNodesAction extends AAlignNodesAction {
  public AlignMiddleNodesAction(final IRepository input, final int mode) {
    super(input, CommonsMessages.middle, 'M', "alignmid.gif", mode);
  }

  @Override
  protected Pos createNewPos(final INodeRelation selection, final Pos avg, final Pos min, final Pos max) {
    // Only avg is used, so the mode does not change the result; for example, centers at y 50 and
    // 80 both move to 65.
    return Pos.create(selection.getProperty(PropertyDescriptors.CURRENT_POSITION).x, avg.y);
  }
}
