/*
 * Persists map elements and the parent-child relations between them through the element and
 * relation DAOs, and turns the stored entities into business elements with the mapper. Creation
 * and update both run in two passes: first every entity is built and saved, then ids are copied
 * back to the inputs and business objects are built or refreshed, firing their change events.
 * Resource and template references are resolved through the repository registry before an entity
 * is written. Loading an element flags it as desynchronized with a timestamp when its mapping
 * fails, and clears that flag when a later load succeeds.
 */
package com.dorvevia.studio.map.server.dal.map;

import com.dorvevia.studio.map.server.AComponent;
import com.dorvevia.studio.map.server.business.repo.register.IModelRepository;
import com.dorvevia.studio.map.server.business.repo.register.RepositoryException;
import com.dorvevia.studio.map.server.business.repo.register.RepositoryRegistery;
import com.dorvevia.studio.map.server.dal.exception.DaoException;
import com.dorvevia.studio.map.server.dal.mapper.StudioElementMapper;
import com.dorvevia.studio.map.server.dao.studio.entity.Element;
import com.dorvevia.studio.map.server.dao.studio.entity.ElementProperty;
import com.dorvevia.studio.map.server.dao.studio.entity.ElementPropertyId;
import com.dorvevia.studio.map.server.dao.studio.entity.ElementRelation;
import com.dorvevia.studio.map.server.dao.studio.entity.ElementRelationProperty;
import com.dorvevia.studio.map.server.dao.studio.entity.ElementRelationPropertyId;
import com.dorvevia.studio.map.server.dao.studio.repository.StudioElementDao;
import com.dorvevia.studio.map.server.dao.studio.repository.StudioElementRelationDao;
import com.dorvevia.studio.map.server.model.Model;
import com.dorvevia.studio.map.server.model.Resource;
import com.dorvevia.studio.map.server.model.centreon.IResource;
import com.dorvevia.studio.map.server.model.map.element.impl.ElementInput;
import com.dorvevia.studio.map.server.model.map.element.impl.ElementNoContext;
import com.dorvevia.studio.map.server.model.map.element.impl.ElementRelationInput;
import com.dorvevia.studio.map.server.model.map.element.impl.ElementRelationNoContext;
import com.dorvevia.studio.map.server.model.observer.impl.Event;
import com.dorvevia.studio.map.server.model.observer.impl.EventType;
import com.dorvevia.studio.map.server.model.util.ModelUtil;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Objects;
import java.util.Set;
import java.util.stream.Collectors;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.transaction.annotation.Transactional;

public class ElementDalImpl extends AComponent implements ElementDal
{

    /**
     * Property name under which updateModels stores the id of an element's resolved resource,
     * alongside the input's own properties.
     */
    private static final String RESOURCE_ID = "resourceId";
    
    @Autowired
    private StudioElementDao studioElementDao;
    @Autowired
    private StudioElementRelationDao studioElementRelationDao;
    @Autowired
    private StudioElementMapper elementMapper;
    @Autowired
    private RepositoryRegistery repositoryRegister;

