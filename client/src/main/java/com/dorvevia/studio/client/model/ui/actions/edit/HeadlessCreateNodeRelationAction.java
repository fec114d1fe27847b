/*
 * Adds an already built collection of relations under a fixed parent node, going through the run
 * path of ACreateNodeRelationAction. Empty, single and multiple selections are all accepted, so
 * the selection count never disables it. The parent comes from the constructor instead of the
 * selection. The child types checked against the parent type are the target types of the given
 * relations.
 */
package com.dorvevia.studio.client.model.ui.actions.edit;

import com.dorvevia.studio.client.model.node.INode;
import com.dorvevia.studio.client.model.object.TypeDescriptor;
import com.dorvevia.studio.client.model.relation.INodeRelation;
import com.dorvevia.studio.client.model.repository.IRepository;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

import org.eclipse.core.runtime.Assert;

/**
 * Create new relation event if all nodes are already created.
 *
 */
public class HeadlessCreateNodeRelationAction extends ACreateNodeRelationAction {
  private final Collection<INodeRelation> relations;
  private final INode parent;

  /**
   * Default constructor.
   */
  public HeadlessCreateNodeRelationAction(IRepository aInput, INode aParent, Collection<INodeRelation> aRelations) {
    // The empty text means the action has no visible label.
    super("", aInput);
    setSelectionEmptyAccepted(true);
    setSelectionMultiAccepted(true);
    relations = aRelations;
    parent = aParent;
    // The asserts run after assignment, so a null argument fails construction.
    Assert.isNotNull(aParent);
    Assert.isNotNull(aRelations);
  }

  /**
   * @see com.dorvevia.studio.client.model.ui.actions.edit.ACreateNodeRelationAction#createRelations()
   */
  @Override
  protected Collection<INodeRelation> createRelations() {
    return relations;
  }

  /**
   * @see com.dorvevia.studio.client.model.ui.actions.edit.ACreateNodeRelationAction#getChildrenTypes()
   */
  @Override
  protected Collection<TypeDescriptor> getChildrenTypes() {
    // A set is used so that repeated target types are checked only once.
    Set<TypeDescriptor> types = new HashSet<TypeDescriptor>();
    for (INodeRelation relation : relations) {
      types.add(relation.getTarget().getType());
    }
    return types;
  }

  /**
   * @see com.dorvevia.studio.client.model.ui.actions.edit.ACreateNodeRelationAction#getParent()
   */
  @Override
  protected INode getParent() {
    return parent;
  }
}
