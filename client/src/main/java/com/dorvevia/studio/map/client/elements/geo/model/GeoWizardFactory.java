/*
 * Builds the property dialog for map elements through a single enum constant that serves as the
 * factory. createDialog assembles a CustomWizard whose pages depend on the target element's type.
 * The geo page is always present and gets an enableGeo flag that is true only when the current
 * user has a non-blank MapBox token. getSupportedTypes exposes the fixed set of element types the
 * factory handles.
 */
package com.dorvevia.studio.map.client.elements.geo.model;

import com.dorvevia.studio.client.acl.ACLUser;
import com.dorvevia.studio.client.commons.ContextUtils;
import com.dorvevia.studio.client.media.model.MediaRepositoryDecorator;
import com.dorvevia.studio.client.media.model.MediaTypes;
import com.dorvevia.studio.client.model.decoration.repository.RepositoryDecorator;
import com.dorvevia.studio.client.model.object.TypeDescriptor;
import com.dorvevia.studio.client.model.relation.INodeRelation;
import com.dorvevia.studio.client.model.ui.MediaWizardPage;
import com.dorvevia.studio.client.model.ui.dialogs.CustomWizard;
import com.dorvevia.studio.client.model.ui.dialogs.CustomWizardDialog;
import com.dorvevia.studio.client.model.ui.dialogs.IWizardFactory;
import com.dorvevia.studio.client.utils.StringUtils;
import com.dorvevia.studio.map.client.elements.geo.providers.MapBoxProvider;
import com.dorvevia.studio.map.client.elements.messages.ElementMessages;
import com.dorvevia.studio.map.client.elements.model.ElementPropertyDescriptors;
import com.dorvevia.studio.map.client.elements.model.ElementTypes;
import com.dorvevia.studio.map.client.elements.model.repository.decorators.ElementRepositoryDecorator;
import com.dorvevia.studio.map.client.elements.model.ui.wizards.ResourceWizardPage;
import com.dorvevia.studio.map.client.resources.model.ResourceTypes;
import com.dorvevia.studio.map.client.resources.model.repository.decorators.ResourceRepositoryDecorator;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import org.eclipse.e4.core.contexts.ContextInjectionFactory;
import org.eclipse.e4.core.contexts.IEclipseContext;

public enum GeoWizardFactory implements IWizardFactory {
	INSTANCE;

	/**
	 * Holds six element types; the initial capacity of 4 is only a hint, and the set grows as
	 * needed.
	 */
	private static final Set<TypeDescriptor> SUPPORTED_TYPES;
	static {
		SUPPORTED_TYPES = new HashSet<>(4);
		SUPPORTED_TYPES.add(ElementTypes.ELEMENT_HOST);
		SUPPORTED_TYPES.add(ElementTypes.ELEMENT_SHAPE);
		SUPPORTED_TYPES.add(ElementTypes.ELEMENT_CONTAINER);
		SUPPORTED_TYPES.add(ElementTypes.ELEMENT_HOST_GROUP);
		SUPPORTED_TYPES.add(ElementTypes.ELEMENT_MEDIA_IMAGE);
		SUPPORTED_TYPES.add(ElementTypes.ELEMENT_SERVICE_GROUP);

	}

	@Override
	public CustomWizardDialog createDialog(final INodeRelation input, final IEclipseContext context) {
		// A null input yields no dialog rather than an exception, so callers must handle a null
		// result.
		if (input == null) {
			return null;
		}
		// Each collaborator is built through ContextInjectionFactory.make with the given context,
		// so its dependencies are injected from that context.
		final ResourceRepositoryDecorator resourceRepositoryDecorator = ContextInjectionFactory
				.make(ResourceRepositoryDecorator.class, context);

		final RepositoryDecorator elementRepositoryDecorator = (RepositoryDecorator) ContextInjectionFactory
				.make(ElementRepositoryDecorator.class, context);

		final MapBoxProvider provider = ContextInjectionFactory
				.make(MapBoxProvider.class, context);

		final MediaRepositoryDecorator mediaRepository = ContextInjectionFactory
				.make(MediaRepositoryDecorator.class, context);

		// The user is looked up in the top-level context. A missing user, or a null, empty or
		// blank token, leaves enableGeo false.
		final ACLUser user = ContextUtils.getTopContext(context).get(ACLUser.class);
		final boolean enableGeo = user != null
				&& !StringUtils.isNullEmptyOrBlank(user.getProperty(GeoPropertyDescriptors.MAPBOX_TOKEN));

		final CustomWizard wizard = new CustomWizard(ElementMessages.elementWizardLabel);
		wizard.registerPage(new GeoElementPropertiesWizardPage(provider, enableGeo));

		// Resource elements other than media images get a resource page restricted to the single
		// resource type stored on the target.
		if (input.getTarget().getType() != ElementTypes.ELEMENT_MEDIA_IMAGE
				&& ElementTypes.getAllResourceElements().contains(input.getTarget().getType())) {
			final TypeDescriptor resourceType = input.getTarget()
					.getProperty(ElementPropertyDescriptors.RESOURCE_TYPE);
			wizard.registerPage(new ResourceWizardPage(resourceRepositoryDecorator, elementRepositoryDecorator,
					Arrays.asList(resourceType), "Resource", null, ResourceTypes.RESOURCE_RELATION,
					ResourceTypes.RESOURCE_RELATION_LEAF));
		}

		// Every type except shapes gets an image media page. A media image, for example, ends up
		// with the geo page and the media page, since the resource page excludes it.
		if (input.getTarget().getType() != ElementTypes.ELEMENT_SHAPE) {
			wizard.registerPage(
					new MediaWizardPage(mediaRepository, Arrays.asList(MediaTypes.MEDIA_IMAGE)));
		}

		final CustomWizardDialog dialog = new CustomWizardDialog(wizard);
		dialog.setInput(Arrays.asList(input));
		return dialog;
	}

	@Override
	public Set<TypeDescriptor> getSupportedTypes() {
		// Returns a read-only view, so callers cannot change the shared static set.
		return Collections.unmodifiableSet(SUPPORTED_TYPES);
	}


}