    /**
     * Pairs a business element being updated with the template resolved for it. The template stays
     * null when the stored template id already matched the input, so no lookup was made, or when
     * the input has no template.
     */
    private class ElementNoContextAndTemplate
    {
        private ElementNoContext element;
        private ElementNoContext template;
    }
    /**
     * Holds one input with the resource and template resolved for it. It defines no equals or
     * hashCode of its own, so each container is a distinct HashMap key even when two inputs are
     * equal.
     */
    private class InputAndResourcesContainer
    {
        private ElementInput elementInput;
        private ElementNoContext template;
        private IResource resource;
    }
    /**
     * Saves one new element per input and returns each input mapped to the business element built
     * from the saved entity. An input whose resource or template cannot be resolved is logged and
     * left out of the result, so the map can be smaller than the input collection; the other
     * inputs are still saved.
     */
    @Override
    public Map<ElementInput, ElementNoContext> addModels(Collection<ElementInput> elementInputs) throws RepositoryException
    {

        Map<InputAndResourcesContainer, Element> containerToElementEntity = new HashMap<>();
        for (ElementInput input : elementInputs)
        {
            InputAndResourcesContainer container = new InputAndResourcesContainer();
            container.elementInput = input;
            try
            {
                // Both lookups return null when the input has no resource type, a non-positive
                // resource id or a non-positive template id. They throw only when a positive id
                // names nothing in the registry.
                container.resource = getResourceAssociated(Resource.fromId(input.getResourceType()), input.getResourceId());
                container.template = getTemplateAssociated(input.getTemplateId());
            }
            catch (RepositoryException e)
            {
                logger.error("", e);
                continue;
            }
            Element elementEntity = new Element();
            elementEntity.setType(input.getType());
            
            // The resource columns are filled only when a resource was resolved, so an input with
            // resource id 0 leaves them unset.
            if (container.resource != null)
            {
                elementEntity.setResourceType(input.getResourceType());
                elementEntity.setResourceId(input.getResourceId());
            }
            
            // With a template, the template records this element in its element map by id and
            // type. Without one, -1 is stored as the template id, the same marker that
            // updateModels writes.
            if (container.template != null)
            {
                elementEntity.setElementTemplateId(input.getTemplateId());
            }
            else
                elementEntity.setElementTemplateId(-1L);
            
            elementEntity.setTemplate(false);

            // Null-valued properties are dropped and never stored; each remaining key becomes one
            // property row on the entity.
            container.elementInput.getProperties().toHashRaw().entrySet().stream()
                .filter(p -> Objects.nonNull(p.getValue()))
                .map(p -> new ElementProperty(p.getKey(), p.getValue()))
                .forEach(pe -> elementEntity.addElementProperty(pe));
            // The entity returned by save is the one kept, and its id is what the second loop
            // reads.
            containerToElementEntity.put(container, studioElementDao.save(elementEntity));
        }

        Map<ElementInput, ElementNoContext> inputToElementNoContext = new HashMap<>();
        for (Entry<InputAndResourcesContainer, Element> entry : containerToElementEntity.entrySet())
        {
            // Writes the stored id back into the caller's input so it can be matched to the new
            // element afterwards.
            entry.getKey().elementInput.setId(entry.getValue().getId());
            if (entry.getKey().template != null)
                entry.getKey().template.getElements().put(entry.getValue().getId(), entry.getValue().getType());

            ElementNoContext elementNoContext = elementMapper.createBusinessElementFromEntity(entry.getValue());
            inputToElementNoContext.put(entry.getKey().elementInput, elementNoContext);
        }
        return inputToElementNoContext;
    }

