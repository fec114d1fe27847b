package com.dorvevia.studio.map.client.elements.model.repository.decorators;

import com.dorvevia.studio.client.model.decoration.node.NodeDecorator;
import com.dorvevia.studio.client.model.decoration.repository.ARepositoryStrategy;
import com.dorvevia.studio.client.model.node.INode;
import com.dorvevia.studio.client.model.node.INodeUtils;
import com.dorvevia.studio.client.model.object.TypeDescriptor;
import com.dorvevia.studio.client.model.property.PropertyDescriptors;
import com.dorvevia.studio.client.model.relation.INodeRelation;
import com.dorvevia.studio.client.model.repository.IRepository;
import com.dorvevia.studio.client.model.ui.part.APart;
import com.dorvevia.studio.client.model.ui.part.StudioViewService;
import com.dorvevia.studio.map.client.elements.model.ElementPropertyDescriptors;
import com.dorvevia.studio.map.client.elements.model.ElementTypes;
import com.dorvevia.studio.map.client.elements.model.ui.ElementOpenFactory;
import com.dorvevia.studio.map.client.gates.model.GatePropertyDescriptors;
import com.dorvevia.studio.map.client.resources.model.ui.ResourcePart;

import java.util.ArrayList;
import java.util.Collection;

import org.eclipse.e4.ui.model.application.ui.basic.MPart;

/**
 * This class allows to create a decoration on element repository that make
 * resource filter working
 *
 */
public class ElementResourceFilterDecorator extends ARepositoryStrategy
		implements StudioViewService.ActiveViewChangedListener {

	private final IRepository elementRepository;

	/**
	 * Default constructor, the only user of this class will be the only user
	 * responsible to register it. In the same way, the constructor does not
	 * verify if the user has already created an instance of this class.
	 *
	 * @param elementRepository the repository holding the elements
	 */
	public ElementResourceFilterDecorator(IRepository elementRepository) {
		this.elementRepository = elementRepository;
		StudioViewService.INSTANCE.registrerViewChangedListener(this);
	}

	@Override
	public void notifyActiveViewChanged(MPart activeView) {
		ResourcePart resourcePart = APart.retrieve(ResourcePart.class);
		if (resourcePart == null) {
			return;
		}
		// Start by removying old filters that could be caused from an old view
		ResourcePart.showAllResources();
		if (ResourcePart.isFilteringActivated()) {
			// Reset hidden/victable resources
			resourcePart.refreshViewer();
		}
		if (activeView == StudioViewService.INSTANCE.NULL_PART) {
			// Do nothing
			return;
		}
		// Starting here, we try to extract the selected view type, we are expecting
		// the id to follow this pattern
		// part.element.editor*id*
		String partElementId = activeView.getElementId();
		String targetId = partElementId.substring(ElementOpenFactory.PART_ID.length(), partElementId.length());
		// Try to find in wich scope is the actual resource
		INode currentSelectedRelation = INodeUtils.findNode(this.elementRepository, null, Long.valueOf(targetId));
		// Starting here we know the resource that the user wants to focus, so we ask
		// the repository to extract all the resources linked to this part.
		INode rootContainer = currentSelectedRelation.getProperty(PropertyDescriptors.SCOPE);
		if (rootContainer == null) {
			// Element can already be a view like AS / MS / Map / ...
			rootContainer = currentSelectedRelation;
		} else {
			// Here we think that we selected a container that is directly linked with a
			// view
			Long containerIdAssociatedToTheView = rootContainer.getProperty(GatePropertyDescriptors.TARGET_ID);
			rootContainer = INodeUtils.findNode(elementRepository, ElementTypes.ELEMENT_CONTAINER,
					containerIdAssociatedToTheView);
		}
		// For now we have the root container, so we ask for all the resources contained
		// in this element's container and mark them as hidden
		getResourcesFrom(rootContainer).forEach(ResourcePart::hideResource);

		if (ResourcePart.isFilteringActivated()) {
			// Refresh viewer, the now there will be some linked resource filtered
			resourcePart.refreshViewer();
		}
	}

	@Override
	public void relationsAdded(NodeDecorator decorator, Collection<INodeRelation> relations) {
		// For each relation, we gonna check the node and see if it
		// has a resourceId attachecd to it
		for (INodeRelation relation : relations) {
			INode elementInView = relation.getTarget();
			boolean elementIsLinkedToResource = ElementTypes.getAllResourceElements()
					.contains(elementInView.getType());
			if (elementIsLinkedToResource) {
				long resourceId = (long) elementInView.getProperty(ElementPropertyDescriptors.RESOURCE_ID);
				ResourcePart.hideResource(resourceId);
			}
		}
		if (ResourcePart.isFilteringActivated()) {
			APart.retrieve(ResourcePart.class).refreshViewer();
		}
	}

	@Override
	public void relationsRemoved(NodeDecorator decorator, Collection<INodeRelation> relations) {
		// For each relation, we gonna check the node and see if it
		// has a resourceId attachecd to it
		for (INodeRelation relation : relations) {
			INode elementInView = relation.getTarget();
			long resourceId = (long) elementInView.getProperty(ElementPropertyDescriptors.RESOURCE_ID);
			if (elementInView.getType() == ElementTypes.ELEMENT_CONTAINER) {
				// If we removed an element container, we may have multiple resourceId linked to
				// it, this feels like call again this method
				relationsRemoved(decorator, elementInView.getRelations());
			}
			boolean noAssociatedResource = resourceId == (long) ElementPropertyDescriptors.RESOURCE_ID.defaulValue;
			if (noAssociatedResource) {
				continue; // Jump to next relation
			}
			// Extract ALL the resource linked to this node
			getResourcesFrom(elementInView).forEach(ResourcePart::showResource);
		}
		if (ResourcePart.isFilteringActivated()) {
			// Reset the filter
			(APart.retrieve(ResourcePart.class)).refreshViewer();
		}
	}

	/**
	 * This method will extract the ids of the resources contained in the relations
	 * from the given rootElement
	 *
	 * @param rootElement The node from we extract the resources
	 * @return A collection of Long containing all the ids of the resources
	 */
	private Collection<Long> getResourcesFrom(INode rootElement) {
		Collection<Long> resources = new ArrayList<>();
		Collection<TypeDescriptor> allResourceElements = ElementTypes.getAllResourceElements();
		boolean elementIsLinkedToResource = allResourceElements.contains(rootElement.getType());
		if (elementIsLinkedToResource) {
			Long resourceId = rootElement.getProperty(ElementPropertyDescriptors.RESOURCE_ID);
			resources.add(resourceId);
		}
		for (INodeRelation relation : rootElement.getRelations()) {
			resources.addAll(getResourcesFrom(relation.getTarget()));
		}
		return resources;
	}

}
