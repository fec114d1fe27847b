/*
 * Supplies the resource view's action set from an Eclipse context. createActions makes a
 * RefreshWebService from that context and returns a list holding only a resource refresh action,
 * and getDefaultAction returns null.
 */
package com.dorvevia.studio.map.client.resources.model.ui.menus;

import com.dorvevia.studio.client.commons.RefreshWebService;
import com.dorvevia.studio.client.model.ui.actions.common.StudioAction;
import com.dorvevia.studio.client.model.ui.actionsets.ActionSetDescriptor;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import org.eclipse.e4.core.contexts.ContextInjectionFactory;
import org.eclipse.e4.core.contexts.IEclipseContext;
import org.eclipse.e4.core.di.annotations.Creatable;

/**
 * Describes resources actions.
 *
 */
@Creatable
public class ResourceActionSetDescriptor extends ActionSetDescriptor {

	@Inject
	public ResourceActionSetDescriptor(IEclipseContext context) {
		super(context);
	}


	@Override
	public StudioAction getDefaultAction() {
		return null;
	}


	@Override
	protected List<StudioAction> createActions() {
		// ContextInjectionFactory.make builds a new service instance from this descriptor's
		// context on each call.
		RefreshWebService service = ContextInjectionFactory.make(RefreshWebService.class, getContext());

		List<StudioAction> actions = new ArrayList<>(2);
		actions.add(new RefreshResourceAction(service));
		return actions;
	}
}
