/*
 * Exposes gate creation as an injectable handler by wrapping a wizard-driven create action for
 * GATE nodes linked through a delegate relation.
 */
package com.dorvevia.studio.map.client.gates.ui;

import com.dorvevia.studio.client.model.StudioTypes;
import com.dorvevia.studio.client.model.node.INode;
import com.dorvevia.studio.client.model.ui.actions.edit.WizardCreateNodeRelationAction;
import com.dorvevia.studio.client.model.ui.handlers.StudioActionHandler;
import com.dorvevia.studio.map.client.gates.model.GateRepositoryDecorator;
import com.dorvevia.studio.map.client.gates.model.GateTypes;

import javax.inject.Inject;

import org.eclipse.e4.core.contexts.IEclipseContext;

/**
 * Action used to create nodes into an repository
 * 
 */
public class CreateGateAction extends StudioActionHandler {

	/**
	 * Constructor
	 * 
	 * @param context
	 * @param repository
	 */
	@Inject
	public CreateGateAction(IEclipseContext context, GateRepositoryDecorator repository) {
		// The handler's behaviour comes entirely from the wrapped action passed to the superclass.
		super(new WizardCreateNodeRelationAction(repository, context, GateTypes.GATE,
				StudioTypes.RELATION_DELEGATE, true) {
			/**
			 * @see com.dorvevia.studio.client.model.ui.actions.edit.
			 *      WizardCreateNodeRelationAction#getParent()
			 */
			@Override
			protected INode getParent() {
				// Overriding the parent makes the injected gate repository the node that new gates
				// are created under.
				return repository;
			}
		});
	}

}
