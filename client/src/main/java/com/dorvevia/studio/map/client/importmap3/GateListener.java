/*
 * Waits, as a listener on the gate repository, for the relation whose target records the wanted
 * gate id as its previous id, then hands the import on to the element side. On a match it first
 * registers a RootElementListener on the element repository with the target's target id. Next, on
 * the UI thread, it advances the shared progress monitor and opens that relation with
 * OpenNodeAction, and finally it removes itself from the gate repository. The Transformer passed
 * in is shared with the RootElementListener, which carries on once the root element arrives.
 */
package com.dorvevia.studio.map.client.importmap3;

import com.dorvevia.studio.client.commons.swt.SWTUtils;
import com.dorvevia.studio.client.events.BrokerEventManager;
import com.dorvevia.studio.client.events.log.LogEvent;
import com.dorvevia.studio.client.model.decoration.repository.RepositoryDecorator;
import com.dorvevia.studio.client.model.node.INode;
import com.dorvevia.studio.client.model.node.INodeRelationListener;
import com.dorvevia.studio.client.model.property.PropertyDescriptors;
import com.dorvevia.studio.client.model.relation.INodeRelation;
import com.dorvevia.studio.client.model.repository.IRepository;
import com.dorvevia.studio.client.model.ui.actions.navigation.OpenNodeAction;
import com.dorvevia.studio.map.client.gates.model.GatePropertyDescriptors;
import com.dorvevia.studio.map.client.importmap3.transformer.Transformer;

import java.util.Arrays;
import java.util.Collection;

import org.eclipse.e4.core.contexts.ContextInjectionFactory;
import org.eclipse.e4.core.contexts.IEclipseContext;

/**
 * Listener fired when a gate node has been fetched from the gate repository
 */
public class GateListener implements INodeRelationListener {

	/**
	 * Compared against each added relation target's previous id property; the relation that
	 * matches is the gate made for this import.
	 */
	private final Long gateId;
	private final IEclipseContext context;
	private final Transformer transformer;
	private final IRepository gateRepository;
	private final RepositoryDecorator elementRepository;
	private final BrokerEventManager eventManager;

	public GateListener(IEclipseContext context, IRepository gateRepository,
			RepositoryDecorator elementRepository, Long gateId, Transformer transformer) {
		super();
		this.gateId = gateId;
		this.context = context;
		this.transformer = transformer;
		this.gateRepository = gateRepository;
		this.elementRepository = elementRepository;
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
		eventManager.sync(LogEvent.trace(GateListener.class,
				"Relation added for node:" + rootElement + "\nAnd relations: " + relations));
		for (INodeRelation relation : relations) {
			// Only the first relation that matches is handled: the break and the unregistering
			// after it keep this listener from acting a second time.
			if (gateId
					.equals(relation.getTarget().getProperty(PropertyDescriptors.PREVIOUS_ID))) {
				/**
				 * We listen for the gate's root element to be received in the element repository
				 */
				eventManager.sync(LogEvent.trace(GateListener.class,
						"Create RootElementListener, and register it to ElementRepository."));
				// The root element listener is registered before the gate is opened, so it is
				// already in place when the open action runs.
				RootElementListener rootElementListener = new RootElementListener(context,
						transformer,
						relation.getTarget().getProperty(GatePropertyDescriptors.TARGET_ID));
				elementRepository.registerRelationsListener(rootElementListener);
				// Selecting the relation and running the open action go through syncExec on the
				// display thread, and this method waits for them before it unregisters itself.
				SWTUtils.getDisplay().syncExec(() -> {
					transformer.progressMonitor.worked(1);
					transformer.progressMonitor.setTaskName("Open gate");
					eventManager.sync(
							LogEvent.trace(GateListener.class, "Opening the gate: " + relation));
					gateRepository.setSelection(this, Arrays.asList(relation));
					OpenNodeAction openAction = new OpenNodeAction(gateRepository, context);
					openAction.run();
					transformer.progressMonitor.setTaskName("Waiting for gate to be received");
				});
				gateRepository.unregisterRelationsListener(this);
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
