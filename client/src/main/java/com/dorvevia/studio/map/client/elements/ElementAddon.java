package com.dorvevia.studio.map.client.elements;

import com.dorvevia.studio.client.acl.ACLPropertyDescriptors;
import com.dorvevia.studio.client.acl.ACLUtils;
import com.dorvevia.studio.client.commons.ContextUtils;
import com.dorvevia.studio.client.commons.Scheduler;
import com.dorvevia.studio.client.events.BrokerEventManager;
import com.dorvevia.studio.client.events.auth.AuthenticationEventHandler;
import com.dorvevia.studio.client.events.log.LogEvent;
import com.dorvevia.studio.client.media.model.MediaTypes;
import com.dorvevia.studio.client.model.TypeHierarchy;
import com.dorvevia.studio.client.model.decoration.IIndexer;
import com.dorvevia.studio.client.model.decoration.repository.RepositoryDecorator;
import com.dorvevia.studio.client.model.node.INode;
import com.dorvevia.studio.client.model.node.INodeUtils;
import com.dorvevia.studio.client.model.object.AObject;
import com.dorvevia.studio.client.model.object.IObject;
import com.dorvevia.studio.client.model.object.IPropertiesListener;
import com.dorvevia.studio.client.model.object.TypeDescriptor;
import com.dorvevia.studio.client.model.properties.PropertyValue;
import com.dorvevia.studio.client.model.property.PropertyDescriptors;
import com.dorvevia.studio.client.model.relation.INodeRelation;
import com.dorvevia.studio.client.model.relation.NodeRelationFactories;
import com.dorvevia.studio.client.model.repository.IRepository;
import com.dorvevia.studio.client.model.ui.actions.common.StudioAction;
import com.dorvevia.studio.client.model.ui.actions.common.StudioActionGroup;
import com.dorvevia.studio.client.model.ui.actions.navigation.OpenNodeAction;
import com.dorvevia.studio.client.model.ui.actionsets.ActionSetContributor;
import com.dorvevia.studio.client.model.ui.actionsets.ActionSetDescriptor;
import com.dorvevia.studio.client.system.commands.model.SystemCommandRepository;
import com.dorvevia.studio.client.system.commands.model.SystemCommandTypes;
import com.dorvevia.studio.client.system.commands.model.ui.actions.SystemCommandAction;
import com.dorvevia.studio.client.utils.SequenceUtils;
import com.dorvevia.studio.client.utils.StringUtils;
import com.dorvevia.studio.map.client.elements.gef.palette.ElementPaletteRoot;
import com.dorvevia.studio.map.client.elements.model.ElementPropertyDescriptors;
import com.dorvevia.studio.map.client.elements.model.ElementTypes;
import com.dorvevia.studio.map.client.elements.model.repository.ElementRepository;
import com.dorvevia.studio.map.client.elements.model.repository.decorators.ElementRepositoryDecorator;
import com.dorvevia.studio.map.client.elements.model.ui.actionsets.ElementEditorActionSetDescriptor;
import com.dorvevia.studio.map.client.elements.model.ui.parts.CustomPaletteViewer;
import com.dorvevia.studio.map.client.elements.model.ui.parts.ElementPalettePart;
import com.dorvevia.studio.map.client.elements.templates.TemplateRepository;
import com.dorvevia.studio.map.client.elements.templates.TemplateSyncEventHandler;
import com.dorvevia.studio.map.client.elements.templates.TemplateTypes;
import com.dorvevia.studio.map.client.elements.templates.TemplateWebService;
import com.dorvevia.studio.map.client.elements.templates.links.LinkTemplatePaletteRoot;
import com.dorvevia.studio.map.client.gates.model.ContextWebService;
import com.dorvevia.studio.map.client.gates.model.GatePropertyDescriptors;
import com.dorvevia.studio.map.client.gates.model.GateRepository;
import com.dorvevia.studio.map.client.gates.model.GateTypes;
import com.dorvevia.studio.map.client.gates.ui.CloseGateAction;
import com.dorvevia.studio.map.client.resources.model.ResourceTypes;
import com.dorvevia.studio.map.client.status.StatusSyncEventHandler;
import com.dorvevia.studio.map.client.status.StatusUpdater;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.PostConstruct;
import javax.annotation.PreDestroy;
import javax.inject.Inject;
import javax.inject.Named;

import org.eclipse.e4.core.contexts.ContextInjectionFactory;
import org.eclipse.e4.core.contexts.IEclipseContext;
import org.eclipse.e4.core.di.annotations.Optional;

/**
 * Top level addon for elements
 * 
 */
