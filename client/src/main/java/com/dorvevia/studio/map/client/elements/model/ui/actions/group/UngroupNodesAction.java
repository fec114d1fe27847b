/*
 * Dissolves selected groups by moving their children up to each group's parent. For each selected
 * relation, every child relation of the group is re-created from the group's source with the same
 * type, target and property values, and added to that source. After all groups have been
 * processed, each selected group relation is removed from its source.
 */
package com.dorvevia.studio.map.client.elements.model.ui.actions.group;

import com.dorvevia.studio.client.acl.ACLPropertyDescriptors;
import com.dorvevia.studio.client.model.node.INode;
import com.dorvevia.studio.client.model.relation.INodeRelation;
import com.dorvevia.studio.client.model.relation.NodeRelationFactories;
import com.dorvevia.studio.client.model.repository.IRepository;
import com.dorvevia.studio.client.model.ui.actions.common.IUndoHandler;
import com.dorvevia.studio.client.model.ui.actions.edit.AACLRepositoryAction;
import com.dorvevia.studio.client.utils.SequenceUtils;
import com.dorvevia.studio.map.client.elements.messages.ElementMessages;
import com.dorvevia.studio.map.client.elements.model.ElementTypes;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import org.eclipse.swt.SWT;

/**
 * Ungroup nodes action.
 * 
 */
public class UngroupNodesAction extends AACLRepositoryAction {
  /**
   * Constructor
   * 
   * @param input
   */
  public UngroupNodesAction(final IRepository input) {
    super(ElementMessages.ungroup, input);

    // The CAN_UPDATE right is checked on the source node, the parent that gains the children and
    // loses the group.
    setACLAppliedOnSource(true);
    setSelectionMultiAccepted(true);
    setSelectionSingleAccepted(true);
    setACLRightNeeded(ACLPropertyDescriptors.CAN_UPDATE);
    addSupportedTypes(Arrays.asList(ElementTypes.ELEMENT_GROUP));
  }

  @Override
  public boolean customIsEnabled() {
    for (INodeRelation relation : getInput().getSelections()) {

      // Any selected target that is not a group disables the action.
      if (relation.getTarget().getType() != ElementTypes.ELEMENT_GROUP) {
        return false;
      }
    }

    return true;
  }

  @Override
  public final int getAccelerator() {
    // MOD1 with MOD2 gives Ctrl+Shift+G, or Command+Shift+G on macOS, next to Ctrl+G for grouping.
    return SWT.MOD1 | SWT.MOD2 | (int) 'G';
  }

  @Override
  protected String getImageDescriptorPath() {
    return ElementTypes.ELEMENT_GROUP.getSmallImage();
  }

  @Override
  protected final IUndoHandler internalRun() {
    // Iterate over all selections
    final List<INodeRelation> selections =
        new ArrayList<INodeRelation>(getInput().getSelections());

    for (INodeRelation selection : selections) {
      final INode parent = selection.getSource();

      // Iterate over all children to add them to the current parent; their positions and bend
      // points are in the parent's coordinates already, as the group keeps them
      final Collection<INodeRelation> relations =
          selection.getTarget().getRelations();
      final Collection<INodeRelation> copiedRelations =
          new ArrayList<INodeRelation>(relations.size());

      for (INodeRelation relation : relations) {

        // Create a copy of each relation
        final INodeRelation copiedRelation =
            NodeRelationFactories.INSTANCE.create(relation.getType(), SequenceUtils.next(), parent,
                relation.getTarget(), relation.getPropertyValues());
        copiedRelations.add(copiedRelation);
      }

      parent.addRelations(copiedRelations);
    }

    // Finally, remove all old orphan groups
    for (INodeRelation selection : selections) {
      // Removal happens only after every group's children have been re-parented, and it removes
      // only the parent-to-group relation.
      selection.getSource().removeRelation(selection);
    }

    return null;
  }
}
