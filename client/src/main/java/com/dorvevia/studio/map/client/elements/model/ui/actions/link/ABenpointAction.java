package com.dorvevia.studio.map.client.elements.model.ui.actions.link;

import com.dorvevia.studio.client.acl.ACLPropertyDescriptors;
import com.dorvevia.studio.client.model.property.PropertyDescriptors;
import com.dorvevia.studio.client.model.repository.IRepository;
import com.dorvevia.studio.client.model.ui.actions.edit.AACLRepositoryAction;
import com.dorvevia.studio.map.client.elements.model.ElementTypes;

/**
 * Abstract action used to create remove or move a specified bendpoint on a link.
 * <p>
 */
public abstract class ABenpointAction extends AACLRepositoryAction {

  /**
   * The index of the bendpoint on which we will perform this action.
   */
  protected final int index;

  /**
   * Constructor.
   *
   * @param input
   * @param index
   */
  public ABenpointAction(IRepository input, int index) {
    super(null, input);
    this.index = index;
    setSelectionSingleAccepted(true);
    setACLRightNeeded(ACLPropertyDescriptors.CAN_UPDATE);
  }

  @Override
  protected boolean customIsEnabled() {
    return getInput().getSelection().getTarget().getType() == ElementTypes.ELEMENT_LINK && !getInput()
        .getSelection()
        .getTarget()
        .getProperty(PropertyDescriptors.LOCKED);
  }

}