@SuppressWarnings("restriction")
public final class ElementAddon extends AuthenticationEventHandler
{
	/** gate id to the id of the element relation opened for it */
	public static final Map<Long, Long> GATE_ID_TO_RELATION_ID = new HashMap<>();

	/** gate id to the label listener registered on it */
	private static final Map<Long, IPropertiesListener> GATE_ID_TO_LISTENER = new HashMap<>();

	/** element repository. */
	private final IRepository repository;

	/** status sync event handler */
	private final StatusSyncEventHandler statusSyncHandler;

	/** element sync event handler */
	private final ElementSyncEventHandler elementSyncHandler;

	/** template repository. */
	private final TemplateRepository templateRepository;

	/** template web service */
	private final TemplateWebService templateWebService;

	/** template sync event handler */
	private final TemplateSyncEventHandler templateSyncHandler;

	//********************************************/
	//************** CONSTRUCTORS ****************/
	//********************************************/

	/**
	 * Constructor
	 * 
	 * @param pACLUtils
	 * @param pScheduler
	 * @param pStatusUpdater
	 * @param pBrokerEventManager
	 * @param pElementRelationUpdater
	 * @param pSystemCommandRepository
	 * @param pRepository
	 * @param pTemplateRepository
	 * @param pTemplateWebService
	 */
	@Inject
	public ElementAddon(
			final ACLUtils pACLUtils,
			final Scheduler pScheduler,
			final StatusUpdater pStatusUpdater,
			final BrokerEventManager pBrokerEventManager,
			final ElementRelationUpdater pElementRelationUpdater,
			final SystemCommandRepository pSystemCommandRepository,
			final ElementRepositoryDecorator pRepository,
			final TemplateRepository pTemplateRepository,
			final TemplateWebService pTemplateWebService)
	{
		this.repository = pRepository.adapt(IRepository.class);

		for (final TypeDescriptor type : ElementTypes.getAllElements())
		{
			pACLUtils.registerAlternativeAction(type, ACLPropertyDescriptors.CAN_CREATE, ACLPropertyDescriptors.CAN_UPDATE);
			pACLUtils.registerAlternativeAction(type, ACLPropertyDescriptors.CAN_DELETE, ACLPropertyDescriptors.CAN_UPDATE);
		}

		final ActionSetContributor contrib = new ActionSetContributor()
		{
			@Override
			public void contribute(final List<StudioAction> pActions, final IEclipseContext pContext)
			{
				// create system command action group
				final StudioActionGroup commandsGroup = new StudioActionGroup("System commands");

				// load actions for commands
				for (final INodeRelation relation : pSystemCommandRepository.getRelations(SystemCommandTypes.SYSTEM_COMMAND))
				{
					commandsGroup.addAction(new SystemCommandAction(ElementAddon.this.repository, relation.getTarget(), ElementAddon.this.repository.getSelection(), pBrokerEventManager));
				}

				// done
				((List) pActions).add(commandsGroup);
			}
		};
		SystemCommandRepository.addMacro("%resource.id%", ElementPropertyDescriptors.RESOURCE_ID);
		ActionSetDescriptor.contribute(ElementEditorActionSetDescriptor.class, contrib);

		TypeHierarchy.register(ElementTypes.ELEMENT_CONTAINER, MediaTypes.MEDIA_IMAGE);

		for (final TypeDescriptor elementType : ElementTypes.getAllElements())
		{
			TypeHierarchy.register(ElementTypes.ELEMENT_CONTAINER, elementType);

			// only containers can contain other elements
			if (ElementTypes.getChildrenTypeForElementType(elementType) != null)
			{
				TypeHierarchy.register(elementType, MediaTypes.MEDIA_IMAGE);
				TypeHierarchy.register(elementType, ElementTypes.ELEMENT_URL);
				TypeHierarchy.register(elementType, ElementTypes.ELEMENT_SHAPE);
			}
		}

		for (final TypeDescriptor resourceType : ResourceTypes.getAll())
		{
			TypeHierarchy.register(ElementTypes.ELEMENT_CONTAINER, resourceType);
		}

		// status synchronization event handler
		this.statusSyncHandler = new StatusSyncEventHandler(
				pBrokerEventManager,
				pRepository,
				pStatusUpdater,
				pScheduler,
				new TypeDescriptor[] { ElementTypes.RELATION_HIERARCHY });

		// element synchronization event handler
		this.elementSyncHandler = new ElementSyncEventHandler(pElementRelationUpdater);

		// template synchronization event handler
		this.templateRepository = pTemplateRepository;
		this.templateWebService = pTemplateWebService;
		this.templateSyncHandler = new TemplateSyncEventHandler(pTemplateWebService, pTemplateRepository);
	}

