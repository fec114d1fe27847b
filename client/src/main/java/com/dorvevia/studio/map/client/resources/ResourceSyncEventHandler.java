package com.dorvevia.studio.map.client.resources;

import com.dorvevia.studio.client.events.sync.SyncEvent;
import com.dorvevia.studio.client.events.sync.SyncEventHandler;
import com.dorvevia.studio.client.model.decoration.IIndexer;
import com.dorvevia.studio.client.model.node.INode;
import com.dorvevia.studio.client.model.node.INodeUtils;
import com.dorvevia.studio.client.model.object.TypeDescriptor;
import com.dorvevia.studio.client.model.relation.INodeRelation;
import com.dorvevia.studio.client.model.relation.NodeRelationFactories;
import com.dorvevia.studio.client.model.repository.IRepository;
import com.dorvevia.studio.client.utils.SequenceUtils;
import com.dorvevia.studio.map.client.resources.model.ListOfLong;
import com.dorvevia.studio.map.client.resources.model.ResourcePropertyDescriptors;
import com.dorvevia.studio.map.client.resources.model.ResourceTypes;
import com.dorvevia.studio.map.client.resources.model.repository.HostGroupRepository;
import com.dorvevia.studio.map.client.resources.model.repository.HostRepository;
import com.dorvevia.studio.map.client.resources.model.repository.MetaServiceRepository;
import com.dorvevia.studio.map.client.resources.model.repository.PollerRepository;
import com.dorvevia.studio.map.client.resources.model.repository.ServiceGroupRepository;
import com.dorvevia.studio.map.client.resources.model.repository.ServiceRepository;
import com.dorvevia.studio.map.client.resources.model.repository.decorators.ResourceRepositoryDecorator;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

public class ResourceSyncEventHandler extends SyncEventHandler {

	private static final Set<Integer> SUPPORTED_TYPES;

	static {
		SUPPORTED_TYPES = new HashSet<>(32);
		for (final TypeDescriptor elementType: ResourceTypes.getAll())
			ResourceSyncEventHandler.SUPPORTED_TYPES.add(elementType.getId());
		ResourceSyncEventHandler.SUPPORTED_TYPES.add(7050);
	}

	protected final Map<TypeDescriptor, IRepository> repositories;
	protected final ResourceWebService service;

	protected final IIndexer resourceIndexer;

	private final IRepository repository;

	private final Map<Long, INode> missingResources;

	public ResourceSyncEventHandler(
			final ResourceWebService service,
			final HostRepository hostRepository,
			final PollerRepository pollerRepository,
			final ServiceRepository serviceRepository,
			final HostGroupRepository hostGroupRepository,
			final MetaServiceRepository metaServiceRepository,
			final ServiceGroupRepository serviceGroupRepository,
			final ResourceRepositoryDecorator resourceRepository
	) {
		super(ResourceSyncEventHandler.SUPPORTED_TYPES);
		this.repositories = new LinkedHashMap<>();
		this.service = service;
		this.repository = resourceRepository.adapt(IRepository.class);
		this.resourceIndexer = resourceRepository.adapt(IIndexer.class);
		this.repositories.put(ResourceTypes.RESOURCE_HOST, hostRepository);
		this.repositories.put(ResourceTypes.RESOURCE_POLLER, pollerRepository);
		this.repositories.put(ResourceTypes.RESOURCE_SERVICE, serviceRepository);
		this.repositories.put(ResourceTypes.RESOURCE_HOST_GROUP, hostGroupRepository);
		this.repositories.put(ResourceTypes.RESOURCE_SERVICE_META, metaServiceRepository);
		this.repositories.put(ResourceTypes.RESOURCE_SERVICE_GROUP, serviceGroupRepository);
		this.missingResources = new HashMap<>();
	}

