/*
 * Wraps selected sibling relations in a new group element under their common parent. internalRun
 * builds the bounding box of the selected nodes, using each center position and half dimension and
 * every bendpoint of the targets. It widens the box by MARGE and creates a group node, with a
 * hierarchy relation placed at the box center and sized to the box. After the optional wizard, a
 * listener is registered on the parent and the group relation is added. When the parent reports
 * that relation, the listener re-creates every selected relation under the group and removes the
 * originals from the parent.
 */
package com.dorvevia.studio.map.client.elements.model.ui.actions.group;

import com.dorvevia.studio.client.acl.ACLPropertyDescriptors;
import com.dorvevia.studio.client.model.ListOfPos;
import com.dorvevia.studio.client.model.Pos;
import com.dorvevia.studio.client.model.node.INode;
import com.dorvevia.studio.client.model.node.INodeRelationListener;
import com.dorvevia.studio.client.model.node.NodeFactories;
import com.dorvevia.studio.client.model.properties.PropertyValue;
import com.dorvevia.studio.client.model.property.PropertyDescriptors;
import com.dorvevia.studio.client.model.relation.INodeRelation;
import com.dorvevia.studio.client.model.relation.NodeRelationFactories;
import com.dorvevia.studio.client.model.repository.IRepository;
import com.dorvevia.studio.client.model.ui.actions.common.IUndoHandler;
import com.dorvevia.studio.client.model.ui.actions.edit.AACLRepositoryAction;
import com.dorvevia.studio.client.model.ui.dialogs.CustomWizardDialog;
import com.dorvevia.studio.client.model.ui.dialogs.WizardFactories;
import com.dorvevia.studio.client.utils.SequenceUtils;
import com.dorvevia.studio.map.client.elements.messages.ElementMessages;
import com.dorvevia.studio.map.client.elements.model.ElementTypes;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import org.eclipse.core.runtime.Assert;
import org.eclipse.e4.core.contexts.IEclipseContext;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;

/**
 * Group nodes action.
 * 
 */
public class GroupNodesAction extends AACLRepositoryAction {
  /**
   * Margin added on each side of the box, so the group grows by 20 in width and in height.
   */
  private static final double MARGE = 10;

  /**
   * Returns the maximum of the node's bottom-right corner (center plus half dimension) and the
   * running corner; for example, position (100,50), half (20,10) and corner (110,40) give
   * (120,60).
   */
  private static Pos getBottomCorner(final Pos position, final Pos halfDimension,
      final Pos bottomCorner) {
    final Pos bottomPosition =
        Pos.create(position.x + halfDimension.x, position.y + halfDimension.y);

    return Pos.create(
            Math.max(bottomPosition.x.doubleValue(), bottomCorner.x.doubleValue()),
            Math.max(bottomPosition.y.doubleValue(), bottomCorner.y.doubleValue()));
  }

  /**
   * Returns the minimum of the node's top-left corner (center minus half dimension) and the
   * running corner; for example, position (100,50), half (20,10) and corner (90,45) give (80,40).
   */
  private static Pos getTopCorner(final Pos position, final Pos halfDimension,
      final Pos topCorner) {
    final Pos topPosition =
        Pos.create(position.x - halfDimension.x, position.y - halfDimension.y);

    return Pos.create(
            Math.min(topPosition.x.doubleValue(), topCorner.x.doubleValue()),
            Math.min(topPosition.y.doubleValue(), topCorner.y.doubleValue()));
  }

  /**
   * When false, the wizard is created but never opened, and the group is added without
   * confirmation.
   */
  private final boolean displayDialog;

  private final IEclipseContext context;

  /**
   * Constructor
   * 
   * @param input
   * @param context
   * @param displayDialog
   */
  public GroupNodesAction(final IRepository input,
      final IEclipseContext context, final boolean displayDialog) {
    super(ElementMessages.group, input);

    this.context = context;
    this.displayDialog = displayDialog;
    setSelectionMultiAccepted(true);
    setACLRightNeeded(ACLPropertyDescriptors.CAN_UPDATE);
  }

  @Override
  public boolean customIsEnabled() {
    // Ensure that all selected relations have the same source node.
    INode parent = null;

    for (INodeRelation relation : getInput().getSelections()) {
      // An empty selection leaves parent null, and the action is then disabled.
      if ((parent != null) && !parent.equals(relation.getSource())) {
        return false;
      }

      parent = relation.getSource();
    }

    return parent != null;
  }

  @Override
  public final int getAccelerator() {
    // MOD1 is Command on macOS and Ctrl elsewhere, giving Ctrl+G.
    return SWT.MOD1 | (int) 'G';
  }

  @Override
  protected String getImageDescriptorPath() {
    return ElementTypes.ELEMENT_GROUP.getSmallImage();
  }

