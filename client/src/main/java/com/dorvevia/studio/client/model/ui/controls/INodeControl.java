package com.dorvevia.studio.client.model.ui.controls;

import org.eclipse.swt.widgets.Control;

/**
 * A control showing nodes.
 * @param <T> type of the SWT control
 */
public interface INodeControl<T extends Control> {

  /**
   * @return the SWT control
   */
  T getControl();

}
