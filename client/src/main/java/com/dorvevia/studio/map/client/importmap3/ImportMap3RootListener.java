package com.dorvevia.studio.map.client.importmap3;

import com.dorvevia.studio.client.commons.swt.SWTUtils;
import com.dorvevia.studio.client.events.BrokerEventManager;
import com.dorvevia.studio.client.model.LatLng;
import com.dorvevia.studio.client.model.decoration.repository.RepositoryDecorator;
import com.dorvevia.studio.client.model.node.INode;
import com.dorvevia.studio.client.model.node.INodeListener;
import com.dorvevia.studio.client.model.node.INodeUtils;
import com.dorvevia.studio.client.model.object.TypeDescriptor;
import com.dorvevia.studio.client.model.properties.PropertyValue;
import com.dorvevia.studio.client.model.property.PropertyDescriptors;
import com.dorvevia.studio.client.model.relation.INodeRelation;
import com.dorvevia.studio.map.client.elements.geo.model.GeoPropertyDescriptors;
import com.dorvevia.studio.map.client.elements.model.ElementPropertyDescriptors;
import com.dorvevia.studio.map.client.elements.model.repository.decorators.ElementRepositoryDecorator;
import com.dorvevia.studio.map.client.importmap3.extractor.model.map3.Container;
import com.dorvevia.studio.map.client.importmap3.transformer.ElementCountImporterListenner;
import com.dorvevia.studio.map.client.importmap3.transformer.Transformer;
import com.dorvevia.studio.map.client.status.model.StatusTypes;

import java.util.Arrays;
import java.util.Collection;

import org.eclipse.e4.core.contexts.ContextInjectionFactory;
import org.eclipse.e4.core.contexts.IEclipseContext;

/**
 * When the root of a map is received, this class set up the transformer,
 * start the tree transformation, and then copy that transformed tree on to the real gate,
 * 
 * The transformer has a call back in order to unregister it when it ends it's work
 *
 */
public class ImportMap3RootListener implements INodeListener {

	private final Long rootId;
	private final Transformer transformer; 
	private final RepositoryDecorator elementRepository;
	private final BrokerEventManager eventManager;
	
	public ImportMap3RootListener(IEclipseContext context, Transformer transformer, Long rootId) {
		this.rootId = rootId;
		this.transformer = transformer;
		elementRepository = (ElementRepositoryDecorator)ContextInjectionFactory.make(ElementRepositoryDecorator.class, context);
		eventManager = ContextInjectionFactory.make(BrokerEventManager.class, context); 
	}

	/**
	 * When new root is received we catch it, creating a partial copy of it's metric tree
	 * inside a geo container, then we start extracting the old view property needed to have a useful
	 * geo tree, then we start the tree transformation, we copy the new tree in the geo container,
	 * we count all elements, because when the finished thread call back, we will need to know
	 * if that a no more elements are coming, so we can just stop catching new incoming element event, we copy
	 * the new tree to the real gate, and we wait until all copied elements are now bound.
	 */
	@Override
	public void relationsAdded(INode node, Collection<INodeRelation> relations) {
		for (INodeRelation relation : relations) {
			if (rootId.equals(relation.getTarget().getId())) {

				INode copy = INodeUtils.copy(
						relation.getTarget(),
						true, true, elementRepository, 
						new PropertyValue [0]);
				Container view = transformer.getExtractor().getCurrentView(); /* here we assume that there is no race condition possible, as we wait the gate
				to be loaded and the context is changed accordingly before actually open the map, and thus, receiving the signal*/
				if (view.getPropertyValue(GeoPropertyDescriptors.IS_GEO.id) != null) {
					copy.addPropertyValue(GeoPropertyDescriptors.IS_GEO, Boolean.parseBoolean(view.getPropertyValue(GeoPropertyDescriptors.IS_GEO.id)));
					copy.addPropertyValue(ElementPropertyDescriptors.LATLNG, LatLng.create(view.getPropertyValue(ElementPropertyDescriptors.LATLNG.id)));
				}
				if (view.getPropertyValue("zoom") != null) {
					copy.addPropertyValue(PropertyDescriptors.ZOOM, Double.valueOf(view.getPropertyValue("zoom")));
				}
				transformer.progressMonitor.setTaskName("Transform link template");
				transformer.transformLinkTemplates();
				transformer.progressMonitor.worked(1);
				transformer.progressMonitor.setTaskName("Start tree transformation");
				/**
				 * as we need the default action to happen on copy (we don t want to clutter the actual gate)
				 * we consume the event, which cause copy to not be aware that is a new child
				 * so we explicitly call transform on new tree.
				 */
				transformer.transformMap3Tree(copy);
				int nbElements = INodeUtils.getTreeSize(copy, Arrays.asList(new TypeDescriptor[] {StatusTypes.METRIC}));
				transformer.progressMonitor.worked(1);
				transformer.progressMonitor.setTaskName("Send "+nbElements+" new elements to server");
				relation.getTarget().registerRelationsListener(new ElementCountImporterListenner(relation.getTarget(), transformer, nbElements, eventManager));
				SWTUtils.getDisplay().syncExec(()->{
					INodeUtils.performDelta(relation.getTarget(), copy);
					relation.getTarget().addPropertyValue(PropertyDescriptors.PREVIOUS_ID, null); /* this avoid to perform this step a second time, if the gate end up being loaded a second time*/
				});
				
				elementRepository.unregisterRelationsListener(this);					
				return;
			}
		}
	}

	@Override
	public void relationsRemoved(INode node, Collection<INodeRelation> relations) {
		// do nothing
	}

}
