/*
 * Builds the wizard dialog for a process widget relation. createDialog returns null for a null
 * input. Otherwise it makes resource and element repository decorators from the given context and
 * finds a host node through the resource decorator. It then assembles a two-page wizard: element
 * properties first, then a resource page given the host, the element decorator, the service type,
 * an exclusion list of service and metric types, and the resource relation types. Supported types
 * are read from a new ProcessWidgetNodeFactory.
 */
package com.dorvevia.studio.map.client.elements.widgets.process;

import com.dorvevia.studio.client.model.decoration.repository.RepositoryDecorator;
import com.dorvevia.studio.client.model.node.INode;
import com.dorvevia.studio.client.model.node.INodeUtils;
import com.dorvevia.studio.client.model.object.TypeDescriptor;
import com.dorvevia.studio.client.model.relation.INodeRelation;
import com.dorvevia.studio.client.model.ui.dialogs.CustomWizard;
import com.dorvevia.studio.client.model.ui.dialogs.CustomWizardDialog;
import com.dorvevia.studio.client.model.ui.dialogs.IWizardFactory;
import com.dorvevia.studio.map.client.elements.model.repository.decorators.ElementRepositoryDecorator;
import com.dorvevia.studio.map.client.elements.model.ui.wizards.ElementPropertiesWizardPage;
import com.dorvevia.studio.map.client.elements.model.ui.wizards.ResourceWizardPage;
import com.dorvevia.studio.map.client.elements.widgets.messages.WidgetMessages;
import com.dorvevia.studio.map.client.resources.model.ResourceTypes;
import com.dorvevia.studio.map.client.resources.model.repository.decorators.ResourceRepositoryDecorator;
import com.dorvevia.studio.map.client.status.model.StatusTypes;

import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

import org.eclipse.e4.core.contexts.ContextInjectionFactory;
import org.eclipse.e4.core.contexts.IEclipseContext;

/**
 * The Process widget factory
 * 
 *
 */
public enum ProcessWidgetWizardFactory implements IWizardFactory {

	INSTANCE;

	/**
	 * Built once as a fixed-size, single-element list and passed to each resource page as its type
	 * argument.
	 */
	private static final Collection<TypeDescriptor> SERVICE_TYPE = Arrays.asList(ResourceTypes.RESOURCE_SERVICE);

	/*
	 * (non-Javadoc)
	 * @see com.dorvevia.studio.client.model.ui.dialogs.IWizardFactory#createDialog(com.dorvevia.studio.client.model.relation.INodeRelation,
	 * org.eclipse.e4.core.contexts.IEclipseContext)
	 */
	@Override
	public CustomWizardDialog createDialog(final INodeRelation input, final IEclipseContext context) {
		// A null input yields no dialog, so callers must handle a null result.
		if (input == null) {
			return null;
		}

		// Host repository
		final ResourceRepositoryDecorator resourceRepositoryDecorator = ContextInjectionFactory
			.make(ResourceRepositoryDecorator.class, context);
		// The selection held for this factory is reset to null before the host lookup below.
		resourceRepositoryDecorator.setSelection(this, null);

		// The node found here is handed to the resource page as its host starting point.
		final INode decoratedHostRepository = INodeUtils.findNode(resourceRepositoryDecorator, ResourceTypes.RESOURCE_HOST, null);

		// Element repository decorator
		final RepositoryDecorator elementRepositoryDecorator = ContextInjectionFactory.make(ElementRepositoryDecorator.class, context);

        // Exclude resources of type service and metric from resource page
		final Collection<TypeDescriptor> exclude = Arrays.asList(ResourceTypes.RESOURCE_SERVICE, StatusTypes.METRIC);

		// Generate Wizard
		final CustomWizard wizard = new CustomWizard("Process Widget");
		// Pages are registered in order, so the properties page comes before the resource page.
		wizard.registerPage(new ElementPropertiesWizardPage());
		wizard.registerPage(new ResourceWizardPage(decoratedHostRepository, elementRepositoryDecorator, SERVICE_TYPE,
				WidgetMessages.resourcePageLabel, exclude, ResourceTypes.RESOURCE_RELATION, ResourceTypes.RESOURCE_RELATION_LEAF));

		final CustomWizardDialog dialog = new CustomWizardDialog(wizard);
		// The relation is wrapped in a one-element list because the dialog takes a collection as
		// input.
		dialog.setInput(Arrays.asList(input));

		return dialog;
	}

	@Override
	public Set<TypeDescriptor> getSupportedTypes() {
		// Like the open factory, this builds a new set on each call from a new node factory.
		return new HashSet<>(new ProcessWidgetNodeFactory().getSupportedTypes());
	}

}
