/*
 * Moves each selected node vertically so its bottom edge lies on the reference box's bottom
 * (max.y), keeping its x, with accelerator B.
 */
package com.dorvevia.studio.client.model.ui.actions.layout.align;

import com.dorvevia.studio.client.commons.messages.CommonsMessages;
import com.dorvevia.studio.client.model.Pos;
import com.dorvevia.studio.client.model.property.PropertyDescriptors;
import com.dorvevia.studio.client.model.relation.INodeRelation;
import com.dorvevia.studio.client.model.repository.IRepository;

public class AlignBottomNodesAction extends AAlignNodesAction {
  public AlignBottomNodesAction(final IRepository input, final int mode) {
    super(input, CommonsMessages.bottom, 'B', "alignbottom.gif", mode);
  }

  @Override
  protected Pos createNewPos(final INodeRelation selection, final Pos avg, final Pos min, final Pos max) {
    final Pos dim = selection.getProperty(PropertyDescriptors.CURRENT_DIMENSION);
    final Pos pos = selection.getProperty(PropertyDescriptors.CURRENT_POSITION);

    // Center y is max.y - height/2; for example, max.y 100 and height 20 give 90.
    return Pos.create(pos.x, max.y - dim.y / 2.0);
  }
}
