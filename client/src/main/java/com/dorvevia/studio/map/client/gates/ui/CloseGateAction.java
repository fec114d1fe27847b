/*
 * Closes the selected open gates. For each selected gate whose OPEN property is true, it asks the
 * ContextWebService to close the gate's context and publishes the node under CLOSE_GATE in the top
 * Eclipse context. It then sets the gate's READ_ONLY, OPEN and CONTEXT_ID values to null and hides
 * every workbench part tagged with that context id. isEnabled turns the action on only when at
 * least one selected gate is open, and internalRun returns no undo handler.
 */
package com.dorvevia.studio.map.client.gates.ui;

import com.dorvevia.studio.client.commons.ContextUtils;
import com.dorvevia.studio.client.model.node.INode;
import com.dorvevia.studio.client.model.properties.PropertyValue;
import com.dorvevia.studio.client.model.property.PropertyDescriptors;
import com.dorvevia.studio.client.model.relation.INodeRelation;
import com.dorvevia.studio.client.model.repository.IRepository;
import com.dorvevia.studio.client.model.ui.actions.common.ARepositoryAction;
import com.dorvevia.studio.client.model.ui.actions.common.IUndoHandler;
import com.dorvevia.studio.map.client.gates.messages.GateMessages;
import com.dorvevia.studio.map.client.gates.model.ContextWebService;
import com.dorvevia.studio.map.client.gates.model.GatePropertyDescriptors;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import org.eclipse.e4.core.contexts.IEclipseContext;
import org.eclipse.e4.ui.model.application.MApplication;
import org.eclipse.e4.ui.model.application.ui.basic.MPart;
import org.eclipse.e4.ui.workbench.modeling.EModelService;
import org.eclipse.e4.ui.workbench.modeling.EPartService;

public final class CloseGateAction extends ARepositoryAction {

  /**
   * Attribute name in the E4 context
   */
  public static final String CLOSE_GATE = "CLOSE_GATE";

  /**
   * Key into an MPart's transient data holding the context id the part belongs to; parts whose
   * value matches a closed gate's id are hidden.
   */
  private static final String PART_CONTEXT = "partContext";

  private final ContextWebService service;

  private final IEclipseContext context;

  /**
   * Constructor
   * 
   * @param repository
   * @param context
   * @param service
   */
  public CloseGateAction(IRepository repository, IEclipseContext context, ContextWebService service) {
    super(GateMessages.closeGate, repository);
    this.context = context;
    this.service = service;
  }

  @Override
  public IUndoHandler internalRun() {
    for (INodeRelation relation : getInput().getSelections()) {

      INode selected = relation.getTarget();
      // A mixed selection is allowed: with gate A open and gate B closed, only A is sent to the
      // service and cleaned up.
      if (!(boolean) selected.getProperty(GatePropertyDescriptors.OPEN)) {
        // not open
        continue;
      }

      // The id is kept in a local before the property reset below clears CONTEXT_ID, because the
      // part search later still needs it.
      String contextId = selected.getProperty(PropertyDescriptors.CONTEXT_ID);
      service.closeGate(contextId);

      // toggle gate state
      ContextUtils.setContextValue(ContextUtils.getTopContext(context), CLOSE_GATE, selected);

      // update properties
      Collection<PropertyValue> descriptors = new ArrayList<>(3);
      descriptors.add(new PropertyValue(PropertyDescriptors.READ_ONLY, null));
      descriptors.add(new PropertyValue(GatePropertyDescriptors.OPEN, null));
      descriptors.add(new PropertyValue(PropertyDescriptors.CONTEXT_ID, null));
      selected.addPropertyValues(descriptors);

      MApplication application = context.get(MApplication.class);
      EPartService partService = context.get(EPartService.class);
      EModelService modelService = context.get(EModelService.class);

      // all parts 
      List<MPart> parts = modelService.findElements(application, null, MPart.class, null);
      MPart part;
      for (Iterator<MPart> iterator = parts.iterator(); iterator.hasNext();) {
        part = iterator.next();

        // retrieve context id
        String partContext = (String) part.getTransientData().get(PART_CONTEXT);
        // Calling equals on contextId also covers parts with no partContext entry, since equals
        // with a null argument returns false.
        if (contextId.equals(partContext)) {
          try {
            partService.hidePart(part);
          } catch (IllegalStateException e) {
            e.printStackTrace();
          }
        }

      }
    }

    return null;
  }

  @Override
  public boolean isEnabled() {
    if (selectionEmpty()) {
      return false;
    }

    boolean containsOneActive = false;
    for (INodeRelation relation : getInput().getSelections()) {
      // Non-short-circuit OR over every selected target; for example OPEN values false, true,
      // false give true, so one open gate enables the action.
      containsOneActive |= (boolean) relation.getTarget().getProperty(GatePropertyDescriptors.OPEN);
    }

    return containsOneActive;
  }

}
