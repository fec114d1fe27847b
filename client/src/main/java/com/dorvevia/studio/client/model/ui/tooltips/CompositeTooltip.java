/*
 * Shows several tooltips as one tab folder, with one tab per added part titled by that part's
 * label. Parts must be added with addPart before create runs, because create builds the tabs only
 * once from the current list. getSize gives the composite the largest width and largest height
 * found among its parts, and create uses that size for the parent's layout data. dispose releases
 * the base tooltip and then every part.
 */
package com.dorvevia.studio.client.model.ui.tooltips;

import com.dorvevia.studio.client.commons.swt.SWTUtils;
import com.dorvevia.studio.client.model.object.IObject;
import com.dorvevia.studio.client.model.properties.PropertyValue;
import com.dorvevia.studio.client.model.relation.INodeRelation;

import java.util.ArrayList;
import java.util.Collection;

import org.eclipse.core.runtime.Assert;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.TabFolder;
import org.eclipse.swt.widgets.TabItem;

/**
 * Composite tooltip.
 *
 */
public final class CompositeTooltip extends ATooltip {

  /** tooltips. */
  private final Collection<ITooltip> parts = new ArrayList<ITooltip>(4);

  /**
   * Constructor.
   * @param pRelation relation
   */
  public CompositeTooltip(final INodeRelation pRelation) {
    super(pRelation, "");

    Assert.isNotNull(this.parts, "parts must not be null");
  }

  /**
   * Add a sub tooltip part.
   * @param pTooltip sub tooltip part
   */
  public void addPart(final ITooltip pTooltip) {
    this.parts.add(pTooltip);
  }

  @Override
  public final Control create(final Composite pParent) {
    final Point size = this.getSize();

    pParent.setLayout(SWTUtils.createGridLayout(2, false, 1, 0));

    // When there are no parts, or every part returns a null size, the size stays at (-1, -1).
    final GridData tabFolderGridData = SWTUtils
      .createGridData(SWT.CENTER, SWT.CENTER, size.x, size.y);
    pParent.setLayoutData(tabFolderGridData);

    final TabFolder tabFolder = new TabFolder(pParent, SWT.TOP);
    tabFolder.setLayoutData(SWTUtils.createGridDataFill());

    for (final ITooltip part : this.parts) {
      final TabItem tabItem = new TabItem(tabFolder, SWT.NONE);
      tabItem.setText(part.getLabel());
      // Each part's control is created with the tab folder as its parent, since SWT requires a tab
      // item's control to be a child of that folder.
      tabItem.setControl(part.create(tabFolder));
    }

    return pParent;
  }

  @Override
  public final void dispose() {
    super.dispose();

    for (final ITooltip part : this.parts) {
      part.dispose();
    }
  }

  @Override
  public final Point getSize() {
    // Width and height are maximised separately, so parts sized (200, 100) and (150, 300) give
    // (200, 300).
    final Point size = new Point(-1, -1);

    for (final ITooltip part : this.parts) {

      final Point partSize = part.getSize();
      if (partSize != null) {
        size.x = Math.max(size.x, partSize.x);
        size.y = Math.max(size.y, partSize.y);
      }
    }

    return size;
  }

  @Override
  public void propertiesChanged(final IObject pObject, final Collection<PropertyValue> pProperties) {
    // do nothing here
  }

}
