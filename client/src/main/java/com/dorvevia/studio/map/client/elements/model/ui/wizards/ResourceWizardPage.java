package com.dorvevia.studio.map.client.elements.model.ui.wizards;

import com.dorvevia.studio.client.commons.swt.SWTUtils;
import com.dorvevia.studio.client.model.StudioTypes;
import com.dorvevia.studio.client.model.decoration.repository.RepositoryDecorator;
import com.dorvevia.studio.client.model.node.INode;
import com.dorvevia.studio.client.model.node.INodeUtils;
import com.dorvevia.studio.client.model.object.TypeDescriptor;
import com.dorvevia.studio.client.model.properties.PropertyValue;
import com.dorvevia.studio.client.model.property.PropertyDescriptors;
import com.dorvevia.studio.client.model.relation.INodeRelation;
import com.dorvevia.studio.client.model.repository.IRepository;
import com.dorvevia.studio.client.model.ui.dialogs.AbstractRepositoryCustomWizardPage;
import com.dorvevia.studio.map.client.elements.model.ElementPropertyDescriptors;
import com.dorvevia.studio.map.client.resources.messages.ResourceMessages;
import com.dorvevia.studio.map.client.resources.model.ResourceTypes;
import com.dorvevia.studio.map.client.resources.model.ui.ResourcePart;

import java.util.Arrays;
import java.util.Collection;

import org.eclipse.swt.widgets.Composite;

/**
 * Allow the user to choose a resource.
 */
public class ResourceWizardPage extends AbstractRepositoryCustomWizardPage {

	private final Collection<TypeDescriptor> exclude;
	protected final RepositoryDecorator elementRepositoryDecorator;


	/**
	 * Get the parent folder for the specified resource type. If it is not
	 * found, then return the repository.
	 *
	 * @param type resource type; services are searched under the host folder
	 * @param repository repository to search in
	 * @return the parent folder, or the repository itself
	 */
	public final static INode getParent(final TypeDescriptor type, final IRepository repository) {

		final TypeDescriptor actualType = ResourceTypes.RESOURCE_SERVICE.equals(type)
				? ResourceTypes.RESOURCE_HOST : type;
		final INode subRepository = INodeUtils.findNode(repository, actualType, null);

		if (subRepository != null) {
			return subRepository;
		}
		return repository;
	}

	private static void defineLinksToBeUpdated(INodeRelation relation) {

		final INode source = relation.getSource();
		final long currentNodeId = relation.getTarget().getId();
		// Find all links related to this node
		source.getRelations(StudioTypes.RELATION_LINK)
			.stream().filter(
                 // link with same targetId
			r -> (long) r.getTarget().getProperty(ElementPropertyDescriptors.LINK_TARGET_ID) == currentNodeId
					// link with same sourceId
					|| (long) r.getTarget().getProperty(ElementPropertyDescriptors.LINK_SOURCE_ID) == currentNodeId
			)
				.forEach(r -> r.getTarget().addPropertyValue(PropertyDescriptors.NEED_UPDATE, Boolean.TRUE));
	}

	public ResourceWizardPage(INode resource, RepositoryDecorator elementRepositoryDecorator,
			Collection<TypeDescriptor> validTypes, String description,
			Collection<TypeDescriptor> exclude,
			TypeDescriptor... displayedTypes) {
		super(ResourceWizardPage.class.getSimpleName(), resource, validTypes, displayedTypes);
		this.exclude = exclude;
		setTitle(com.dorvevia.studio.map.client.resources.messages.ResourceMessages.labelResources);
		setDescription(description);
		this.elementRepositoryDecorator = elementRepositoryDecorator;
	}

	@Override
	public final Composite customCreateControl(final Composite parent) {
		// Add groups
		final Composite composite = SWTUtils.createComposite(parent, 2, false, 5, 10);
		// resourcePart
        new ResourcePart(composite, input, null, exclude, displayedTypes);
		return composite;
	}

    @Override
	protected boolean performFinish() {

		// Get selection. If it is not null, then the wizard is finished.
		if (input.getRepository().getSelection() == null) {
			return false;
		}

		// Associate input to currently selected relation.
		if (getInput().getId() > 0
				&& !getInput().getTarget().getProperty(ElementPropertyDescriptors.RESOURCE_ID)
				.equals(input.getRepository().getSelection().getTarget().getId())) {
			prepareElementForAResourceChange();

		}
		getInput().getTarget().addPropertyValue(ElementPropertyDescriptors.RESOURCE_ID,
				input.getRepository().getSelection().getTarget().getId());
		getInput().getTarget().addPropertyValue(ElementPropertyDescriptors.RESOURCE_TYPE,
				input.getRepository().getSelection().getTarget().getType());

		return true;
	}

	protected void selectResource() {
		final Long resourceId = getInput().getTarget().getProperty(ElementPropertyDescriptors.RESOURCE_ID);
		final TypeDescriptor resourceType = getInput().getTarget()
				.getProperty(ElementPropertyDescriptors.RESOURCE_TYPE);

		if (resourceId > 0 && resourceType != null) {
			// Get sub repository
			final INode subRepository = getParent(resourceType, input.getRepository());

			// Find relation
			final INodeRelation relation = INodeUtils.findRelationForTarget(subRepository, resourceType, resourceId);
			if (relation != null) {
				input.getRepository().setSelection(this, Arrays.asList(relation));
			}
		}
	}

	private void prepareElementForAResourceChange() {

		final INode currentNode = getInput().getTarget();
		// Flag the node as to-be-replaced.
		currentNode.addPropertyValue(PropertyDescriptors.NEED_REPLACEMENT, Boolean.TRUE);

		defineLinksToBeUpdated(getInput());
	}

}
