/*
 * Moves each selected node horizontally so its left edge lies on the reference box's left edge
 * (min.x), keeping its y, with accelerator L.
 */
package com.dorvevia.studio.client.model.ui.actions.layout.align;

import com.dorvevia.studio.client.commons.messages.CommonsMessages;
import com.dorvevia.studio.client.model.Pos;
import com.dorvevia.studio.client.model.property.PropertyDescriptors;
import com.dorvevia.studio.client.model.relation.INodeRelation;
import com.dorvevia.studio.client.model.repository.IRepository;

public class AlignLeftNodesAction extends AAlignNodesAction {
  public AlignLeftNodesAction(final IRepository input, final int mode) {
    super(input, CommonsMessages.left, 'L', "alignleft.gif", mode);
  }

  @Override
  protected Pos createNewPos(final INodeRelation selection, final Pos avg, final Pos min, final Pos max) {
    final Pos dim = selection.getProperty(PropertyDescriptors.CURRENT_DIMENSION);
    final Pos pos = selection.getProperty(PropertyDescriptors.CURRENT_POSITION);

    // Center x is min.x + width/2; for example, min.x 80 and width 60 give 110.
    return Pos.create(min.x + dim.x / 2.0, pos.y);
  }
}