    /**
     * Stores one relation per triplet and returns each relation input mapped to its business
     * relation. All parent and child ids are first gathered into a set so their entities load in a
     * single findAllById call; an id shared by several triplets is fetched once.
     */
    @Override
    public Map<ElementRelationInput, ElementRelationNoContext> addRelations(Collection<TripletModelRelation> triplets) throws RepositoryException
    {
        Map<TripletModelRelation, ElementRelation> tripletToRelation = new HashMap<>();
        
        Set<Long> elementIds = new HashSet<>();
        for (TripletModelRelation triplet : triplets)
        {
            elementIds.add(triplet.getChild().getId());
            elementIds.add(triplet.getParent().getId());
            tripletToRelation.put(triplet, new ElementRelation());
        }
        List<Element> elementEntities = studioElementDao.findAllById(elementIds);
        
        // A mismatch, such as 4 distinct ids with only 3 entities found, is only logged;
        // processing continues.
        if (elementIds.size() != elementEntities.size())
            logger.error(" ---------------------- > modelsIds {} elements {}", elementIds.size(), elementEntities.size());
        
        Map<Long, Element> idToElementEntity = elementEntities.stream().collect(Collectors.toMap(Element::getId, e -> e));
        
        for (Entry<TripletModelRelation, ElementRelation> entry : tripletToRelation.entrySet())
        {
            ElementRelation relationEntity = entry.getValue();
            
            // Type and template id are copied straight from the input; unlike element templates,
            // the relation template id is not checked against the registry.
            relationEntity.setType(entry.getKey().getRelation().getType());
            relationEntity.setElementRelationTemplateId(entry.getKey().getRelation().getTemplateId());
            
            relationEntity.setParentElement(idToElementEntity.get(entry.getKey().getParent().getId()));
            relationEntity.setChildElement(idToElementEntity.get(entry.getKey().getChild().getId()));
            relationEntity.setTemplate(false);

            // As for elements, null-valued properties are skipped.
            entry.getKey().getRelation().getProperties().toHashRaw().entrySet().stream()
                .filter(p -> Objects.nonNull(p.getValue()))
                .map(p -> new ElementRelationProperty(p.getKey(), p.getValue()))
                .forEach(pe -> relationEntity.addElementRelationProperty(pe));

            // Replaces the placeholder relation in the map with the entity returned by save, which
            // the second loop hands to the mapper.
            entry.setValue(studioElementRelationDao.save(relationEntity));
        }
        
        
        Map<ElementRelationInput, ElementRelationNoContext> inputToElementRealtionNoContext = new HashMap<>();
        Map<ElementNoContext, Set<Model>> parentChildrenAssociation = new HashMap<>();
        for (Entry<TripletModelRelation, ElementRelation> entry : tripletToRelation.entrySet())
        {
            ElementNoContext parent = entry.getKey().getParent();
            ElementNoContext child = entry.getKey().getChild();
            ElementRelationInput relationInput = entry.getKey().getRelation();
            ElementRelation relation = entry.getValue();

            // Notifications on the parent are switched off while its relations are mapped, so
            // nothing raised during mapping is delivered one relation at a time. The loop below
            // switches them back on and sends one ADD_CHILD event per parent carrying all its new
            // relations. For example, three triplets sharing one parent give that parent a single
            // event with a set of three relations.
            parent.getEventPropagator().setNotificationEnable(false);
            ElementRelationNoContext relationNoContext = elementMapper.createBusinessElementRelationFromElementRelationEntity(relation, parent, child);
            parentChildrenAssociation.computeIfAbsent(parent, k -> new HashSet<>()).add(relationNoContext);
            
            // The relation input receives the id of the business relation, which the mapper built
            // from the saved entity.
            relationInput.setId(relationNoContext.getId());
            inputToElementRealtionNoContext.put(relationInput, relationNoContext);
        }
        for (Entry<ElementNoContext, Set<Model>> entry : parentChildrenAssociation.entrySet())
        {
            entry.getKey().getEventPropagator().setNotificationEnable(true);
            entry.getKey().getEventPropagator().notifyListeners(new Event(EventType.ADD_CHILD, entry.getValue()));
        }
            
        return inputToElementRealtionNoContext;
    }

    /**
     * Loads the elements with the given ids in one transaction and maps each to a business element
     * keyed by id. Ids with no stored element are simply absent from the result. A
     * RepositoryException while mapping flags the entity as desynchronized and puts a
     * desynchronized element in its place, so the id stays in the result unless that fallback is
     * null. A later successful load clears the flag.
     */
    @Override
    @Transactional("centreonStudioTransactionManager")
    public Map<Long, ElementNoContext> getModelByIds(Collection<Long> ids)
    {
        Map<Long, ElementNoContext> hashParents = new HashMap<>();
        ElementNoContext elementNoContext;
        
        for (Element element : studioElementDao.findAllById(ids))
        {
            try
            {
                elementNoContext = elementMapper.createBusinessElementFromEntity(element);
                enableElement(element);
            } catch (RepositoryException e)
            {
                logger.debug("[Element] Unable to load element id=" + element.getId(), e);
                disableElement(element);
                elementNoContext = elementMapper.createDesynchronizedElement(element);
            }
            
            if (elementNoContext != null)
                hashParents.put(elementNoContext.getId(), elementNoContext);
        }
        
        return hashParents;
    }

