/*
 * Moves each selected node vertically so its top edge lies on the reference box's top (min.y),
 * keeping its x, with accelerator T.
 */
package com.dorvevia.studio.client.model.ui.actions.layout.align;

import com.dorvevia.studio.client.commons.messages.CommonsMessages;
import com.dorvevia.studio.client.model.Pos;
import com.dorvevia.studio.client.model.property.PropertyDescriptors;
import com.dorvevia.studio.client.model.relation.INodeRelation;
import com.dorvevia.studio.client.model.repository.IRepository;

public class AlignTopNodesAction extends AAlignNodesAction {
  public AlignTopNodesAction(final IRepository input, final int mode) {
    super(input, CommonsMessages.top, 'T', "aligntop.gif", mode);
  }

  @Override
  protected Pos createNewPos(final INodeRelation selection, final Pos avg, final Pos min, final Pos max) {
    final Pos dim = selection.getProperty(PropertyDescriptors.CURRENT_DIMENSION);
    final Pos pos = selection.getProperty(PropertyDescriptors.CURRENT_POSITION);

    // Center y is min.y + height/2; for example, min.y 40 and height 40 give 60.
    return Pos.create(pos.x, min.y + dim.y / 2.0);
  }
}
