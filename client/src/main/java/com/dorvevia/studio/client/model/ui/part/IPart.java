package com.dorvevia.studio.client.model.ui.part;

import org.eclipse.swt.widgets.Composite;

/**
 * Interface to define extension part behaviour.
 *
 */
public interface IPart {

  /**
   * Gets part parent.
   * @return parent
   */
  Composite getParent();

}