	//********************************************/
	//******************* INIT *******************/
	//********************************************/
	/**
	 * Post construct
	 * @param pBrokerEventManager 
	 * 
	 * @param pElementPaletteRoot the palette root
	 * @param pLinkTemplatePaletteRoot the link template palette root
	 */
	@PostConstruct
	public void postConstruct(final BrokerEventManager pBrokerEventManager, final ElementPaletteRoot pElementPaletteRoot, final LinkTemplatePaletteRoot pLinkTemplatePaletteRoot)
	{
		ElementPalettePart.register(CustomPaletteViewer.PaletteType.ELEMENT, pElementPaletteRoot);
		ElementPalettePart.register(CustomPaletteViewer.PaletteType.TEMPLATE, pLinkTemplatePaletteRoot);

		//authentication
		pBrokerEventManager.subscribe("studio/authentication", true, this);

		//status sync
		pBrokerEventManager.subscribe("studio/sync", true, this.statusSyncHandler);

		//element sync
		pBrokerEventManager.subscribe("studio/sync", true, this.elementSyncHandler);

		//template sync
		pBrokerEventManager.subscribe("studio/sync", true, this.templateSyncHandler);

		//log
		pBrokerEventManager.async(LogEvent.trace(getClass(), "Element addon loaded"));
	}

	/**
	 * Pre destroy
	 * @param pBrokerEventManager 
	 * 
	 * @param pElementPaletteRoot the palette root
	 */
	@PreDestroy
	public void preDestroy(final BrokerEventManager pBrokerEventManager, final ElementPaletteRoot pElementPaletteRoot)
	{
		ElementPalettePart.unregister(CustomPaletteViewer.PaletteType.ELEMENT);
		ElementPalettePart.unregister(CustomPaletteViewer.PaletteType.TEMPLATE);

		pBrokerEventManager.unsubscribe(this);
		pBrokerEventManager.unsubscribe(this.statusSyncHandler);
		pBrokerEventManager.unsubscribe(this.elementSyncHandler);
		pBrokerEventManager.unsubscribe(this.templateSyncHandler);

		//log
		pBrokerEventManager.async(LogEvent.trace(getClass(), "Element addon destroyed"));
	}

	//********************************************/
	//**** IMPLEMENTATION OF AuthenticationEventHandler ****/
	//********************************************/

	@Override
	protected void loggedIn()
	{
		this.templateRepository.addRelations(this.templateWebService.getElementsByTypes(Arrays.asList(TemplateTypes.TEMPLATE_LINK)));
	}

	@Override
	protected void loggedOut()
	{
		clearElementRepository();
		this.templateRepository.setSelection(this, null);
		this.templateRepository.removeRelations(this.templateRepository.getRelations());
	}

	//********************************************/
	//************** HANDLE METHODS **************/
	//********************************************/

	/**
	 * Clear the element repository
	 */
	private void clearElementRepository()
	{
		this.repository.setSelection(this, null);

		//remove all elements
		this.repository.removeRelations(this.repository.getRelations(new TypeDescriptor[0]));
	}

	@Inject
	public static void getActiveElement(@Optional @Named("OPEN_GATE") final INode pGate, final ElementRepositoryDecorator pElementRepositoryDecorator, final ElementWebService pWebservice, final IEclipseContext pContext, final ContextWebService pContextWebService)
	{
		//from existing context
		ContextUtils.getTopContext(pContext).remove("OPEN_GATE");

		//resource id
		final Long elementId = pGate == null ? null : pGate.getProperty(GatePropertyDescriptors.TARGET_ID);

		if (pGate == null || elementId == null)
		{
			return;
		}

		final IRepository elementRepository = pElementRepositoryDecorator.adapt(IRepository.class);

		//get relation id
		Long relationId = GATE_ID_TO_RELATION_ID.get(pGate.getId());

		//container
		if (relationId == null)
		{
			//get resource relation
			final INodeRelation relation = INodeUtils.findRelationForTarget(pElementRepositoryDecorator, ElementTypes.ELEMENT_CONTAINER, elementId);

			//handle
			if (relation != null)
			{
				//close gate for the container
				closeGate(pGate, pContextWebService);

				//init selection
				elementRepository.setSelection(pWebservice, Arrays.asList(relation));

				//expand
				new OpenNodeAction(pElementRepositoryDecorator, pContext).run();

				return;
			}
		}

		//reload gate id
		if (relationId != null)
		{
			final IIndexer indexer = pElementRepositoryDecorator.adapt(IIndexer.class);

			final INodeRelation relation = indexer.getRelation(ElementTypes.RELATION_HIERARCHY, relationId);

			if (relation != null)
			{
				//init selection
				elementRepository.setSelection(pWebservice, Arrays.asList(relation));

				//expand
				new OpenNodeAction(pElementRepositoryDecorator, pContext).run();
			}

			return;
		}

		//get associated element
		final Map<Long, INode> elements = pWebservice.getElements(pGate, Arrays.asList(elementId), elementRepository, -1);

		if (elements != null && !elements.isEmpty())
		{
			//get element
			final INode element = elements.values().iterator().next();

			//mark as read only
			element.addPropertyValue(PropertyDescriptors.READ_ONLY, true);

			//add property listener to synch gate label on element ones
			registerLabelListenerForGate(pGate, element, pWebservice);

			//close with the relations
			final INode newTree = closePreviouslyOpenedGates(element, pElementRepositoryDecorator, pContext, pContextWebService);

			//handle
			if (newTree != null)
			{
				//add relation to root node
				final INodeRelation relation = elementRepository.addRelation(
						NodeRelationFactories.INSTANCE.create(
								ElementTypes.RELATION_HIERARCHY,
								SequenceUtils.next(),
								elementRepository,
								element));

				// update cache
				GATE_ID_TO_RELATION_ID.put(pGate.getId(), relation.getId());

				//init selection
				elementRepository.setSelection(pWebservice, Arrays.asList(relation));

				//expand
				new OpenNodeAction(pElementRepositoryDecorator, pContext).run();
			}
		}
	}

