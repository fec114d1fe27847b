/*
 * Creates a search text that fills its row horizontally and hands its whole content to the given
 * filter on every modification, so the filter always sees the current text; no reference to the
 * text is kept.
 */
package com.dorvevia.studio.client.model.ui.controls.impl;

import com.dorvevia.studio.client.commons.swt.SWTUtils;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Text;

/**
 * Search field driving a {@link NodeViewerFilter}.
 */
public class NodeFilterText {

  public NodeFilterText(Composite parent, NodeViewerFilter filter) {
    Text text = new Text(parent, SWT.SEARCH | SWT.ICON_SEARCH | SWT.ICON_CANCEL);
    text.setLayoutData(SWTUtils.createGridDataHorizontalFill());
    text.addModifyListener(e -> filter.setText(text.getText()));
  }
}
