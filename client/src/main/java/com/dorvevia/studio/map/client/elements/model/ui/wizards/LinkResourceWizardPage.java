package com.dorvevia.studio.map.client.elements.model.ui.wizards;

import com.dorvevia.studio.client.model.decoration.repository.RepositoryDecorator;
import com.dorvevia.studio.client.model.node.INode;
import com.dorvevia.studio.client.model.node.INodeUtils;
import com.dorvevia.studio.client.model.object.IObject;
import com.dorvevia.studio.client.model.object.TypeDescriptor;
import com.dorvevia.studio.client.model.properties.PropertyValue;
import com.dorvevia.studio.client.model.relation.INodeRelation;
import com.dorvevia.studio.client.model.repository.IRepository;
import com.dorvevia.studio.map.client.elements.model.ElementPropertyDescriptors;
import com.dorvevia.studio.map.client.elements.model.LinkType;
import com.dorvevia.studio.map.client.resources.model.ResourceTypes;
import com.dorvevia.studio.map.client.resources.model.repository.decorators.ResourceRepositoryDecorator;
import com.dorvevia.studio.map.client.status.model.StatusTypes;

import java.util.Arrays;
import java.util.Collection;

/**
 * This specialization of resource wizard was made for Link object type.
 * Special conditions are applied according to the type of the link.
 */
public class LinkResourceWizardPage extends ResourceWizardPage {

	public LinkResourceWizardPage(
			ResourceRepositoryDecorator resourceRepositoryDecorator, RepositoryDecorator elementRepositoryDecorator) {
		super(resourceRepositoryDecorator, elementRepositoryDecorator, ResourceTypes.getAll(),
				"Associate ressource to the link",
				Arrays.asList(new TypeDescriptor[] { ResourceTypes.RESOURCE_SERVICE, StatusTypes.METRIC }),
				ResourceTypes.RESOURCE_RELATION, ResourceTypes.RESOURCE_RELATION_LEAF);
	}
	
	@Override
	public boolean canFlipToNextPage() {
		if (getInput().getTarget()
				.getProperty(ElementPropertyDescriptors.LINK_TYPE) == LinkType.METRIC) {
			if (isPageComplete()) {
				return true;
			}
		}
		return false;
	}

	@Override
	public boolean isPageComplete() {
		INode link = getInput().getTarget();
		// A simple link, or a status link whose page is complete, can finish
		// the wizard. Otherwise a service must be selected.
		if (link.getProperty(ElementPropertyDescriptors.LINK_TYPE) == LinkType.SIMPLE
				|| (link.getProperty(ElementPropertyDescriptors.LINK_TYPE) == LinkType.STATUS && super.isPageComplete())) {
			return true;
		}
		INodeRelation selection = input.getRepository().getSelection();
		if (selection == null) {
			return false;
		}
		boolean resourceIsService = ResourceTypes.RESOURCE_SERVICE
				.equals(selection.getTarget().getType());
		boolean resourceIsMetaService = ResourceTypes.RESOURCE_SERVICE_META
				.equals(selection.getTarget().getType());
		if (!resourceIsService && !resourceIsMetaService) {
			return false;
		}
		return true;
	}

	@Override
	public boolean performFinish() {
		// Nothing to do for a simple link
		if (getInput().getTarget()
				.getProperty(ElementPropertyDescriptors.LINK_TYPE) == LinkType.SIMPLE) {
			return true;
		}
		boolean result = super.performFinish();
		if (getInput().getTarget()
				.getProperty(ElementPropertyDescriptors.LINK_TYPE) == LinkType.STATUS) {
			return result;
		}
		return result;
	}

