/*
 * Keeps a read-only combo in step with one node's relations of the given types and with its
 * repository's selection. The relations list and the combo items share indexes: fill rebuilds both
 * from the node, labelling each entry by its target, then select marks the entry equal to the
 * repository selection. Choosing an entry makes it the repository selection with this combo as
 * source, and selectionChanged ignores that source so the change is not applied back. The
 * listeners added in the constructor are removed when the combo is disposed.
 */
package com.dorvevia.studio.client.model.ui.controls.impl;

import com.dorvevia.studio.client.commons.swt.SWTUtils;
import com.dorvevia.studio.client.model.node.INode;
import com.dorvevia.studio.client.model.node.INodeRelationListener;
import com.dorvevia.studio.client.model.object.TypeDescriptor;
import com.dorvevia.studio.client.model.relation.INodeRelation;
import com.dorvevia.studio.client.model.repository.IRepository;
import com.dorvevia.studio.client.model.repository.IRepositoryListener;
import com.dorvevia.studio.client.model.ui.controls.INodeControl;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;

/**
 * Read-only combo listing the relations of a node, of the given types, whose selection is the
 * repository selection.
 */
public class NodeCombo implements INodeControl<Combo>, INodeRelationListener, IRepositoryListener {

  private final INode input;
  private final TypeDescriptor[] types;
  private final Combo combo;
  private List<INodeRelation> relations = Collections.emptyList();

  public NodeCombo(Composite parent, INode input, TypeDescriptor... types) {
    this.input = input;
    this.types = types;
    combo = new Combo(parent, SWT.READ_ONLY | SWT.DROP_DOWN);
    combo.setLayoutData(SWTUtils.createGridDataHorizontalFill());
    combo.addSelectionListener(new SelectionAdapter() {
      @Override
      public void widgetSelected(SelectionEvent e) {
        int index = combo.getSelectionIndex();
        if (index >= 0) {
          // The index is valid for relations because fill replaces the list and the items
          // together.
          input.getRepository().setSelection(NodeCombo.this, Arrays.asList(relations.get(index)));
        }
      }
    });
    input.registerRelationsListener(this);
    input.getRepository().registerSelectionListener(this);
    combo.addDisposeListener(e -> {
      input.unregisterRelationsListener(this);
      input.getRepository().unregisterSelectionListener(this);
    });
    fill();
  }

  @Override
  public Combo getControl() {
    return combo;
  }

  @Override
  public void relationsAdded(INode node, Collection<INodeRelation> addedRelations) {
    // The refill is posted to the display thread with asyncExec and runs later; the disposed
    // checks in fill and select cover a combo closed in between.
    SWTUtils.getDisplay().asyncExec(this::fill);
  }

  /**
   * Also called to show the changed labels of the listed nodes.
   */
  @Override
  public void relationsRemoved(INode node, Collection<INodeRelation> removedRelations) {
    SWTUtils.getDisplay().asyncExec(this::fill);
  }

  @Override
  public void selectionChanged(Object source, IRepository repository) {
    if (source != this) {
      SWTUtils.getDisplay().asyncExec(this::select);
    }
  }

  private void fill() {
    if (combo.isDisposed()) {
      return;
    }
    // A copy, so the list matched to the items stays as it was at this fill.
    relations = new ArrayList<>(input.getRelations(types));
    String[] labels = new String[relations.size()];
    for (int i = 0; i < labels.length; i++) {
      labels[i] = relations.get(i).getTarget().getLabel();
    }
    combo.setItems(labels);
    select();
  }

  private void select() {
    if (combo.isDisposed()) {
      return;
    }
    // Gives -1 when nothing is selected or the selection is not among the listed relations, which
    // clears the combo selection.
    int index = relations.indexOf(input.getRepository().getSelection());
    if (index < 0) {
      combo.deselectAll();
    } else {
      combo.select(index);
    }
  }
}
