/*
 * Maps input on a control to the actions of an action set: a key press runs the first enabled
 * action whose accelerator equals the pressed modifiers plus key, and a double click runs the
 * default action if there is one.
 */
package com.dorvevia.studio.client.model.ui.controls.impl.listeners;

import com.dorvevia.studio.client.model.ui.actions.common.StudioAction;
import com.dorvevia.studio.client.model.ui.actions.common.StudioActionGroup;
import com.dorvevia.studio.client.model.ui.actionsets.ActionSetDescriptor;

import java.util.Collection;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.KeyListener;
import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;

/**
 * Runs the action of an action set whose accelerator is pressed, and the default action on a
 * double click.
 */
public class ActionSetDescriptorListener extends MouseAdapter implements KeyListener {

  private final ActionSetDescriptor actionSet;

  public ActionSetDescriptorListener(ActionSetDescriptor actionSet) {
    this.actionSet = actionSet;
  }

  @Override
  public void keyPressed(KeyEvent e) {
    // Letter codes are upper-cased before the modifier bits are added, so Ctrl with c gives
    // SWT.CTRL | 'C'; SWT.MODIFIER_MASK keeps only modifier keys, dropping other state bits such
    // as mouse buttons.
    int key = Character.isLetter(e.keyCode) ? Character.toUpperCase(e.keyCode) : e.keyCode;
    StudioAction action = find(actionSet.getActions(), (e.stateMask & SWT.MODIFIER_MASK) | key);
    if (action != null) {
      // Stops the control from also handling a key that an action has taken.
      e.doit = false;
      action.run();
    }
  }

  @Override
  public void mouseDoubleClick(MouseEvent e) {
    StudioAction action = actionSet.getDefaultAction();
    if (action != null) {
      action.run();
    }
  }

  @Override
  public void keyReleased(KeyEvent e) {
    // actions run when the key is pressed
  }

  /**
   * Searches groups depth first in order and returns the first match; an accelerator of 0 means
   * none and never matches, and disabled actions are skipped so a later one with the same
   * accelerator can run.
   */
  private static StudioAction find(Collection<StudioAction> actions, int accelerator) {
    for (StudioAction action : actions) {
      if (action instanceof StudioActionGroup) {
        StudioAction found = find(((StudioActionGroup) action).getActions(), accelerator);
        if (found != null) {
          return found;
        }
      } else if (action.getAccelerator() != 0 && action.getAccelerator() == accelerator && action.isEnabled()) {
        return action;
      }
    }
    return null;
  }
}
