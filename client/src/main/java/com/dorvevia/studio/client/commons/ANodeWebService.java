/*
 * Bridges the client node model and a remote element web service. Each operation first checks
 * isInit(), converts nodes or relations into element DTOs through NodeMapper, calls the service
 * port and maps the returned DTOs back into nodes and relations tied to the injected repository.
 * Relations whose source is the repository stand for top-level elements, while other relations are
 * links between elements, so create and remove split their input along that line and call separate
 * service methods. Failures inside the service calls are caught and published as ExceptionEvent
 * through the event manager instead of being thrown, and the three read methods also publish a
 * trace log with the elapsed time.
 */
package com.dorvevia.studio.client.commons;

import com.dorvevia.studio.client.cxf.AWebService;
import com.dorvevia.studio.client.events.BrokerEventManager;
import com.dorvevia.studio.client.events.exception.ExceptionEvent;
import com.dorvevia.studio.client.events.log.LogEvent;
import com.dorvevia.studio.client.model.IWebService;
import com.dorvevia.studio.client.model.node.INode;
import com.dorvevia.studio.client.model.node.INodeUtils;
import com.dorvevia.studio.client.model.object.IObject;
import com.dorvevia.studio.client.model.object.TypeDescriptor;
import com.dorvevia.studio.client.model.relation.INodeRelation;
import com.dorvevia.studio.client.model.relation.NodeRelationFactories;
import com.dorvevia.studio.client.model.repository.IRepository;
import com.dorvevia.studio.client.utils.SequenceUtils;
import com.dorvevia.studio.client.utils.StepTimeTracker;
import com.dorvevia.studio.map.element.ElementDto;
import com.dorvevia.studio.map.element.ElementRelationDto;
import com.dorvevia.studio.map.elementservice.ElementPortType;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

public abstract class ANodeWebService extends AWebService<ElementPortType> implements IWebService {

    /**
     * Channel for exception, error and trace events; the service methods report failures here and
     * then return an empty or false result.
     */
    private final BrokerEventManager eventManager;
    /**
     * Root node: a map key equal to it in create marks new top-level elements, and it is the
     * parent handed to NodeMapper.dtoToNode and the source of every relation built for fetched
     * elements.
     */
    private final IRepository repository;

    @Inject
    public ANodeWebService(IRepository repository, BrokerEventManager eventManager) {
        // The third argument is the negation of Configuration.SKIP_GZIP, so setting that flag
        // passes false.
        super("/centreon-studio/services/element?wsdl", ElementPortType.class,
                !Configuration.SKIP_GZIP);
        this.eventManager = eventManager;
        this.repository = repository;
    }

    /**
     * @see com.dorvevia.studio.client.model.IWebService#create(java.util.Map)
     */
    @Override
    public Map<INode, Collection<INodeRelation>> create(
            Map<INode, Collection<INodeRelation>> nodeToRelations) {
        // When the service is not initialised nothing is sent and an empty immutable map is
        // returned, the same value returned when a service call fails below.
        if (!isInit()) {
            return Collections.emptyMap();
        }

        List<ElementDto> dtos = new ArrayList<ElementDto>();
        List<ElementRelationDto> relationDtos = new ArrayList<ElementRelationDto>();

        // Entries keyed by the repository contribute their relation targets as new element DTOs,
        // and every other entry contributes its relations as relation DTOs; for example
        // {repository: [r1, r2], nodeA: [r3]} yields two element DTOs and one relation DTO.
        for (Map.Entry<INode, Collection<INodeRelation>> entry : nodeToRelations.entrySet()) {
            if (entry.getKey().equals(repository)) {
                for (INodeRelation relation : entry.getValue()) {
                    dtos.add(NodeMapper.nodeToDto(relation.getTarget(), true));
                }
            } else {
                relationDtos.addAll(NodeMapper.relationsToDtos(entry.getValue(), true));
            }
        }

        // Indexes the input keys by id so the returned relation DTOs, which carry only a parent
        // id, can be matched back to the parent node objects.
        Map<Long, INode> cache = new HashMap<Long, INode>(nodeToRelations.keySet().size());
        for (INode parent : nodeToRelations.keySet()) {
            cache.put(parent.getId(), parent);
        }

        try {
            Map<INode, Collection<INodeRelation>> result = new HashMap<INode, Collection<INodeRelation>>(
                    nodeToRelations.size());
            Collection<INodeRelation> children = new ArrayList<INodeRelation>(dtos.size());
            INodeRelation relation;
            INode node;

            // Elements are sent first; each DTO the service returns becomes a node wrapped in a
            // new repository relation whose id comes from SequenceUtils.next().
            if (!dtos.isEmpty()) {
                dtos = service.addElements(null, dtos);
                for (ElementDto dto : dtos) {
                    node = NodeMapper.dtoToNode(dto, repository);
                    children.add(NodeRelationFactories.INSTANCE.create(getRelationType(), SequenceUtils.next(), repository,
                            node));
                }
                result.put(repository, children);
            }

            // Returned relation DTOs are grouped by parent node; a DTO whose parent id is not
            // among the input keys is logged as an error and left out of the result.
            if (!relationDtos.isEmpty()) {
                relationDtos = service.addElementRelations(null, relationDtos);
                for (ElementRelationDto dto : relationDtos) {
                    INode parent = cache.get(dto.getParentId());
                    if (parent != null) {
                        relation = NodeMapper.dtoToRelation(dto, parent);
                        children = result.get(parent);
                        if (children == null) {
                            children = new ArrayList<INodeRelation>();
                            result.put(parent, children);
                        }
                        children.add(relation);
                    } else {
                        eventManager.async(LogEvent.error(getClass(), "Couldn't find parent {}", dto.getParentId()));
                    }
                }
            }

            // The new relations are attached to the local nodes only after both service calls have
            // succeeded, so an exception in either call leaves the local nodes unchanged and
            // yields an empty map.
            for (Map.Entry<INode, Collection<INodeRelation>> entry : result.entrySet()) {
                entry.getKey().addRelations(entry.getValue());
            }

            return result;
        } catch (Exception e) {
            eventManager.async(new ExceptionEvent(e));
        }
        return Collections.emptyMap();
    }