  protected final IUndoHandler internalRun() {
    // Calculate top/left and down/right corner of selection
    Pos topCorner = Pos.create(Double.MAX_VALUE, Double.MAX_VALUE);
    // The extremes start inverted so that the first node replaces them; -Double.MAX_VALUE is used
    // because Double.MIN_VALUE is positive.
    Pos bottomCorner = Pos.create(-Double.MAX_VALUE, -Double.MAX_VALUE);
    INode parent = null;
    // A copy: the selection changes before the server has created the group
    final List<INodeRelation> selections = new ArrayList<>(getInput().getSelections());

    // Compute boundaries for all nodes
    for (INodeRelation relation : selections) {
      // Ensure that all selected relations have the same parent
      if ((parent != null) && !parent.equals(relation.getSource())) {
        // A selection with mixed parents is abandoned without creating anything.
        return null;
      }

      // Do not take into account links.
      if (relation.getTarget().getType() == ElementTypes.ELEMENT_LINK) {
        // Links are skipped before parent is set, so a selection of only links returns at the
        // null-parent check. Links in a mixed selection still join the group in the listener.
        continue;
      }
      parent = relation.getSource();

      // Take node position and dimension into account
      final Pos position =
          relation.getProperty(PropertyDescriptors.CURRENT_POSITION);

      // A node without a position adds no box, but its bendpoints below are still counted.
      if (position != Pos.NULL) {
        final Pos halfDimension =
            relation.getProperty(PropertyDescriptors.CURRENT_DIMENSION).div(2.);

        topCorner = getTopCorner(position, halfDimension, topCorner);
        bottomCorner = getBottomCorner(position, halfDimension, bottomCorner);
      }

      // Take into account all bendpoints
      final ListOfPos points =
          relation.getTarget().getProperty(PropertyDescriptors.BENDPOINTS);

      if (points != ListOfPos.EMPTY) {
        for (Pos point : points) {
          // Each bendpoint widens the box through the same helpers, with Pos.NULL given as the
          // half dimension.
          topCorner = getTopCorner(point, Pos.NULL, topCorner);
          bottomCorner = getBottomCorner(point, Pos.NULL, bottomCorner);
        }
      }
    }

    if (parent == null) {
      return null;
    }

    // Apply margins
    final INode finalParent = parent;
    bottomCorner = bottomCorner.plus(MARGE, MARGE);
    topCorner = topCorner.minus(MARGE, MARGE);

    // Create new group
    final INode element =
        NodeFactories.INSTANCE.create(ElementTypes.ELEMENT_GROUP, SequenceUtils.next(), null, getInput());

    // For example, corners (80,40) and (120,60) become (70,30) and (130,70) after the margin,
    // giving dimension (60,40) and center position (100,50).
    final Pos dimension =
        Pos.create(bottomCorner.x - topCorner.x, bottomCorner.y - topCorner.y);
    final Pos position = Pos.create(topCorner.x + dimension.x / 2, topCorner.y
        + dimension.y / 2);
    final Collection<PropertyValue> relationProperties = new ArrayList<PropertyValue>(2);
    relationProperties.add(new PropertyValue(PropertyDescriptors.POSITION, position));
    relationProperties.add(new PropertyValue(PropertyDescriptors.DIMENSION, dimension));

    // Hierarchy relation from the common parent to the new group, carrying the computed position
    // and dimension.
    final INodeRelation relation = NodeRelationFactories.INSTANCE.create(
            ElementTypes.RELATION_HIERARCHY, SequenceUtils.next(), finalParent, element,
            relationProperties);

    // Open wizard
    final CustomWizardDialog dialog =
        WizardFactories.INSTANCE.createDialog(relation, context);

    // Goes on when no dialog is wanted or the user pressed OK; with displayDialog set and no
    // wizard available, nothing happens.
    if (!displayDialog || ((dialog != null) && (dialog.open() == Window.OK))) {
      // Registered before the add below so that the resulting event reaches it.
      finalParent.registerRelationsListener(new INodeRelationListener() {
        @Override
        public void relationsAdded(final INode nodeSource,
            final Collection<INodeRelation> relations) {
          // Expects the event to hold exactly one added relation, the new group.
          Assert.isTrue((relations != null) && (relations.size() == 1));
          final INode group = relations.iterator().next().getTarget();
          Assert.isTrue(group.getType() == ElementTypes.ELEMENT_GROUP);

          // Create a relation for all children to this group
          final Collection<INodeRelation> children =
              new ArrayList<>(relations.size());

          // Every selected relation is copied under the group with its type, target and property
          // values; the positions are copied unchanged.
          for (INodeRelation selection : selections) {
            children.add(NodeRelationFactories.INSTANCE.create(selection.getType(), SequenceUtils.next(),
                group, selection.getTarget(), selection.getPropertyValues()));
          }
          group.addRelations(children);

          // Remove all children from their current parent
          finalParent.unregisterRelationsListener(this);
          finalParent.removeRelations(selections);
        }

        @Override
        public void relationsRemoved(final INode nodeSource,
            final Collection<INodeRelation> relations) {
          // Nothing to do
        }
      });
      // With a wizard, the relations it produced are added; otherwise the relation built above is
      // added.
      if (dialog != null) {
        finalParent.addRelations(dialog.getInput());
      } else {
        finalParent.addRelations(Collections.singletonList(relation));
      }
    }

    return null;
  }
}
