package com.dorvevia.studio.map.client.elements.model.ui.actions.link;

import com.dorvevia.studio.client.model.ListOfPos;
import com.dorvevia.studio.client.model.Pos;
import com.dorvevia.studio.client.model.node.INode;
import com.dorvevia.studio.client.model.properties.PropertyDescriptor;
import com.dorvevia.studio.client.model.property.PropertyDescriptors;
import com.dorvevia.studio.client.model.repository.IRepository;
import com.dorvevia.studio.client.model.ui.actions.common.IUndoHandler;
import com.dorvevia.studio.client.model.ui.actions.common.PropertiesUndoHandler;

import org.eclipse.draw2d.geometry.Point;

/**
 * Concrete implementation of an action used to move a bendpoint on a link.
 * <p>
 */
public class MoveBendpointAction extends ABenpointAction {
  /**
   * The location on which the bendpoint will be moved.
   */
  private final Point location;

  /**
   * Constructor.
   *
   * @param input
   * @param index
   * @param location
   */
  public MoveBendpointAction(IRepository input, int index, Point location) {
    super(input, index);
    this.location = location;
  }

  @Override
  protected IUndoHandler internalRun() {
    INode link = getInput().getSelection().getTarget();
    IUndoHandler undoHandler = new PropertiesUndoHandler(link,
        new PropertyDescriptor[] { PropertyDescriptors.BENDPOINTS });
    ListOfPos bendpoints = link.getProperty(PropertyDescriptors.BENDPOINTS);
    ListOfPos newBendpoints = new ListOfPos(bendpoints);
    newBendpoints.set(index, Pos.create(location.x, location.y));
    link.addPropertyValue(PropertyDescriptors.BENDPOINTS, newBendpoints);
    return undoHandler;
  }
}