    /**
     * Same flow as getModelByIds, but the successful case uses the mapper's export variant; the
     * desynchronized fallback and the flag updates are identical.
     */
    @Override
    @Transactional("centreonStudioTransactionManager")
    public Map<Long, ElementNoContext> getModelByIdsForExport(Collection<Long> ids)
    {
        Map<Long, ElementNoContext> hashParents = new HashMap<>();
        ElementNoContext elementNoContext;
        
        for (Element element : studioElementDao.findAllById(ids))
        {
            try
            {
                elementNoContext = elementMapper.createBusinessElementFromEntityForExport(element);
                enableElement(element);
            } catch (RepositoryException e)
            {
                logger.debug("[Element] Unable to load element id=" + element.getId(), e);
                disableElement(element);
                elementNoContext = elementMapper.createDesynchronizedElement(element);
            }
            
            if (elementNoContext != null)
                hashParents.put(elementNoContext.getId(), elementNoContext);
        }
        
        return hashParents;
    }

    
    /**
     * Returns the business elements of one type. It reads every element of that type, or uses the
     * DAO's not-flat query when flatHierarchie is false. Elements whose mapping fails are flagged
     * as desynchronized, and the desynchronized element built for them is not added, so the result
     * holds only elements that mapped successfully.
     */
    @Override
    public Collection<ElementNoContext> getModelsByType(Integer type, boolean flatHierarchie)
    {
        Collection<ElementNoContext> elementsNoContext = new ArrayList<>();

        List<Element> entities;
        if (flatHierarchie)
            entities = studioElementDao.getAllByType(type);
        else
            entities = studioElementDao.getAllByTypeAndNotFlat(type);

        for (Element entity : entities)
        {
            try
            {
                ElementNoContext businessElement = elementMapper.createBusinessElementFromEntity(entity);
                enableElement(entity);
                elementsNoContext.add(businessElement);
            } catch (RepositoryException e)
            {
                logger.debug("[Element] Unable to load element type=" + entity.getType(), e);
                disableElement(entity);
                elementMapper.createDesynchronizedElement(entity);
            }
        }

        return elementsNoContext;
    }

    /**
     * Reduces each relation whose child is among the given ids to a RelationObject of relation id,
     * parent id and child id, the form that getRelations takes keyed by relation id.
     */
    @Override
    public Collection<RelationObject> getRelationPerChildrenIds(Collection<Long> childrenIds)
    {
        return studioElementRelationDao.getAllByChildElementIdIn(childrenIds)
                .stream()
                .map(r -> new RelationObject(r.getId(), r.getParentElement().getId(), r.getChildElement().getId()))
                .collect(Collectors.toList())
                ;
    }
    /**
     * Same projection as getRelationPerChildrenIds, selecting relations by parent id instead.
     */
    @Override
    public Collection<RelationObject> getRelationPerParentIds(Collection<Long> parentIds)
    {
        return studioElementRelationDao.getAllByParentElementIdIn(parentIds)
                .stream()
                .map(r -> new RelationObject(r.getId(), r.getParentElement().getId(), r.getChildElement().getId()))
                .collect(Collectors.toList())
                ;
    }
    /**
     * Builds business relations for the relation ids in the map's keys. Each stored relation is
     * joined to its parent and child from the two supplied maps, using the ids in its
     * RelationObject. A relation whose parent or child is missing from those maps is logged and
     * skipped rather than failing the whole batch, and ids with no stored relation produce
     * nothing.
     */
    @Override
    public Collection<ElementRelationNoContext> getRelations(Map<Long, RelationObject> relations, Map<Long, ElementNoContext> hashParents, Map<Long, ElementNoContext> hashChildren) throws RepositoryException
    {
        Collection<ElementRelationNoContext> relationNoContext = new LinkedList<>();
        for (ElementRelation relation : studioElementRelationDao.findAllById(relations.keySet()))
        {
            RelationObject r = relations.get(relation.getId());

            ElementNoContext parent = hashParents.get(r.getParentId());
            ElementNoContext child = hashChildren.get(r.getChildId());

            if (parent == null)
            {
                logger.error("[DAL] relation require parent not null (id=" + r.getParentId() + ")");
                continue;
            }
            if (child == null)
            {
                logger.error("[DAL] relation require child not null (id=" + r.getChildId() + ")");
                continue;
            }
            relationNoContext.add(elementMapper.createBusinessElementRelationFromElementRelationEntity(relation, parent, child));
        }
        return relationNoContext;
    }

