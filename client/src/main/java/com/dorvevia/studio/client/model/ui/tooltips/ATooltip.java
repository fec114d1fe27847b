package com.dorvevia.studio.client.model.ui.tooltips;

import com.dorvevia.studio.client.commons.swt.SWTUtils;
import com.dorvevia.studio.client.model.node.INode;
import com.dorvevia.studio.client.model.node.INodeRelationListener;
import com.dorvevia.studio.client.model.object.IObject;
import com.dorvevia.studio.client.model.object.IPropertiesListener;
import com.dorvevia.studio.client.model.properties.PropertyValue;
import com.dorvevia.studio.client.model.relation.INodeRelation;

import java.util.Collection;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

/**
 * Tooltip of a relation. Its content is built by {@link #createContent(Composite)} and built
 * again when the target node changes, until the tooltip is disposed.
 */
public abstract class ATooltip implements ITooltip, IPropertiesListener, INodeRelationListener {

  /** The relation shown. */
  protected final INodeRelation relation;

  private final String label;

  private Composite parent;

  /**
   * @param relation the relation, labelled by its target
   */
  protected ATooltip(INodeRelation relation) {
    this(relation, null);
  }

  protected ATooltip(INodeRelation relation, String label) {
    this.relation = relation;
    this.label = label;
  }

  @Override
  public Control create(Composite pParent) {
    this.parent = pParent;
    pParent.setLayout(SWTUtils.createGridLayout(1, true, 0, 0));
    createContent(pParent);
    relation.getTarget().registerPropertiesListener(this);
    relation.getTarget().registerRelationsListener(this);
    return pParent;
  }

  @Override
  public void dispose() {
    relation.getTarget().unregisterPropertiesListener(this);
    relation.getTarget().unregisterRelationsListener(this);
    parent = null;
  }

  @Override
  public String getLabel() {
    return label != null ? label : relation.getTarget().getLabel();
  }

  public INodeRelation getRelation() {
    return relation;
  }

  @Override
  public void propertiesChanged(IObject pObject, Collection<PropertyValue> pProperties) {
    refresh();
  }

  @Override
  public void relationsAdded(INode pNode, Collection<INodeRelation> pRelations) {
    refresh();
  }

  @Override
  public void relationsRemoved(INode pNode, Collection<INodeRelation> pRelations) {
    refresh();
  }

  /**
   * Fills the tooltip; by default it shows the label.
   * @param pParent the composite of the tooltip, with a one column grid layout
   */
  protected void createContent(Composite pParent) {
    SWTUtils.createLabel(pParent, getLabel());
  }

  private void refresh() {
    SWTUtils.getDisplay().asyncExec(() -> {
      Composite current = parent;
      if (current == null || current.isDisposed()) {
        return;
      }
      for (Control child : current.getChildren()) {
        child.dispose();
      }
      createContent(current);
      current.layout(true, true);
    });
  }
}