    @Override
    public final List<INodeRelation> getElementsByIds(List<Long> ids) {
        if (!isInit()) {
            return Collections.emptyList();
        }

        // Timer whose finish() text is published as a trace log in the finally block, whether the
        // fetch succeeds or fails.
        StepTimeTracker counter = new StepTimeTracker("get() " + ids.size() + " " + ids);

        try {
            List<INodeRelation> relations = new ArrayList<INodeRelation>(ids.size());
            INode node;

            List<ElementDto> dtos = service.getElements(null, ids, -1);
            for (ElementDto dto : dtos) {
                node = NodeMapper.dtoToNode(dto, repository);

                // Unlike create, the relation id reuses the node id, so fetching the same element
                // twice yields relations with equal ids.
                relations.add(NodeRelationFactories.INSTANCE.create(getRelationType(), node.getId(), repository, node));
            }

            return relations;
        } catch (Exception e) {
            eventManager.async(new ExceptionEvent(e));
        } finally {
            eventManager.async(LogEvent.trace(getClass(), counter.finish()));
        }

        return Collections.emptyList();
    }

    @Override
    public final List<INodeRelation> getElementsByTypes(List<TypeDescriptor> types) {
        if (!isInit()) {
            return Collections.emptyList();
        }

        StepTimeTracker counter = new StepTimeTracker("getAll() " + types);

        try {
            // The service is queried by the integer ids of the type descriptors, not by the
            // descriptors themselves.
            List<Integer> dtoTypes = new ArrayList<Integer>(types.size());

            for(TypeDescriptor type : types) {
                dtoTypes.add(type.getId());
            }

            List<ElementDto> dtos = service.getElementsByType(null, dtoTypes, -1);
            List<INodeRelation> relations = new ArrayList<INodeRelation>(dtos.size());
            INode node;

            for (ElementDto dto : dtos) {
                node = NodeMapper.dtoToNode(dto, repository);

                relations.add(NodeRelationFactories.INSTANCE.create(getRelationType(), node.getId(), repository, node));
            }

            return relations;
        } catch (Exception e) {
            eventManager.async(new ExceptionEvent(e));
        } finally {
            eventManager.async(LogEvent.trace(getClass(), counter.finish()));
        }

        return Collections.emptyList();
    }