	@Override
	public void handleEvent(final SyncEvent event) {
		final Collection<SyncEvent.SyncData> datas = event.getData();
		final List<Long> ids = datas.stream()
			.map(data -> data.getId())
			.collect(Collectors.toList());
		if (event.getAction() == SyncEvent.SyncAction.CREATE || event.getAction() == SyncEvent.SyncAction.UPDATE) {
			final TypeDescriptor type = TypeDescriptor.getType(event.getType());
			final IRepository subRepository = this.repositories.get(type);
			if (subRepository == null)
				return;
			final Collection<INodeRelation> relations = this.service.get(type, ids);
			final Collection<INodeRelation> relationsToAdd = new ArrayList<>(relations.size());
			for (final INodeRelation relation : relations) {
				final INode existingResource = this.resourceIndexer.getNode(type, relation.getTarget().getId());
				if (existingResource != null)
					INodeUtils.performDelta(existingResource, relation.getTarget(), true, false, true, false);
				else
					relationsToAdd.add(relation);
				final Collection<Long> children = relation.getTarget().getProperty(ResourcePropertyDescriptors.IDS);
				if (!ListOfLong.EMPTY.equals(children))
				    this.addMissingChildren(relation.getTarget());
				this.updateMissingResources(relation.getTarget());
			}
			subRepository.addRelations(relationsToAdd);
		}
		else if (event.getAction() == SyncEvent.SyncAction.REMOVE) {
			final TypeDescriptor type = TypeDescriptor.getType(event.getType());
			for (final Long id: ids) {
				INodeRelation relation = INodeUtils.findRelationForTarget(this.repository, type, id);
				while (relation != null) {
					relation.getSource().removeRelation(relation);
					relation = INodeUtils.findRelationForTarget(this.repository, type, id);
				}
			}
		}
	}

	/**
	 * This methods allow to add the missing children of a source node
	 * based on the relation in the source.
	 *
	 * It first get the collection of child ids from the source node and check the
	 * parent node of each child type to finally add it if the resource exists.
	 *
	 * @param parent the node whose children are added
	 */
	private void addMissingChildren(final INode parent) {
		final Collection<Long> children = parent.getProperty(ResourcePropertyDescriptors.IDS);
		final TypeDescriptor childrenType = ResourceTypes.getChildTypeForParent(parent.getType());
		if (childrenType == null)
		    return;
		final IRepository parentRepository = this.repositories.get(parent.getType());
		final IRepository childRepository = this.repositories.get(childrenType);
		// Retrieve the source node in the parent repository.
		final INode foundParent = INodeUtils.findNode(parentRepository, parent.getType(), parent.getId());
		// A parent not yet in its repository is the node about to be added.
		final INode realParent = foundParent != null ? foundParent : parent;
		for (final Long childId: children) {
			final INode currentChildNode = INodeUtils.findNode(realParent, childrenType, childId);
			// If a relation exists, it means the resource exists, so it must not be added to the tree again.
			if (currentChildNode != null)
				continue;
			// try to find the child node in his type repository
			final INode childNode = INodeUtils.findNode(childRepository, childrenType, childId);
			// If the node doesnt exist, we keep track of the missing resource for future resource update or addition.
			if (childNode == null)
				this.missingResources.put(childId, realParent);
			else {
				// When we find the child node, we immediately add it to the source node.
				final INodeRelation newRelation = NodeRelationFactories.INSTANCE.create(
					ResourceTypes.RESOURCES,
					SequenceUtils.next(),
					realParent,
					childNode
				);
				realParent.addRelation(newRelation);
			}
		}
	}

	/**
	 * This method is a clean way to keep all the missing parent-child relation
	 * up to date.
	 */
	private void updateMissingResources(final INode resource) {
		final INode parent = this.missingResources.get(resource.getId());
		if (parent != null && resource.getType().equals(ResourceTypes.getChildTypeForParent(parent.getType()))) {
			final INodeRelation newRelation = NodeRelationFactories.INSTANCE.create(
				ResourceTypes.RESOURCES,
				SequenceUtils.next(),
				parent,
				resource
			);
			parent.addRelation(newRelation);
			this.missingResources.remove(resource.getId());
		}
	}
}
