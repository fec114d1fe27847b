/*
 * Removes the bendpoint at the given index from the selected link. It builds a new bendpoint list
 * and stores it as the BENDPOINTS value. The base class enables it only for unlocked links.
 */
package com.dorvevia.studio.map.client.elements.model.ui.actions.link;

import com.dorvevia.studio.client.model.ListOfPos;
import com.dorvevia.studio.client.model.node.INode;
import com.dorvevia.studio.client.model.properties.PropertyDescriptor;
import com.dorvevia.studio.client.model.property.PropertyDescriptors;
import com.dorvevia.studio.client.model.repository.IRepository;
import com.dorvevia.studio.client.model.ui.actions.common.IUndoHandler;
import com.dorvevia.studio.client.model.ui.actions.common.PropertiesUndoHandler;

/**
 * Concrete implementation of an action used to remove a bendpoint on a link.
 * <p>
 */
public class RemoveBendpointAction extends ABenpointAction {

  /**
   * Constructor
   *
   * @param input
   * @param index
   */
  public RemoveBendpointAction(IRepository input, int index) {
    super(input, index);
  }

  @Override
  protected IUndoHandler internalRun() {
    INode link = getInput().getSelection().getTarget();
    // Created before the change so the undo handler can capture the current BENDPOINTS value.
    IUndoHandler undoHandler = new PropertiesUndoHandler(link,
        new PropertyDescriptor[] { PropertyDescriptors.BENDPOINTS });
    ListOfPos bendpoints = link.getProperty(PropertyDescriptors.BENDPOINTS);
    // A new list is built from the current one and stored afterwards, rather than editing the
    // stored value directly.
    ListOfPos newBenpoints = new ListOfPos(bendpoints);
    newBenpoints.remove(index);
    link.addPropertyValue(PropertyDescriptors.BENDPOINTS, newBenpoints);
    return undoHandler;
  }
}
