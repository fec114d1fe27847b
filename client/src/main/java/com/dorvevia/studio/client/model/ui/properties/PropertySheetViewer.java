/*
 * Fills an SWT tree with one row per property of the given sources. setInput has the root entry
 * rebuild its child entries, then clears the tree and adds each entry at top level or under a
 * category item created on first use. setRootEntry must be called before setInput, which
 * dereferences rootEntry.
 */
package com.dorvevia.studio.client.model.ui.properties;

import com.dorvevia.studio.client.commons.swt.SWTUtils;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeColumn;
import org.eclipse.swt.widgets.TreeItem;

/**
 * Two column tree showing the entries of a {@link PropertySheetEntry}, grouped by category.
 */
public class PropertySheetViewer {

  private final Tree tree;
  private PropertySheetEntry rootEntry;

  public PropertySheetViewer(Composite parent) {
    tree = new Tree(parent, SWT.FULL_SELECTION | SWT.SINGLE | SWT.V_SCROLL | SWT.H_SCROLL);
    tree.setLayoutData(SWTUtils.createGridDataFill());
    tree.setHeaderVisible(true);
    tree.setLinesVisible(true);
    new TreeColumn(tree, SWT.LEFT).setText("Property"); //$NON-NLS-1$
    new TreeColumn(tree, SWT.LEFT).setText("Value"); //$NON-NLS-1$
  }

  public Tree getControl() {
    return tree;
  }

  public void setRootEntry(PropertySheetEntry rootEntry) {
    this.rootEntry = rootEntry;
  }

  /**
   * Shows the properties of the given sources.
   * @param sources {@link NodeRelationPropertiesSource} instances
   */
  public void setInput(Object[] sources) {
    // Input that arrives after the tree is disposed is dropped, since SWT throws when a disposed
    // widget is used.
    if (tree.isDisposed()) {
      return;
    }
    rootEntry.setValues(sources);
    tree.removeAll();
    // Maps a category name to its top-level item; computeIfAbsent creates each one once, so two
    // entries in category "A" share one parent item.
    Map<String, TreeItem> categories = new HashMap<>();
    for (PropertySheetEntry entry : rootEntry.getChildEntries()) {
      TreeItem item;
      // An entry without a category becomes a top-level row beside the category items.
      if (entry.getCategory() == null) {
        item = new TreeItem(tree, SWT.NONE);
      } else {
        TreeItem category = categories.computeIfAbsent(entry.getCategory(), c -> {
          TreeItem categoryItem = new TreeItem(tree, SWT.NONE);
          categoryItem.setText(c);
          return categoryItem;
        });
        item = new TreeItem(category, SWT.NONE);
      }
      item.setText(new String[] { entry.getDisplayName(), entry.getValueAsString() });
    }
    // Categories are expanded after all rows exist, so each one opens showing its entries.
    for (TreeItem category : categories.values()) {
      category.setExpanded(true);
    }
    // Columns are packed last so their widths fit the longest name and value just added.
    for (TreeColumn column : tree.getColumns()) {
      column.pack();
    }
  }
}
