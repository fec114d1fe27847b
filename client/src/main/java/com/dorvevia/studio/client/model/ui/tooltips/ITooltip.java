package com.dorvevia.studio.client.model.ui.tooltips;

import com.dorvevia.studio.client.model.node.INodeListener;
import com.dorvevia.studio.client.model.object.IObjectListener;

import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

/**
 * Interface for tooltips.
 *
 */
public interface ITooltip extends IObjectListener, INodeListener {

  /**
   * Creates tooltip.
   * @param pParent parent composite
   * @return created control
   */
  Control create(Composite pParent);

  /**
   * Disposes tooltip.
   */
  void dispose();

  /**
   * Gets tooltip label.
   * @return tooltip label
   */
  String getLabel();

  /**
   * Gets tooltip size.
   * @return tooltip size
   */
  Point getSize();

}
