/*
 * Waits in the element repository for the relation whose target is the gate's root container, then
 * transforms the extracted Map 3 view into that container. On a match it copies the container as a
 * template and sets geo and zoom properties from the current view. It then has the Transformer
 * convert the link templates and afterwards the tree into the template, and counts the resulting
 * elements. Last, it registers an ElementCountListener on the real container for that count,
 * applies the template to the container as a delta on the UI thread, clears the container's
 * previous id and unregisters itself.
 */
package com.dorvevia.studio.map.client.importmap3;

import com.dorvevia.studio.client.commons.swt.SWTUtils;
import com.dorvevia.studio.client.events.BrokerEventManager;
import com.dorvevia.studio.client.events.log.LogEvent;
import com.dorvevia.studio.client.model.LatLng;
import com.dorvevia.studio.client.model.decoration.repository.RepositoryDecorator;
import com.dorvevia.studio.client.model.node.INode;
import com.dorvevia.studio.client.model.node.INodeRelationListener;
import com.dorvevia.studio.client.model.node.INodeUtils;
import com.dorvevia.studio.client.model.object.TypeDescriptor;
import com.dorvevia.studio.client.model.property.PropertyDescriptors;
import com.dorvevia.studio.client.model.relation.INodeRelation;
import com.dorvevia.studio.map.client.elements.geo.model.GeoPropertyDescriptors;
import com.dorvevia.studio.map.client.elements.model.ElementPropertyDescriptors;
import com.dorvevia.studio.map.client.elements.model.repository.decorators.ElementRepositoryDecorator;
import com.dorvevia.studio.map.client.importmap3.extractor.model.map3.Container;
import com.dorvevia.studio.map.client.importmap3.transformer.ElementCountListener;
import com.dorvevia.studio.map.client.importmap3.transformer.Transformer;
import com.dorvevia.studio.map.client.status.model.StatusTypes;

import java.util.Arrays;
import java.util.Collection;

import org.eclipse.e4.core.contexts.ContextInjectionFactory;
import org.eclipse.e4.core.contexts.IEclipseContext;

public class RootElementListener implements INodeRelationListener {

	/**
	 * Id looked for among relation targets; GateListener passes the target id of the gate
	 * relation's target.
	 */
	private final Long gateRootContainerId;
	private final Transformer transformer;
	private final RepositoryDecorator elementRepository;
	private final BrokerEventManager eventManager;

	public RootElementListener(IEclipseContext context, Transformer transformer,
			Long gateRootContainerId) {
		super();
		this.gateRootContainerId = gateRootContainerId;
		this.transformer = transformer;
		this.elementRepository = ContextInjectionFactory.make(ElementRepositoryDecorator.class,
				context);
		this.eventManager = ContextInjectionFactory.make(BrokerEventManager.class, context);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.dorvevia.studio.client.model.node.INodeRelationListener#relationsAdded
	 * (com.dorvevia.studio.client.model.node.INode, java.util.Collection)
	 */
	@Override
	public void relationsAdded(INode rootElement, Collection<INodeRelation> relations) {
		eventManager.sync(LogEvent.trace(RootElementListener.class,
				"Relation added for node:" + rootElement + "\nAnd relations: " + relations));
		for (INodeRelation relation : relations) {
			INode rootContainer = relation.getTarget();
			// Only the first matching relation is processed; the break and the unregistering at
			// the end stop any later one.
			if (gateRootContainerId.equals(rootContainer.getId())) {
				/**
				 * We copy the root container as a template to transform the map3 tree into
				 */
				INode template = INodeUtils.copy(rootContainer, true, true, elementRepository);

				Container currentContainer = transformer.getExtractor().getCurrentView();

				/**
				 * If the current view is a geo view, we update the property values of the template
				 */
				if (currentContainer
						.getPropertyValue(GeoPropertyDescriptors.IS_GEO.id) != null) {
					template.addPropertyValue(GeoPropertyDescriptors.IS_GEO,
							Boolean.parseBoolean(currentContainer
									.getPropertyValue(GeoPropertyDescriptors.IS_GEO.id)));
					template.addPropertyValue(ElementPropertyDescriptors.LATLNG, LatLng
							.create(currentContainer.getPropertyValue(ElementPropertyDescriptors.LATLNG.id)));
				}

				// Zoom is parsed with Double.valueOf, so "12.5" gives 12.5, while text that is not
				// a number throws NumberFormatException.
				if (currentContainer.getPropertyValue("zoom") != null) {
					template.addPropertyValue(PropertyDescriptors.ZOOM,
							Double.valueOf(currentContainer.getPropertyValue("zoom")));
				}
				/**
				 * Link templates are transformed before the tree.
				 */
				transformer.progressMonitor.setTaskName("Transform link template");
				eventManager.sync(
						LogEvent.trace(RootElementListener.class, "Transform link template"));
				transformer.transformLinkTemplates();
				transformer.progressMonitor.worked(1);
				/**
				 * At this point we can start modifying the copied template
				 */
				transformer.progressMonitor.setTaskName("Start tree transformation");
				eventManager.sync(LogEvent.trace(RootElementListener.class,
						"Start map3 tree transformation from template: " + template));
				transformer.transformMap3Tree(template);
				// Takes the template's tree size, counted with the metric status type passed in,
				// less one. For a tree size of 5, nbElements is 4, and that value goes to the task
				// name and to the ElementCountListener.
				int nbElements = INodeUtils
						.getTreeSize(template, Arrays.asList(StatusTypes.METRIC)) - 1;
				transformer.progressMonitor.worked(1);
				transformer.progressMonitor.setTaskName(
						"Send " + (nbElements) + " new elements to server");
				eventManager.sync(LogEvent.trace(GateListener.class,
						"Create ElementCountListener, and register it to target:" + rootContainer));
				ElementCountListener elementCountListener = new ElementCountListener(rootContainer,
						transformer, nbElements, eventManager);
				// The counting listener is registered on the container before the delta is
				// applied, so it is already in place when the delta changes the container.
				rootContainer.registerRelationsListener(elementCountListener);
				// The delta and the clearing of the previous id run on the display thread through
				// syncExec, which waits for them before the modified target is logged.
				SWTUtils.getDisplay().syncExec(() -> {
					eventManager.sync(LogEvent.trace(GateListener.class,
							"Perform delta from template to target.\n\ttemplate: " + template
									+ ",\n\ttarget: " + rootContainer));
					INodeUtils.performDelta(rootContainer, template);
					rootContainer.addPropertyValue(PropertyDescriptors.PREVIOUS_ID, null);
				});
				eventManager.sync(
						LogEvent.trace(GateListener.class, "Delta performed, modified target: "
								+ rootContainer));
				elementRepository.unregisterRelationsListener(this);
				break;
			}
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.dorvevia.studio.client.model.node.INodeRelationListener#relationsRemoved
	 * (com.dorvevia.studio.client.model.node.INode, java.util.Collection)
	 */
	@Override
	public void relationsRemoved(INode node, Collection<INodeRelation> relations) {
		// Nothing to do on removal
	}

}