	@Inject
	public static void removeActiveElement(@Optional @Named("CLOSE_GATE") final INode pGate, final IEclipseContext pContext, final ElementRepositoryDecorator pElementRepositoryDecorator, final GateRepository pGateRepository)
	{
		//from existing context
		ContextUtils.getTopContext(pContext).remove("CLOSE_GATE");

		//handle
		if (pGate == null)
		{
			return;
		}

		//remove listener from cache
		pGate.unregisterPropertiesListener(GATE_ID_TO_LISTENER.remove(pGate.getId()));

		// get relation id
		final Long relationId = GATE_ID_TO_RELATION_ID.remove(pGate.getId());

		//handle
		if (relationId == null)
		{
			return;
		}

		final IIndexer indexer = pElementRepositoryDecorator.adapt(IIndexer.class);

		//collect element relation
		final INodeRelation relation = indexer.getRelation(ElementTypes.RELATION_HIERARCHY, relationId);

		//handle
		if (relation != null)
		{
			//contextId
			final String contextId = pGate.getProperty(PropertyDescriptors.CONTEXT_ID);

			//repository
			final IRepository elementRepository = pElementRepositoryDecorator.adapt(IRepository.class);

			//remove unused elements in tree
			final INode endNode = relation.getTarget();
			removeUnusedElements(contextId, endNode, elementRepository, pGateRepository, indexer);

			//remove relation
			elementRepository.removeRelation(relation);
		}
	}

	/**
	 * Handle close gate for container nodes
	 * @param pGate the gate to close
	 * @param pContextWebService 
	 */
	private static void closeGate(final INode pGate, final ContextWebService pContextWebService)
	{
		//close gate
		pContextWebService.closeGate(pGate.getProperty(PropertyDescriptors.CONTEXT_ID));

		// rm unused properties
		final Collection<PropertyValue> propertiesToRemove = new ArrayList<>(3);
		propertiesToRemove.add(new PropertyValue(PropertyDescriptors.READ_ONLY, null));
		propertiesToRemove.add(new PropertyValue(GatePropertyDescriptors.OPEN, null));
		propertiesToRemove.add(new PropertyValue(PropertyDescriptors.CONTEXT_ID, null));
		pGate.addPropertyValues(propertiesToRemove);
	}

	/**
	 * Close gates recursively for the given node
	 * @param pNode at which node to start recursion
	 * @param pElementRepository the element repository decorator
	 * @param pContext 
	 * @param pContextWebService 
	 * @return the given node, or null if it is already inside the repository
	 */
	private static final INode closePreviouslyOpenedGates(final INode pNode, final RepositoryDecorator pElementRepository, final IEclipseContext pContext, final ContextWebService pContextWebService)
	{
		//get indexer
		final IIndexer indexer = pElementRepository.adapt(IIndexer.class);

		// get repository for the new element tree
		final IRepository repository = (IRepository) pElementRepository.adapt(ElementRepository.class);

		// check if this node is already inside repository
		final INode existingNode = indexer.getNode(pNode.getType(), pNode.getId());

		// already exists, cannot continue
		if (existingNode != null)
		{
			return null;
		}

		//relations check
		for (final INodeRelation relation : pNode.getRelations())
		{
			//recursive call
			closePreviouslyOpenedRelations(relation, repository, indexer, pContext, pContextWebService);
		}

		return pNode;
	}