    /**
     * Loads, then deletes in one batch; ids with no stored element are ignored because findAllById
     * returns only existing entities.
     */
    @Override
    public void removeModelByIds(Collection<Long> ids) throws DaoException
    {
        studioElementDao.deleteInBatch(studioElementDao.findAllById(ids));
    }

    /**
     * Same as removeModelByIds, with the ids taken from the inputs.
     */
    @Override
    public void removeModels(Collection<ElementInput> input) throws DaoException
    {
        studioElementDao.deleteInBatch(studioElementDao.findAllById(ModelUtil.extractIds(input)));
    }

    /**
     * Relation counterpart of removeModelByIds; unknown ids are ignored.
     */
    @Override
    public void removeRelationByIds(Collection<Long> ids) throws DaoException
    {
        studioElementRelationDao.deleteInBatch(studioElementRelationDao.findAllById(ids));
    }

    /**
     * Applies each input to its stored element and saves the entity in a first pass. A second pass
     * then refreshes the matching business element from the entity's properties and fires
     * UPDATE_SELF where something changed. Each input's id must name one of the elements loaded by
     * the ids of the map's values.
     */
    @Override
    public void updateModels(Map<ElementInput, ElementNoContext> update) throws RepositoryException, DaoException
    {
        Map<Long, Element> idToElementEntity = studioElementDao.findAllById(ModelUtil.extractIds(update.values()))
                .stream()
                .collect(Collectors.toMap(Element::getId, e -> e))
                ;
        
        Map<Element, ElementNoContextAndTemplate> elementEntityToContainer = new HashMap<>();
        
        for (Entry<ElementInput, ElementNoContext> entry : update.entrySet())
        {
            Element elementEntity = idToElementEntity.get(entry.getKey().getId());
            
            ElementNoContextAndTemplate container = new ElementNoContextAndTemplate();  
            container.element = entry.getValue();
            
            // An element that already holds a resource id cannot be moved to a different one. This
            // throws before the current entry is saved, but entries earlier in the loop have
            // already been saved.
            if (elementEntity.getResourceId() != null && elementEntity.getResourceId() != entry.getKey().getResourceId())
                throw new DaoException("Unsupported transtypage (adding resources to an element on an update)");
            
            // The template is looked up only when the stored template id is null or differs from
            // the input's; a non-positive input template id yields no template and stores -1.
            if (elementEntity.getElementTemplateId() == null || entry.getKey().getTemplateId() != elementEntity.getElementTemplateId())
            {
                container.template = getTemplateAssociated(entry.getKey().getTemplateId());
                
                if (container.template != null)
                    elementEntity.setElementTemplateId(container.template.getId());
                else
                    elementEntity.setElementTemplateId(-1L);
            }
            
            elementEntity.setType(entry.getKey().getType());
            
            elementEntityToContainer.put(elementEntity, container);
            
            
            // Existing property rows are indexed by their composite id, element id plus name,
            // before the collection is cleared. Rows whose name is still present are then reused
            // and updated rather than replaced, and names absent from the input drop out of the
            // collection.
            Map<ElementPropertyId, ElementProperty> idToPropertyEntity = elementEntity.getElementProperties()
                    .stream()
                    .collect(Collectors.toMap(ElementProperty::getId, p -> p))
                    ;
            elementEntity.getElementProperties().clear();
            
            ElementNoContext elementNoContext = entry.getValue();
            // When the business element's template id is positive and the template is found, that
            // template records this element by id and type, as in addModels.
            if (elementNoContext.getTemplateId() > 0)
            {
                ElementNoContext template = repositoryRegister.getElementRepository().getById(elementNoContext.getTemplateId());
                if (template != null)
                    template.getElements().put(elementNoContext.getId(), elementNoContext.getType());
            }

            // Null values are filtered out, so a property set to null is removed. Example: stored
            // {a=1, b=2} and input {a=3, b=null} leave one row, a=3, reusing the stored row for a.
            Map<String, ElementProperty> nameToPropertyEntity = entry.getKey().getProperties().toHashRaw().entrySet().stream()
                .filter(kv -> Objects.nonNull(kv.getValue()))
                .collect(Collectors.toMap(Entry::getKey, kv ->
                    {
                        ElementPropertyId elementPropertyId = new ElementPropertyId(elementEntity.getId(), kv.getKey());

                        ElementProperty elementProperty = idToPropertyEntity.getOrDefault(elementPropertyId,
                                new ElementProperty(elementPropertyId, elementEntity, kv.getValue()));
                        elementProperty.setValue(kv.getValue());
                        return elementProperty;
                    }));
            


            // A resolved resource adds a resourceId row holding the resource's id; an existing row
            // of that name is reused as is. Unlike addModels, a resource lookup failure here
            // propagates out of the method.
            IResource resource = getResourceAssociated(Resource.fromId(entry.getKey().getResourceType()), entry.getKey().getResourceId());
            if (resource != null)
            {
                ElementPropertyId propertyEntityId = new ElementPropertyId(elementEntity.getId(), RESOURCE_ID);

                ElementProperty propertyEntity = idToPropertyEntity.getOrDefault(propertyEntityId,
                        new ElementProperty(propertyEntityId, elementEntity, String.valueOf(resource.getId())));

                nameToPropertyEntity.put(RESOURCE_ID, propertyEntity);
            }
            
            elementEntity.getElementProperties().addAll(nameToPropertyEntity.values());

            // The entity returned by save replaces the loaded one in the id map.
            idToElementEntity.replace(entry.getKey().getId(), studioElementDao.save(elementEntity));
        }
        
        // Second pass, run only after every entity has been saved, so no event fires before all
        // entries are written.
        for (Entry<Element, ElementNoContextAndTemplate> entry : elementEntityToContainer.entrySet())
        {
            boolean change = false;
            
            ElementNoContext elementNoContext = entry.getValue().element;
            ElementNoContext templateNoContext = entry.getValue().template;
            Element elementEntity = entry.getKey();
            
            // Without a resolved template the entity's stored template id is used, -1 when none,
            // so the change flag is set whenever the business element's template id differs from
            // it. Example: business template id 5 compared against -1 sets it.
            long templateId = templateNoContext == null ? elementEntity.getElementTemplateId() : templateNoContext.getId();
            change |= elementNoContext.getTemplateId() != templateId;
            if (templateNoContext != null || templateId == -1)
                elementNoContext.setTemplate(templateNoContext); 
            
            // Rebuilds a name-to-value map from the entity's property rows, including the
            // resourceId row when present.
            Map<String, String> properties = new HashMap<>();
            for (ElementProperty property : elementEntity.getElementProperties())
                properties.put(property.getId().getName(), property.getValue());
            
            
            // updateProperties reports whether anything changed; the event is fired if it did or
            // if the template id changed.
            if (elementNoContext.updateProperties(properties, null) || change)
                elementNoContext.getEventPropagator().notifyListeners(new Event(EventType.UPDATE_SELF, elementNoContext));
        }
            
    }

