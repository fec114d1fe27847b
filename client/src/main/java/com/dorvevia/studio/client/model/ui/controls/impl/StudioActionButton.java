/*
 * Builds an SWT push button that runs the given action when pressed, showing the action image if
 * it has one, else its text, with the text always as tooltip.
 */
package com.dorvevia.studio.client.model.ui.controls.impl;

import com.dorvevia.studio.client.model.ui.actions.common.StudioAction;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;

/**
 * Push button running an action; it shows the action image, else its text.
 */
public class StudioActionButton {

  public StudioActionButton(Composite parent, StudioAction action) {
    Button button = new Button(parent, SWT.PUSH);
    button.setToolTipText(action.getText());
    if (action.getImageDescriptor() == null) {
      button.setText(action.getText());
    } else {
      // The image is created here and owned by this button alone, so the dispose listener frees it
      // when the button goes; without it each button would hold its image until exit.
      Image image = action.getImageDescriptor().createImage();
      button.setImage(image);
      button.addDisposeListener(e -> image.dispose());
    }
    button.addSelectionListener(new SelectionAdapter() {
      @Override
      public void widgetSelected(SelectionEvent e) {
        action.run();
      }
    });
  }
}
