/*
 * Action set that can be created through the Eclipse context and offers the convert-to-graph
 * action with no default action. createActions builds an ElementRepositoryDecorator from the
 * context and hands it to that action.
 */
package com.dorvevia.studio.map.client.elements.widgets.ui.actionsets;

import com.dorvevia.studio.client.model.decoration.repository.RepositoryDecorator;
import com.dorvevia.studio.client.model.ui.actions.common.StudioAction;
import com.dorvevia.studio.client.model.ui.actionsets.ActionSetDescriptor;
import com.dorvevia.studio.map.client.elements.model.repository.decorators.ElementRepositoryDecorator;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import org.eclipse.e4.core.contexts.ContextInjectionFactory;
import org.eclipse.e4.core.contexts.IEclipseContext;
import org.eclipse.e4.core.di.annotations.Creatable;

@Creatable
public class WidgetActionSetDescriptor extends ActionSetDescriptor {

	@Inject
	public WidgetActionSetDescriptor(final IEclipseContext context) {
		super(context);
	}

	@Override
	public StudioAction getDefaultAction() {
		// No action runs by default for this set.
		return null;
	}

	@Override
	protected List<StudioAction> createActions() {
		// ContextInjectionFactory.make builds a new decorator on each call, injected from this
		// descriptor's context.
		final RepositoryDecorator repository = (RepositoryDecorator) ContextInjectionFactory.make(ElementRepositoryDecorator.class, getContext());

		final List<StudioAction> actions = new ArrayList<>();
		actions.add(new ConvertToGraphAction(repository));

		return actions;
	}

}
