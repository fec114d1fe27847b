/*
 * Moves the repository's selected nodes by one pixel for each arrow key press, by running a new
 * move action with the matching offset; other keys pass through untouched.
 */
package com.dorvevia.studio.client.model.ui.controls.impl.listeners;

import com.dorvevia.studio.client.model.Pos;
import com.dorvevia.studio.client.model.repository.IRepository;
import com.dorvevia.studio.client.model.ui.actions.layout.MoveNodesAction;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.KeyAdapter;
import org.eclipse.swt.events.KeyEvent;

/**
 * Moves the selected nodes by one pixel with the arrow keys.
 */
public class MoveNodeActionKeyListener extends KeyAdapter {

  private final IRepository repository;

  public MoveNodeActionKeyListener(IRepository repository) {
    this.repository = repository;
  }

  @Override
  public void keyPressed(KeyEvent e) {
    Pos delta;
    switch (e.keyCode) {
      case SWT.ARROW_LEFT:
        delta = Pos.create(-1, 0);
        break;
      case SWT.ARROW_RIGHT:
        delta = Pos.create(1, 0);
        break;
      // Y grows downward, so up is a negative offset.
      case SWT.ARROW_UP:
        delta = Pos.create(0, -1);
        break;
      case SWT.ARROW_DOWN:
        delta = Pos.create(0, 1);
        break;
      default:
        return;
    }
    // Stops the control from also using the arrow key, for example to scroll or move the focus.
    e.doit = false;
    new MoveNodesAction(repository, delta).run();
  }
}