    @Override
    public final List<INodeRelation> getRelationsByIds(List<Long> ids) {
        if (!isInit()) {
            return Collections.emptyList();
        }

        StepTimeTracker counter = new StepTimeTracker("getRelationsByIds() " + ids.size() + " " + ids);

        try {
            List<INodeRelation> relations = new ArrayList<INodeRelation>(ids.size());

            // Parents are looked up in the local tree under the repository, so only relations
            // whose parent node is already loaded appear in the result.
            List<ElementRelationDto> dtos = service.getElementsRelations(null, ids, -1);
            INode parent;
            for (ElementRelationDto dto : dtos) {

                // Get parent
                parent = INodeUtils.findNode(repository, null, dto.getParentId());

                // Skip relations whose parent is unknown
                if (parent == null) {
                    continue;
                }

                // Return the relation
                relations.add(NodeMapper.dtoToRelation(dto, parent));
            }

            return relations;
        } catch (Exception e) {
            // This method reports the failure with eventManager.sync, while the other read methods
            // use async.
            eventManager.sync(new ExceptionEvent(e));
        } finally {
            eventManager.async(LogEvent.trace(getClass(), counter.finish()));
        }

        return Collections.emptyList();
    }

    /**
     * @see com.dorvevia.studio.client.model.IWebService#remove(java.util.Map)
     */
    @Override
    public final boolean remove(Map<INode, Collection<INodeRelation>> nodeToRelationsRemove) {
        // Returns false here and when either service call fails; true when every requested removal
        // succeeds or there was nothing to remove.
        if (!isInit()) {
            return false;
        }

        List<Long> elementsIds = new ArrayList<Long>();
        List<Long> relationsIds = new ArrayList<Long>();

        // Relations sourced at a repository remove the target element itself by its id, and all
        // others remove only the link by relation id; for example {repo: [repo→A], B: [B→C]} sends
        // removeElements([A's id]) and removeElementRelations([id of B→C]).
        for (Collection<INodeRelation> relations : nodeToRelationsRemove.values()) {
            for (INodeRelation relation : relations) {
                if (relation.getSource() instanceof IRepository) {
                    elementsIds.add(relation.getTarget().getId());
                } else {
                    relationsIds.add(relation.getId());
                }
            }
        }

        // Elements are removed before links; if that call fails the method returns false at once
        // and the link removal is never attempted.
        if (!elementsIds.isEmpty()) {
            try {
                service.removeElements(null, elementsIds);

                // Local relations are detached only after the service call returns, and here only
                // for entries keyed by a repository, leaving the other entries to the link branch
                // below.
                for (Map.Entry<INode, Collection<INodeRelation>> entry : nodeToRelationsRemove.entrySet()) {
                    if (entry.getKey() instanceof IRepository) {
                        entry.getKey().removeRelations(entry.getValue());
                    }
                }
            } catch (Exception e) {
                eventManager.sync(new ExceptionEvent(e));
                return false;
            }
        }

        if (!relationsIds.isEmpty()) {
            try {
                service.removeElementRelations(null, relationsIds);

                for (Map.Entry<INode, Collection<INodeRelation>> entry : nodeToRelationsRemove.entrySet()) {
                    if (!(entry.getKey() instanceof IRepository)) {
                        entry.getKey().removeRelations(entry.getValue());
                    }
                }

                return true;
            } catch (Exception e) {
                eventManager.async(new ExceptionEvent(e));
                return false;
            }
        }

        return true;
    }

    @Override
    public final void update(Collection<INode> nodes) {
        if (!isInit()) {
            return;
        }

        List<ElementDto> dtos = new ArrayList<ElementDto>(nodes.size());
        // Maps ids to the sent nodes so returned DTOs can be matched back; a returned DTO whose id
        // was not sent is skipped.
        Map<Long, IObject> cache = new HashMap<Long, IObject>(nodes.size());

        for (INode node : nodes) {
            // The second argument to nodeToDto is false here, whereas create passes true.
            dtos.add(NodeMapper.nodeToDto(node, false));

            cache.put(node.getId(), node);
        }

        try {
            dtos = service.updateElements(null, dtos);

            IObject object;

            for (ElementDto dto : dtos) {
                object = cache.get(dto.getId());

                if (object == null) {
                    continue;
                }

                // Properties returned by the service are written back into the matching local
                // node, so it holds the values the server stored.
                INodeUtils.updateProperties(object, PropertiesMapper.dtoToProperties(dto.getProperties()),
                        false, true);
            }

        } catch (Exception e) {
            eventManager.async(new ExceptionEvent(e));
        }
    }

    @Override
    public final void updateRelation(Collection<INodeRelation> relations) {
    }

    /**
     * Type given to the repository-to-element relations built in create and the two element
     * fetches; this class returns null and the method is not final, so a subclass may override it.
     */
    protected TypeDescriptor getRelationType() {
        return null;
    }
}
