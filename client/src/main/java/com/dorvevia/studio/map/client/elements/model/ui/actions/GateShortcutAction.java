/*
 * Creates a gate node that points at the selected element container, once the user confirms. The
 * gate copies the container's label and stores its id under TARGET_ID, and it is attached to the
 * gate repository decorator through a new relation. Before that relation is added, a relations
 * listener is registered on the decorator. The first added relation whose target label equals the
 * container's label makes the listener remove itself, select the added relations and activate the
 * gate part on the SWT display thread. The action returns no undo handler.
 */
package com.dorvevia.studio.map.client.elements.model.ui.actions;

import com.dorvevia.studio.client.commons.jface.dialogs.MessageDialogUtils;
import com.dorvevia.studio.client.commons.swt.SWTUtils;
import com.dorvevia.studio.client.model.decoration.repository.RepositoryDecorator;
import com.dorvevia.studio.client.model.node.INode;
import com.dorvevia.studio.client.model.node.INodeRelationListener;
import com.dorvevia.studio.client.model.node.NodeFactories;
import com.dorvevia.studio.client.model.object.AObject;
import com.dorvevia.studio.client.model.properties.PropertyValue;
import com.dorvevia.studio.client.model.relation.INodeRelation;
import com.dorvevia.studio.client.model.repository.IRepository;
import com.dorvevia.studio.client.model.ui.actions.common.IUndoHandler;
import com.dorvevia.studio.client.model.ui.actions.edit.AACLRepositoryAction;
import com.dorvevia.studio.client.utils.SequenceUtils;
import com.dorvevia.studio.map.client.elements.messages.ElementMessages;
import com.dorvevia.studio.map.client.elements.model.ElementTypes;
import com.dorvevia.studio.map.client.gates.model.GatePropertyDescriptors;
import com.dorvevia.studio.map.client.gates.model.GateTypes;
import com.dorvevia.studio.map.client.resources.model.relation.ResourceRelationFactory;

import java.util.ArrayList;
import java.util.Collection;

import org.eclipse.e4.core.contexts.IEclipseContext;
import org.eclipse.e4.ui.workbench.modeling.EPartService;
import org.eclipse.osgi.util.NLS;

/**
 * Gate shortcut action.
 * 
 */
public class GateShortcutAction extends AACLRepositoryAction {
  /**
   * Element id of the part that EPartService.findPart looks up and activates once the new gate
   * shows up.
   */
  private static final String PART_ELEMENT_GATE = "part.element.gate";

  /**
   * Decorator that receives the new gate relation and whose relation events reveal when the gate
   * has been added.
   */
  private final RepositoryDecorator gateRepositoryDecorator;

  /**
   * Source of the EPartService used to activate the gate part.
   */
  private final IEclipseContext context;

  /**
   * Constructor
   * 
   * @param input
   * @param gateRepositoryDecorator
   * @param context
   */
  public GateShortcutAction(final IRepository input,
      final RepositoryDecorator gateRepositoryDecorator,
      final IEclipseContext context) {
    super(ElementMessages.createShortcut, input);

    // internalRun reads only getSelection(), so multi-selection is refused.
    setSelectionSingleAccepted(true);
    setSelectionMultiAccepted(false);

    this.gateRepositoryDecorator = gateRepositoryDecorator;
    this.context = context;
  }

  @Override
  protected boolean customIsEnabled() {
    INodeRelation selection = getInput().getSelection();

    // Enabled only when the selected relation's target is an element container, the only kind of
    // node a gate is made for.
    return ElementTypes.ELEMENT_CONTAINER.equals(selection.getTarget()
      .getType());
  }

  @Override
  protected String getImageDescriptorPath() {
    return "platform:/plugin/com.dorvevia.studio.map.client.elements/img/elements/correction_rename.png"; //$NON-NLS-1$
  }

  @Override
  protected IUndoHandler internalRun() {
    final INode element = getInput().getSelection().getTarget();

    // Cancelling returns before any node, relation or listener is created, so nothing is left
    // behind.
    if (!MessageDialogUtils.openConfirm(NLS.bind(
        ElementMessages.createShortcutConfirmationMessage, element.getLabel()))) {
      return null;
    }

    // The label lets the listener recognize the new gate later, and TARGET_ID ties the gate to the
    // container's id.
    final Collection<PropertyValue> properties = new ArrayList<>(2);
    properties.add(new PropertyValue(AObject.LABEL, element.getLabel()));
    properties.add(new PropertyValue(GatePropertyDescriptors.TARGET_ID,
        element.getId()));

    final INode gate = NodeFactories.INSTANCE.create(GateTypes.GATE, SequenceUtils.next(), properties, gateRepositoryDecorator);
    // The relation has its own id from SequenceUtils.next(), separate from the gate node's id.
    final INodeRelation gateRelation =
        ResourceRelationFactory.INSTANCE.create(GateTypes.GATE,
            SequenceUtils.next(), gateRepositoryDecorator, gate, null);

    // Once the new gate is added, select it and activate the gate part
    gateRepositoryDecorator.registerRelationsListener(new INodeRelationListener() {
      @Override
      public void relationsAdded(final INode nodeSource,
          final Collection<INodeRelation> relations) {
        for (INodeRelation relation : relations) {
          final String newGateLabel = relation.getTarget().getLabel();

          // The new gate is recognized by label equality, because its label was copied from the
          // container; the first match ends the loop.
          if (element.getLabel().equals(newGateLabel)) {
            // Unregistering first makes the listener one-shot, so later relations with the same
            // label do not reselect or reactivate anything.
            gateRepositoryDecorator.unregisterRelationsListener(this);
            relation.getTarget().getRepository().setSelection(this, relations);

            final EPartService partService = context.get(EPartService.class);

            // Activation is queued with asyncExec so that it runs on the SWT display thread rather
            // than inside the relation callback.
            SWTUtils.getDisplay().asyncExec(() -> partService.activate(
                partService.findPart(PART_ELEMENT_GATE), true));

            return;
          }
        }
      }

      @Override
      public void relationsRemoved(final INode nodeSource,
          final Collection<INodeRelation> relations) {
        // Nothing to do
      }

    });
    // The listener is already registered at this point, so the add event this call produces cannot
    // be missed.
    gateRepositoryDecorator.addRelation(gateRelation);

    return null;
  }
}