	@Override
	public void propertiesChanged(IObject object, Collection<PropertyValue> propertyValues) {
		super.propertiesChanged(object, propertyValues);
		if (getInput().getTarget()
				.getProperty(ElementPropertyDescriptors.LINK_TYPE) == LinkType.METRIC) {
			for (PropertyValue pv : propertyValues) {
				if (ElementPropertyDescriptors.LINK_FILTER.equals(pv.getProperty())
						|| ElementPropertyDescriptors.METRIC_SOURCE.equals(pv.getProperty())
						|| ElementPropertyDescriptors.METRIC_TARGET.equals(pv.getProperty())) {
					if (ElementPropertyDescriptors.LINK_FILTER.equals(pv.getProperty())) {
						// First selection parent host relation
						selectParentHostRelation(getRepository());
					}
					// Try to select service filter
					selectService(input.getRepository().getSelection(),
							getInput().getTarget()
									.getProperty(ElementPropertyDescriptors.LINK_FILTER));
					break;
				}
			}
			return;
		}
	}

	@Override
	protected void selectResource() {
		// Check first if link is directly to a resource
		long currentResourceId = getInput().getTarget()
				.getProperty(ElementPropertyDescriptors.RESOURCE_ID);
		TypeDescriptor currentResourceType = getInput().getTarget()
				.getProperty(ElementPropertyDescriptors.RESOURCE_TYPE);
		if (currentResourceId != -1L && currentResourceType != null) {
			INodeRelation resourceRelation = INodeUtils.findRelationForTarget(input,
					currentResourceType, currentResourceId);
			input.getRepository().setSelection(this, Arrays.asList(resourceRelation));
			return;
		}
		// Otherwise, try to find resource from the element the link points to
		Long sourceElementId = getInput().getTarget()
				.getProperty(ElementPropertyDescriptors.LINK_TARGET_ID);
		INode sourceElement = INodeUtils.findNode(elementRepositoryDecorator, null, sourceElementId);
		long resourceId = sourceElement.getProperty(ElementPropertyDescriptors.RESOURCE_ID);
		TypeDescriptor resourceType = sourceElement
				.getProperty(ElementPropertyDescriptors.RESOURCE_TYPE);
		if (resourceId != -1L && resourceType != null) {
			INodeRelation resourceRelation = INodeUtils.findRelationForTarget(input, resourceType,
					resourceId);
			if (resourceRelation == null) {
				return;
			}
			// Try to select the service matching the link `Filter`.
			String serviceFilter = getInput().getTarget()
					.getProperty(ElementPropertyDescriptors.LINK_FILTER);
			boolean correctServiceSelected = selectService(resourceRelation, serviceFilter);
			if (!correctServiceSelected) {
				input.getRepository().setSelection(this, Arrays.asList(resourceRelation));
			}
			return;
		}
	}

	/**
	 * When we are changing the filter, we need to go back
	 * to the parent host relation.
	 * 
	 * @param repository
	 */
	private void selectParentHostRelation(IRepository repository) {
		INodeRelation currentSelection = repository.getSelection();
		if (currentSelection == null) {
			return;
		}
		INode source = currentSelection.getSource();
		if (ResourceTypes.RESOURCE_SERVICE.equals(currentSelection.getTarget().getType())) {
			currentSelection = INodeUtils.findRelationForTarget(repository, source.getType(),
					source.getId());
			repository.setSelection(this, Arrays.asList(currentSelection));
		}
	}

	/**
	 * Selects the service relation whose label matches the given name,
	 * searching the children when the relation targets a host.
	 * 
	 * @param selection
	 * @param serviceName
	 * @return true if a matching service was selected
	 */
	private boolean selectService(INodeRelation selection, String serviceName) {
		if (selection == null) {
			return false;
		}
		INode target = selection.getTarget();
		if (ResourceTypes.RESOURCE_SERVICE.equals(target.getType())) {
			if (target.getLabel().equals(serviceName)) {
				selection.getRepository().setSelection(this, Arrays.asList(selection));
				return true;
			}
		} else if (ResourceTypes.RESOURCE_HOST.equals(target.getType())) {
			for (INodeRelation childRelation : target.getRelations()) {
				if (selectService(childRelation, serviceName)) {
					return true;
				}
			}
			return false;
		}
		return false;
	}
}
