/*
 * Creates a link node between the targets of two relations that share one source node, and returns
 * it as a new relation under that shared parent. createRelations first preselects the resource
 * named by the target element in the resource repository. It then builds the link with source,
 * target and optional template ids. Finally it either completes the wizard silently when a
 * template is given or opens the wizard dialog. An empty result means the user cancelled.
 */
package com.dorvevia.studio.map.client.elements.model.ui.actions.link;

import com.dorvevia.studio.client.acl.ACLPropertyDescriptors;
import com.dorvevia.studio.client.model.StudioTypes;
import com.dorvevia.studio.client.model.node.INode;
import com.dorvevia.studio.client.model.node.INodeUtils;
import com.dorvevia.studio.client.model.node.NodeFactories;
import com.dorvevia.studio.client.model.object.TypeDescriptor;
import com.dorvevia.studio.client.model.properties.PropertyValue;
import com.dorvevia.studio.client.model.relation.INodeRelation;
import com.dorvevia.studio.client.model.relation.NodeRelationFactories;
import com.dorvevia.studio.client.model.ui.actions.edit.ACreateNodeRelationAction;
import com.dorvevia.studio.client.model.ui.dialogs.CustomWizardDialog;
import com.dorvevia.studio.client.model.ui.dialogs.WizardFactories;
import com.dorvevia.studio.client.utils.SequenceUtils;
import com.dorvevia.studio.map.client.elements.model.ElementPropertyDescriptors;
import com.dorvevia.studio.map.client.elements.model.ElementTypes;
import com.dorvevia.studio.map.client.resources.model.repository.ResourceRepository;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;

import org.eclipse.core.runtime.Assert;
import org.eclipse.e4.core.contexts.ContextInjectionFactory;
import org.eclipse.e4.core.contexts.IEclipseContext;
import org.eclipse.jface.window.Window;

/**
 * Action used to create a link between two nodes.
 * <p>
 */
public class CreateLinkAction extends ACreateNodeRelationAction {
  /**
   * The relation between the source node of the link and the target node of the link.
   */
  private final INodeRelation targetRelation;

  /**
   * The relation that defines the source of the link.
   */
  private final INodeRelation sourceRelation;

  /**
   * Optional template; when non-null, its target id is stored as TEMPLATE_ID and the wizard is
   * finished without being shown.
   */
  private final INodeRelation templateRelation;

  /**
   * Used both to build the ResourceRepository and to create the wizard dialog.
   */
  private final IEclipseContext context;

  /**
   * Constructor.
   *
   * @param sourceRelation
   * @param targetRelation
   * @param context
   */
  public CreateLinkAction(INodeRelation sourceRelation, INodeRelation targetRelation, INodeRelation linkTemplate, IEclipseContext context) {
    super("Create link", sourceRelation.getRepository());
    this.context = context;
    this.sourceRelation = sourceRelation;
    this.targetRelation = targetRelation;
    this.templateRelation = linkTemplate;
    setACLRightNeeded(ACLPropertyDescriptors.CAN_UPDATE);
    // Both relations must start from the same node, since getParent returns that node as the
    // link's parent; otherwise the assertion fails in the constructor.
    Assert.isTrue(this.sourceRelation.getSource().equals(this.targetRelation.getSource()));
  }

  @Override
  protected Collection<INodeRelation> createRelations() {
    // A ResourceRepository is obtained through injection from the context on every call.
    ResourceRepository resourceRepository = ContextInjectionFactory.make(ResourceRepository.class, context);
    TypeDescriptor resourceType = targetRelation.getTarget()
        .getProperty(ElementPropertyDescriptors.RESOURCE_TYPE);
    Long resourceId = targetRelation.getTarget().getProperty(ElementPropertyDescriptors.RESOURCE_ID);
    Collection<INodeRelation> selection = new ArrayList<>();
    // A resource is preselected only when the target has a resource type and an id different from
    // the descriptor's default value.
    if (resourceType != null && !resourceId.equals(ElementPropertyDescriptors.RESOURCE_ID.defaulValue)) {
      INodeRelation relation = INodeUtils.findRelationForTarget(resourceRepository, resourceType, resourceId);
      if (relation != null) {
        selection.add(relation);
      }
    }
    // The selection is set even when empty, so no resource from an earlier call stays selected.
    resourceRepository.setSelection(CreateLinkAction.class, selection);
    // Sized for the two endpoint ids; a third entry is added when a template is present.
    Collection<PropertyValue> props = new ArrayList<>(2);
    props.add(new PropertyValue(ElementPropertyDescriptors.LINK_SOURCE_ID, sourceRelation.getTarget().getId()));
    props.add(new PropertyValue(ElementPropertyDescriptors.LINK_TARGET_ID, targetRelation.getTarget().getId()));
    if (templateRelation != null) {
      props.add(new PropertyValue(ElementPropertyDescriptors.TEMPLATE_ID, templateRelation.getTarget().getId()));
    }
    INode parent = getParent();
    // The link node and its relation each take a separate id from SequenceUtils.next().
    INode link = NodeFactories.INSTANCE.create(ElementTypes.ELEMENT_LINK, SequenceUtils.next(), props,
        parent.getRepository());
    INodeRelation relationLink = NodeRelationFactories.INSTANCE.create(StudioTypes.RELATION_LINK,
        SequenceUtils.next(), parent, link);
    CustomWizardDialog dialog = WizardFactories.INSTANCE.createDialog(relationLink, context);
    // Short-circuit order matters here: if autoFinish succeeds, the dialog is never opened.
    // Without a template, or if performFinish fails, the dialog opens, and any result other than
    // OK yields an empty list, so nothing is created.
    if (!autoFinish(dialog) && dialog.open() != Window.OK) {
      return Collections.emptyList();
    }
    return Arrays.asList(relationLink);
  }

  @Override
  protected Collection<TypeDescriptor> getChildrenTypes() {
    return Arrays.asList(ElementTypes.ELEMENT_LINK);
  }

  @Override
  protected INode getParent() {
    return sourceRelation.getSource();
  }

  /**
   * Returns true only when a template exists and the wizard's performFinish succeeds, after
   * applying the dialog.
   */
  private boolean autoFinish(CustomWizardDialog dialog) {
    if (templateRelation != null) {
      if (dialog.getWizard().performFinish()) {
        dialog.apply();
        return true;
      }
    }
    return false;
  }
}
