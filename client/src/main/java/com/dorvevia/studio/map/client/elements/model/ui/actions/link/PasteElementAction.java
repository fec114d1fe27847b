package com.dorvevia.studio.map.client.elements.model.ui.actions.link;

import com.dorvevia.studio.client.model.node.INode;
import com.dorvevia.studio.client.model.node.INodeUtils;
import com.dorvevia.studio.client.model.object.TypeDescriptor;
import com.dorvevia.studio.client.model.property.PropertyDescriptors;
import com.dorvevia.studio.client.model.relation.INodeRelation;
import com.dorvevia.studio.client.model.repository.IRepository;
import com.dorvevia.studio.client.model.ui.actions.edit.PasteNodesAction;
import com.dorvevia.studio.map.client.elements.model.ElementTypes;

import java.util.ArrayList;
import java.util.Collection;

/**
 * An action used to paste element in the controller.
 * <p>
 */
public class PasteElementAction extends PasteNodesAction {

  private static void setPreviousId(Collection<INodeRelation> copiedRelations) {
    for (INodeRelation relation : copiedRelations) {
      INode target = relation.getTarget();
      if (!ElementTypes.ELEMENT_LINK.equals(target.getType())) {
        target.addPropertyValue(PropertyDescriptors.PREVIOUS_ID, target.getId());
        setPreviousId(target.getRelations());
      } else {
        target.addPropertyValue(PropertyDescriptors.NEED_UPDATE, Boolean.TRUE);
      }
    }
  }


  /**
   * Constructor.
   *
   * @param repository the repository in which elements will be pasted.
   * @param parentType the type of parent that can be assigned to elements.
   * @param clearClipboard if the clipboard must be clear after getting the data.
   */
  public PasteElementAction(IRepository repository, TypeDescriptor parentType, boolean clearClipboard) {
    super(repository, parentType, clearClipboard);
  }

  @Override
  protected Collection<INodeRelation> createRelations(INode pasteTarget, Collection<INodeRelation> copiedRelations) {
    Collection<INodeRelation> recopiedRelations = new ArrayList<>(copiedRelations.size());
    for (INodeRelation relation : copiedRelations) {
      recopiedRelations
          .add(INodeUtils.copy(relation, relation.getSource(), true, true, relation.getRepository()));
    }
    setPreviousId(recopiedRelations);
    return super.createRelations(pasteTarget, recopiedRelations);
  }
}
