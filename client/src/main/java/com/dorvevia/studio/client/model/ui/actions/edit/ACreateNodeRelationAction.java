/*
 * Base for actions that add new relations under a parent node. By default the action is enabled
 * only for a single selection whose target grants CAN_CREATE, and only if every type from
 * getChildrenTypes is valid under the parent's type according to TypeHierarchy. When run, it asks
 * the subclass for the relations and records each relation's id as PREVIOUS_ID. It then registers
 * a one-shot listener on the parent that selects the added relations, adds the relations, and
 * returns an undo handler keyed by a weak reference to the parent.
 */
package com.dorvevia.studio.client.model.ui.actions.edit;

import com.dorvevia.studio.client.acl.ACLPropertyDescriptors;
import com.dorvevia.studio.client.model.TypeHierarchy;
import com.dorvevia.studio.client.model.node.INode;
import com.dorvevia.studio.client.model.node.INodeRelationListener;
import com.dorvevia.studio.client.model.object.TypeDescriptor;
import com.dorvevia.studio.client.model.property.PropertyDescriptors;
import com.dorvevia.studio.client.model.relation.INodeRelation;
import com.dorvevia.studio.client.model.repository.IRepository;
import com.dorvevia.studio.client.model.ui.actions.common.CreateNodeRelationUndoHandler;
import com.dorvevia.studio.client.model.ui.actions.common.IUndoHandler;

import java.lang.ref.WeakReference;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import org.eclipse.swt.SWT;

/**
 * Add node(s) as children of selected node.
 *
 */
public abstract class ACreateNodeRelationAction extends AACLRepositoryAction {

  /**
   * Default constructor.
   */
  protected ACreateNodeRelationAction(String aText, IRepository aInput) {
    super(aText, aInput);
    // Empty and multiple selections stay refused unless a subclass turns them on, as the headless
    // subclass does.
    setSelectionSingleAccepted(true);
    // With CAN_CREATE, the base check refuses a target whose CAN_CREATE is FALSE. It refuses a
    // read-only target only after setBlockCreateInReadOnly(true).
    setACLRightNeeded(ACLPropertyDescriptors.CAN_CREATE);
  }

  /**
   * @see com.dorvevia.studio.client.model.ui.actions.common.AAction#getAccelerator()
   */
  @Override
  public int getAccelerator() {
    return SWT.MOD1 | 'N';
  }

  /**
   * Create new relation with parent being {@link #getParent()}, and target being the node to add
   *
   * Flags should be populated with appropriate {@link PropertyValue} at this step.
   *
   * @return all created relations
   */
  protected abstract Collection<INodeRelation> createRelations();

  /**
   * @see com.dorvevia.studio.client.model.ui.actions.edit.AACLRepositoryAction#customIsEnabled()
   */
  @Override
  protected boolean customIsEnabled() {
    INode parent = getParent();
    for (TypeDescriptor child : getChildrenTypes()) {
      // A single child type that is not allowed under the parent's type disables the action. An
      // empty type collection leaves it enabled.
      if (!TypeHierarchy.isValid(parent.getType(), child)) {
        return false;
      }
    }
    return true;
  }

  /**
   * @return supported child type for this action.
   */
  protected abstract Collection<TypeDescriptor> getChildrenTypes();

  /**
   * @see com.dorvevia.studio.client.model.ui.actions.common.AAction#getImageDescriptorPath()
   */
  @Override
  protected String getImageDescriptorPath() {
    return "platform:/plugin/com.dorvevia.studio.client.commons/img/add-small.png";
  }

  /**
   * @return parent of created node.
   */
  protected INode getParent() {
    // This is reachable only when a subclass accepts empty selection. The repository itself then
    // becomes the parent.
    if (selectionEmpty()) {
      return getInput();
    }
    return getInput().getSelection().getTarget();
  }

  /**
   * @see com.dorvevia.studio.client.model.ui.actions.common.ARepositoryAction#internalRun()
   */
  @Override
  protected final IUndoHandler internalRun() {
    Collection<INodeRelation> relations = createRelations();
    for (INodeRelation relation : relations) {
      // The relation's current id is stored as PREVIOUS_ID before the relation is added to the
      // parent.
      relation.addPropertyValue(PropertyDescriptors.PREVIOUS_ID, relation.getId());
    }
    // The listener must be registered before addRelations so that it sees this add. It unregisters
    // itself on the first notification, so later adds to the same parent do not move the
    // selection.
    getParent().registerRelationsListener(new INodeRelationListener() {

      @Override
      public void relationsAdded(INode aSource, Collection<INodeRelation> aRelations) {
        getParent().unregisterRelationsListener(this);
        getParent().getRepository().setSelection(this, aRelations);
      }

      @Override
      public void relationsRemoved(INode aSource, Collection<INodeRelation> aRelations) {
        // NOP
      }
    });
    getParent().addRelations(relations);
    Map<WeakReference<INode>, Collection<INodeRelation>> map = new HashMap<WeakReference<INode>, Collection<INodeRelation>>();
    // The undo handler receives the parent mapped to the added relations. The weak reference does
    // not keep the parent alive.
    map.put(new WeakReference<INode>(getParent()), relations);
    return new CreateNodeRelationUndoHandler(map);
  }
}
