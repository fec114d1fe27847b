/*
 * Base class for layout actions that work on a repository's selected node relations.
 * getActualSelection keeps only relations whose target is not locked and, when a unit class was
 * given, whose layout unit from LayoutUtils is that same class object. Enablement counts only
 * these filtered relations. The constructor turns on multi-selection and requires the CAN_UPDATE
 * ACL right. undoBoth lets a subclass return one undo handler that covers both its relation
 * changes and its target changes.
 */
package com.dorvevia.studio.client.model.ui.actions.layout;

import com.dorvevia.studio.client.acl.ACLPropertyDescriptors;
import com.dorvevia.studio.client.model.property.PropertyDescriptors;
import com.dorvevia.studio.client.model.relation.INodeRelation;
import com.dorvevia.studio.client.model.repository.IRepository;
import com.dorvevia.studio.client.model.object.IObject;
import com.dorvevia.studio.client.model.properties.PropertyValue;
import com.dorvevia.studio.client.model.ui.LayoutUtils;
import com.dorvevia.studio.client.model.ui.actions.common.AbstractUndoHandler;
import com.dorvevia.studio.client.model.ui.actions.common.IUndoHandler;
import com.dorvevia.studio.client.model.ui.actions.edit.AACLRepositoryAction;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

public abstract class ALayoutAction extends AACLRepositoryAction {
  /**
   * Unit class that a relation's layout unit must match by identity (==); null accepts relations
   * of any unit.
   */
  private final Class<?> unit;

  protected ALayoutAction(final String text, final IRepository input, final Class<?> unit) {
    super(text, input);
    this.setSelectionMultiAccepted(true);
    this.setACLRightNeeded(ACLPropertyDescriptors.CAN_UPDATE);
    this.unit = unit;
  }

  /**
   * Undoes both handlers in one step, and gives the redo of both; the objects exposed for remapping
   * are the first handler's.
   */
  protected static IUndoHandler undoBoth(final IUndoHandler first, final IUndoHandler second) {
    return new AbstractUndoHandler() {
      @Override
      public Map<IObject, Collection<PropertyValue>> exposeObjects() {
        return first.exposeObjects();
      }

      @Override
      public IUndoHandler undo() {
        // Undoes first, then second; the two redo handlers are wrapped again with undoBoth, so the
        // redo can be undone as one step too.
        return undoBoth(first.undo(), second.undo());
      }
    };
  }

  @Override
  @SuppressWarnings("boxing")
  protected final boolean customIsEnabled() {
    final int found = this.getActualSelection().size();

    // When selectionSingle() holds, one filtered relation is enough; otherwise selectionMultiple()
    // needs at least two; with neither, the action stays disabled.
    return this.selectionSingle() ? found > 0 : this.selectionMultiple() ? found > 1 : false;
  }

  /**
   * Builds a new list on each call, in the repository's selection order, so it reflects the lock
   * state at the time of the call and callers may index into it.
   */
  protected List<INodeRelation> getActualSelection() {
    final List<INodeRelation> selections = this.getInput().getSelections();

    final List<INodeRelation> actualSelections = new ArrayList<INodeRelation>(selections.size());

    for (final INodeRelation relation : selections) {
      if (!relation.getTarget().getProperty(PropertyDescriptors.LOCKED).booleanValue()) {
        if (this.unit == null || LayoutUtils.INSTANCE.getUnit(relation) == this.unit) {
          actualSelections.add(relation);
        }
      }
    }

    return actualSelections;
  }
}
