package com.dorvevia.studio.client.model.ui.tooltips;

import com.dorvevia.studio.client.commons.swt.SWTUtils;
import com.dorvevia.studio.client.model.relation.INodeRelation;

import org.eclipse.e4.core.contexts.IEclipseContext;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Shell;

/**
 * Shows one tooltip at a time, in a shell next to the pointer. Called from the UI thread.
 */
public enum TooltipManager {
  INSTANCE;

  /** Distance between the pointer and the tooltip, in pixels. */
  private static final int OFFSET = 16;

  private Shell shell;
  private ATooltip tooltip;

  /**
   * Shows the tooltip of the relation, if its type has one.
   * @param relation the relation under the pointer
   * @param context the context of the viewer
   */
  public void displayTooltip(INodeRelation relation, IEclipseContext context) {
    removeTooltip();
    tooltip = TooltipFactories.INSTANCE.create(relation, context);
    if (tooltip == null) {
      return;
    }
    shell = new Shell(SWTUtils.getDisplay(), SWT.ON_TOP | SWT.TOOL | SWT.NO_FOCUS);
    shell.setLayout(SWTUtils.createGridLayout(1, false, 0, 0));
    Composite composite = new Composite(shell, SWT.NONE);
    composite.setLayoutData(SWTUtils.createGridDataFill());
    tooltip.create(composite);
    Point size = tooltip.getSize();
    if (size == null || size.x < 0 || size.y < 0) {
      shell.pack();
    } else {
      shell.setSize(size);
    }
    updateTooltipLocation();
    shell.setVisible(true);
  }

  public boolean isTooltipDisplayed() {
    return shell != null && !shell.isDisposed();
  }

  public void removeTooltip() {
    if (tooltip != null) {
      tooltip.dispose();
      tooltip = null;
    }
    if (isTooltipDisplayed()) {
      shell.dispose();
    }
    shell = null;
  }

  /**
   * Moves the tooltip next to the pointer.
   */
  public void updateTooltipLocation() {
    if (isTooltipDisplayed()) {
      Point cursor = shell.getDisplay().getCursorLocation();
      shell.setLocation(cursor.x + OFFSET, cursor.y + OFFSET);
    }
  }
}
