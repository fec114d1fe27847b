/*
 * Opening a process widget runs a force check instead of showing an editor. open makes a command
 * repository decorator from the given Eclipse context and reads the ACL user from the top context.
 * It then builds and runs HeadlessForceCheckAction on the relation. Supported types are read from
 * a new ProcessWidgetNodeFactory.
 */
package com.dorvevia.studio.map.client.elements.widgets.process;

import com.dorvevia.studio.client.acl.ACLUser;
import com.dorvevia.studio.client.commons.ContextUtils;
import com.dorvevia.studio.client.model.object.TypeDescriptor;
import com.dorvevia.studio.client.model.relation.INodeRelation;
import com.dorvevia.studio.client.model.repository.IRepository;
import com.dorvevia.studio.client.model.ui.actions.navigation.IOpenFactory;
import com.dorvevia.studio.map.client.elements.monitoring.model.repository.CommandRepositoryDecorator;

import java.util.HashSet;
import java.util.Set;

import org.eclipse.e4.core.contexts.ContextInjectionFactory;
import org.eclipse.e4.core.contexts.IEclipseContext;

/**
 * The process widget open factory
 * 
 *
 */
public enum ProcessWidgetOpenFactory implements IOpenFactory {

	INSTANCE;

	@Override
	public Set<TypeDescriptor> getSupportedTypes() {
		// Each call builds a new factory and a new set, so callers get their own copy.
		return new HashSet<>(new ProcessWidgetNodeFactory().getSupportedTypes());
	}

	/*
	 * (non-Javadoc)
	 * @see com.dorvevia.studio.client.model.ui.actions.navigation.IOpenFactory#open(com.dorvevia.studio.client.model.relation.INodeRelation,
	 * org.eclipse.e4.core.contexts.IEclipseContext)
	 */
	@Override
	public boolean open(final INodeRelation relation, final IEclipseContext context) {
		// Built through injection, so the decorator's dependencies are resolved from the given
		// context.
		final IRepository commandRepository = ContextInjectionFactory.make(CommandRepositoryDecorator.class, context);
		// The user is looked up in the top context rather than in the context passed in.
		final ACLUser user = ContextUtils.getTopContext(context)
			.get(ACLUser.class);
		final HeadlessForceCheckAction action = new HeadlessForceCheckAction(relation, commandRepository, user);
		action.run();

		// Returns false in every case, regardless of what the action did.
		return false;
	}

}