    /**
     * Same two-pass shape as updateModels, for relations. Property rows are reused by composite
     * id, the entity is saved, then each business relation is refreshed and sent UPDATE_SELF if
     * its properties changed. Unlike elements, relation type and template id are copied without
     * lookup; as for elements, null-valued properties are skipped.
     */
    @Override
    public void updateRelations(Map<ElementRelationInput, ElementRelationNoContext> update) throws DaoException
    {
        Map<Long, ElementRelation> idToRelationEntity = studioElementRelationDao.findAllById(ModelUtil.extractIds(update.values()))
            .stream()
            .collect(Collectors.toMap(ElementRelation::getId, r -> r));
        
        for (Entry<ElementRelationInput, ElementRelationNoContext> entry : update.entrySet())
        {
            ElementRelation relationEntity = idToRelationEntity.get(entry.getKey().getId());
            relationEntity.setType(entry.getKey().getType());
            relationEntity.setElementRelationTemplateId(entry.getKey().getTemplateId());
            
            Map<ElementRelationPropertyId, ElementRelationProperty> idToPropertyEntity = relationEntity.getElementRelationProperties()
                .stream()
                .collect(Collectors.toMap(ElementRelationProperty::getId, p -> p))
                ;
            
            relationEntity.getElementRelationProperties().clear();
            
            for (Entry<String, String> property : entry.getKey().getProperties().toHashRaw().entrySet())
            {
                if (property.getValue() == null)
                    continue;
                ElementRelationPropertyId propertyEntityId = new ElementRelationPropertyId(relationEntity.getId(), property.getKey());

                ElementRelationProperty propertyEntity = idToPropertyEntity
                        .getOrDefault(propertyEntityId, new ElementRelationProperty(propertyEntityId, relationEntity, property.getValue()));
                propertyEntity.setValue(property.getValue());
                relationEntity.getElementRelationProperties().add(propertyEntity);
            }
            
            idToRelationEntity.replace(entry.getKey().getId(), studioElementRelationDao.save(relationEntity));
        }
        
        for (ElementRelationNoContext relationNoContext : update.values())
        {
            // Looks up, by the business relation's id, the entity that save returned in the first
            // pass.
            ElementRelation relationEntity = idToRelationEntity.get(relationNoContext.getId());

            Map<String, String> propertyNameToValue = relationEntity.getElementRelationProperties().stream().collect(Collectors.toMap(p -> p.getId().getName(), ElementRelationProperty::getValue));
            
            if(relationNoContext.updateProperties(propertyNameToValue, null))
                relationNoContext.getEventPropagator().notifyListeners(new Event(EventType.UPDATE_SELF, relationNoContext));
        }
    }

