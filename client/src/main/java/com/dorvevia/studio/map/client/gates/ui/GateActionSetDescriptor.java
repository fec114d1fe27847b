/*
 * Builds the action list for the gates view, bound to a GateRepositoryDecorator and a
 * ContextWebService created from the descriptor's context. The list order is the menu order: open,
 * close gate, a separator, then create, edit, lock, hide, remove and select all. getDefaultAction
 * supplies the open action used on double-click, and createActions reuses it as the first entry.
 */
package com.dorvevia.studio.map.client.gates.ui;

import com.dorvevia.studio.client.model.StudioTypes;
import com.dorvevia.studio.client.model.node.INode;
import com.dorvevia.studio.client.model.object.TypeDescriptor;
import com.dorvevia.studio.client.model.repository.IRepository;
import com.dorvevia.studio.client.model.ui.actions.HideNodesActions;
import com.dorvevia.studio.client.model.ui.actions.LockNodesActions;
import com.dorvevia.studio.client.model.ui.actions.SelectAllAction;
import com.dorvevia.studio.client.model.ui.actions.common.SeparatorAction;
import com.dorvevia.studio.client.model.ui.actions.common.StudioAction;
import com.dorvevia.studio.client.model.ui.actions.edit.EditNodeRelationAction;
import com.dorvevia.studio.client.model.ui.actions.edit.RemoveNodesAction;
import com.dorvevia.studio.client.model.ui.actions.edit.WizardCreateNodeRelationAction;
import com.dorvevia.studio.client.model.ui.actions.navigation.OpenNodeAction;
import com.dorvevia.studio.client.model.ui.actionsets.ActionSetDescriptor;
import com.dorvevia.studio.map.client.gates.model.ContextWebService;
import com.dorvevia.studio.map.client.gates.model.GateRepositoryDecorator;
import com.dorvevia.studio.map.client.gates.model.GateTypes;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import org.eclipse.e4.core.contexts.ContextInjectionFactory;
import org.eclipse.e4.core.contexts.IEclipseContext;
import org.eclipse.e4.core.di.annotations.Creatable;

/**
 * Actions available on the gates view.
 * 
 */
@Creatable
public class GateActionSetDescriptor extends ActionSetDescriptor {

	/**
	 * Constructor
	 * 
	 */
	@Inject
	public GateActionSetDescriptor(IEclipseContext context) {
		super(context);
	}

	/**
	 * @see com.dorvevia.studio.client.model.ui.actionsets.ActionSetDescriptor#getDefaultAction()
	 */
	@Override
	public StudioAction getDefaultAction() {
		// ContextInjectionFactory.make builds a new decorator on each call, so this open action
		// gets its own decorator instance, separate from the one created in createActions.
		GateRepositoryDecorator input = ContextInjectionFactory.make(GateRepositoryDecorator.class, getContext());
		return new OpenNodeAction(input, getContext());
	}

	/**
	 * @see com.dorvevia.studio.client.model.ui.actionsets.ActionSetDescriptor#createActions()
	 */
	@Override
	protected List<StudioAction> createActions() {

		final IRepository repository = ContextInjectionFactory.make(GateRepositoryDecorator.class,
		        getContext());
		
		// This service instance is handed to the close action, which uses it to close gate
		// contexts remotely.
		final ContextWebService contextService = ContextInjectionFactory.make(ContextWebService.class,
		        getContext());
		
		List<StudioAction> actions = new ArrayList<>(8);

		// double-clicking
		actions.add(getDefaultAction());
		
		// close gate action
		actions.add(new CloseGateAction(repository, getContext(), contextService));

		// separator
		actions.add(SeparatorAction.INSTANCE);

		// creation action
		actions.add(new WizardCreateNodeRelationAction(repository, getContext(),
		        GateTypes.GATE, StudioTypes.RELATION_DELEGATE, true) {

			/**
			 * @see com.dorvevia.studio.client.model.ui.actions.edit.
			 *      WizardCreateNodeRelationAction#getParent()
			 */
			@Override
			protected INode getParent() {
				// Makes the gate repository the parent of gates created from this menu, matching
				// CreateGateAction.
				return repository;
			}

		});
		// edition action
		actions.add(new EditNodeRelationAction(repository, getContext(), false));
		// locking action
		actions.add(new LockNodesActions(repository));
		// hiding action
		actions.add(new HideNodesActions(repository));
		// removal action
		actions.add(new RemoveNodesAction(repository, true, false, false));

		// selecting all
		actions.add(new SelectAllAction(repository, repository, false, new TypeDescriptor[] { GateTypes.GATE }));

		// Each call builds a new list of new action instances.
		return actions;
	}

}
