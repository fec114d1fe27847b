/*
 * Finds and removes duplicate children below each selected node, asking the user once for each
 * selection. Two relations under the same node are duplicates when their targets have the same
 * resource id and resource type, the type is set, and the id is not RESOURCE_ID's default value;
 * the first one met is kept. count and remove walk the tree recursively with the same test: count
 * reports how many would go, and remove detaches them level by level.
 */
package com.dorvevia.studio.map.client.elements.model.ui.actions;

import com.dorvevia.studio.client.commons.jface.dialogs.MessageDialogUtils;
import com.dorvevia.studio.client.model.node.INode;
import com.dorvevia.studio.client.model.object.IObject;
import com.dorvevia.studio.client.model.object.ObjectIdentifier;
import com.dorvevia.studio.client.model.object.TypeDescriptor;
import com.dorvevia.studio.client.model.relation.INodeRelation;
import com.dorvevia.studio.client.model.repository.IRepository;
import com.dorvevia.studio.client.model.ui.actions.common.IUndoHandler;
import com.dorvevia.studio.client.model.ui.actions.edit.AACLRepositoryAction;
import com.dorvevia.studio.map.client.elements.model.ElementPropertyDescriptors;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

/**
 * Remove duplicate elements from element repository.
 * 
 */
public class RemoveDuplicateAction extends AACLRepositoryAction {
  /**
   * Constructor
   * 
   * @param input
   */
  public RemoveDuplicateAction(final IRepository input) {
    super("Duplicate", input);

    setSelectionSingleAccepted(true);
    // Each selected node is counted, confirmed and cleaned on its own.
    setSelectionMultiAccepted(true);
  }

  @Override
  protected IUndoHandler internalRun() {
    for (INodeRelation selection : getInput().getSelections()) {
      final int count = count(selection.getTarget());

      // With zero duplicates no question is asked.
      if (count != 0) {
        if (MessageDialogUtils
          .openQuestion(count + " duplicates has been found in '"
              + selection.getTarget().getLabel()
              + "', do you want to remove them ?")) {
          remove(selection.getTarget());
        }
      }
    }

    return null;
  }

  /**
   * Counts duplicates at this level plus, recursively, under every child. The seen set is built
   * per node, so the same resource under two different parents is not a duplicate. For example,
   * three children with resource id 7 and the same type count as 2.
   */
  private int count(final INode node) {
    int count = 0;
    final Collection<INodeRelation> relations = node.getRelations();
    final Set<IObject> identifiers = new HashSet<>(relations.size());

    for (INodeRelation relation : relations) {
      final INode target = relation.getTarget();
      final Long resourceId =
          target.getProperty(ElementPropertyDescriptors.RESOURCE_ID);
      final TypeDescriptor resourceType =
          target
            .getProperty(ElementPropertyDescriptors.RESOURCE_TYPE);

      // The add runs whenever the type is set, so default-id entries are also recorded. The
      // default-id test only keeps them out of the count, and it runs after add, so resourceId is
      // only compared when the pair was already seen.
      if (resourceType != null
          && !identifiers
            .add(new ObjectIdentifier(resourceId, resourceType))
          && !resourceId.equals(ElementPropertyDescriptors.RESOURCE_ID.defaulValue)) {
        ++count;
      }

      // The recursion visits every child, duplicates included, so their subtrees are counted too.
      count += count(target);
    }

    return count;
  }

  private void remove(final INode node) {
    final Collection<INodeRelation> relations = node.getRelations();
    final Set<IObject> identifiers = new HashSet<>(relations.size());
    // Duplicates are collected first and removed in a single call after the loop, so the relations
    // are not changed while they are being iterated.
    final Set<INodeRelation> toRemove = new HashSet<>(relations.size());

    for (INodeRelation relation : relations) {
      final INode target = relation.getTarget();
      final Long resourceId =
          target.getProperty(ElementPropertyDescriptors.RESOURCE_ID);
      final TypeDescriptor resourceType =
          target
            .getProperty(ElementPropertyDescriptors.RESOURCE_TYPE);

      if (resourceType != null
          && !identifiers
            .add(new ObjectIdentifier(resourceId, resourceType))
          && !resourceId.equals(ElementPropertyDescriptors.RESOURCE_ID.defaulValue)) {
        toRemove.add(relation);
      }
    }

    node.removeRelations(toRemove);

    // Recurses into the children after this level has been cleaned, applying the same per-node
    // test below.
    for (INodeRelation relation : relations) {
      remove(relation.getTarget());
    }
  }
}