    /**
     * disable an element, it will be logically deleted
     * @param element the element
     */
    private void disableElement(Element element)
    {
        // The timestamp is set only on the first failure and kept on later ones, so it records
        // when the element first became desynchronized; nothing is written when it is already set.
        if (element.getDesynchroDate() == null)
        {
            element.setDesynchroDate(LocalDateTime.now());
            studioElementDao.save(element);
            logger.debug("[Element] Element " + element.getId() + " is flagged ready for deletion");
        }
    }

    /**
     * re-enable an element previously flagged for deletion
     * @param element the element
     */
    private void enableElement(Element element)
    {
        // Writes only when a flag is present, so loading an already enabled element causes no
        // save.
        if (element.getDesynchroDate() != null)
        {
            element.setDesynchroDate(null);
            studioElementDao.save(element);
            logger.debug("[Element] Element " + element.getId() + " is re-enabled");
        }
    }

    /**
     * Returns null, meaning no resource, when the type is null or the id is 0 or negative.
     * Otherwise the type must have a registered repository and the id must exist in it, or a
     * RepositoryException is thrown.
     */
    private IResource getResourceAssociated(Resource type, long id) throws RepositoryException
    {
        if (type != null && id > 0)
        {
            IModelRepository<IResource> resourceRepo = repositoryRegister.getRepository(type);
            if (resourceRepo == null)
                throw new RepositoryException("resource type not found : type=" + type + " /resourceId=" + id);
            IResource resource = resourceRepo.getById(id);
            if (resource == null)
                throw new RepositoryException("resource not found : type=" + type + " /resourceId=" + id);
            return resource;
        }
        return null;
    }
    /**
     * A template id of 0 or less, including the -1 marker, means no template and returns null; a
     * positive id that the element repository does not know throws.
     */
    private ElementNoContext getTemplateAssociated(long templateId) throws RepositoryException
    {
        if (templateId > 0)
        {
            ElementNoContext template = repositoryRegister.getElementRepository().getById(templateId);
            if (template == null)
                throw new RepositoryException("template not found : templateId=" + templateId);
            return template;
        }
        return null;
    }
}