	/**
	 * Close gate for a specific relation if it exists
	 * @param pRelation the relation to close
	 * @param pRepository the context repository
	 * @param pIndexer the indexer to get the already loaded context
	 * @param pContext the current context
	 * @param pContextWebService 
	 */
	private static final void closePreviouslyOpenedRelations(final INodeRelation pRelation, final IRepository pRepository, final IIndexer pIndexer, final IEclipseContext pContext, final ContextWebService pContextWebService)
	{
		//already opened
		final INode newNode = pRelation.getTarget();
		final INode node = pIndexer.getNode(newNode.getType(), newNode.getId());
		final Collection<INodeRelation> nodeRelations = pIndexer.getRelationsForTarget(node);

		// does not exist or cannot be found
		if (node == null || nodeRelations == null)
		{
			//recursivity
			for (final INodeRelation nexts : pRelation.getTarget().getRelations())
			{
				closePreviouslyOpenedRelations(nexts, pRepository, pIndexer, pContext, pContextWebService);
			}

			return;
		}

		//context
		final GateRepository gateRepository = ContextInjectionFactory.make(GateRepository.class, pContext);

		//get relation
		final INodeRelation gateToElementRelation = INodeUtils.findRelationForTarget(gateRepository, GateTypes.GATE, null, new PropertyValue(GatePropertyDescriptors.TARGET_ID, node.getId()));

		//init selection
		gateRepository.setSelection(gateRepository, Arrays.asList(gateToElementRelation));

		//close
		new CloseGateAction(gateRepository, pContext, pContextWebService).run();
	}

	/**
	 * register property listeners for synching the root container label on the gate one
	 * 
	 * @param pGate the gate
	 * @param rootContainer the container matching the gate
	 * @param pWebService 
	 */
	private static void registerLabelListenerForGate(final INode pGate, final INode rootContainer, final ElementWebService pWebService)
	{
		// add property change listener to synch label on root node
		final IPropertiesListener propListener = new IPropertiesListener()
		{
			@Override
			public void propertiesChanged(final IObject pObject, final Collection<PropertyValue> pPropertyValues)
			{
				// filter
				pPropertyValues.stream()
				.filter(pv -> AObject.LABEL.equals(pv.getProperty()))
				.findAny()
				.ifPresent((lpv) -> {
					// update root container on value change
					rootContainer.addPropertyValue(AObject.LABEL, (String) lpv.getValue());

					// push on server side
					pWebService.update(Arrays.asList(rootContainer));
				});
			}
		};
		pGate.registerPropertiesListener(propListener);

		// set gate label on initial element label
		final String gateLabel = pGate.getProperty(AObject.LABEL);
		if (!rootContainer.getLabel().equals(gateLabel))
		{
			// update root container label
			rootContainer.addPropertyValue(AObject.LABEL, gateLabel);

			// push on server side
			pWebService.update(Arrays.asList(rootContainer));
		}

		// remember listener
		GATE_ID_TO_LISTENER.put(pGate.getId(), propListener);
	}

	/**Remove the dead elements from the given context
	 * @param pContextId
	 * @param pNode
	 * @param pElementRepository
	 * @param pGateRepository
	 * @param pIndexer 
	 */
	private static void removeUnusedElements(final String pContextId, final INode pNode, final IRepository pElementRepository, final IRepository pGateRepository, final IIndexer pIndexer)
	{
		//get node context id
		final String nodeContextId = pNode.getProperty(PropertyDescriptors.CONTEXT_ID);

		//handle
		if (!StringUtils.isNullEmptyOrBlank(nodeContextId) && !nodeContextId.equals(pContextId))
		{
			//find gate linked to the node
			final INode gate = INodeUtils.findNode(pGateRepository, GateTypes.GATE, null, new PropertyValue(PropertyDescriptors.CONTEXT_ID, nodeContextId));

			if (gate != null)
			{
				//create new virtual relation
				final INodeRelation newRelation = NodeRelationFactories.INSTANCE.create(ElementTypes.RELATION_HIERARCHY, SequenceUtils.next(), pElementRepository, pNode);

				//link
				pElementRepository.addRelation(newRelation);

				//update
				GATE_ID_TO_RELATION_ID.put(gate.getId(), newRelation.getId());
			}
		}

		for (final INodeRelation relation : pNode.getRelations())
		{
			removeUnusedElements(pContextId, relation.getTarget(), pElementRepository, pGateRepository, pIndexer);
		}
	}
}
