package com.dorvevia.studio.client.acl;

import com.dorvevia.studio.client.commons.Configuration;
import com.dorvevia.studio.client.cxf.AWebService;
import com.dorvevia.studio.client.events.BrokerEventManager;
import com.dorvevia.studio.client.events.exception.ExceptionEvent;
import com.dorvevia.studio.client.events.log.LogEvent;
import com.dorvevia.studio.client.model.IWebService;
import com.dorvevia.studio.client.model.node.INode;
import com.dorvevia.studio.client.model.node.INodeUtils;
import com.dorvevia.studio.client.model.node.NodeFactories;
import com.dorvevia.studio.client.model.object.AObject;
import com.dorvevia.studio.client.model.object.TypeDescriptor;
import com.dorvevia.studio.client.model.properties.PropertyDescriptor;
import com.dorvevia.studio.client.model.properties.PropertyValue;
import com.dorvevia.studio.client.model.relation.INodeRelation;
import com.dorvevia.studio.client.model.relation.NodeRelationFactories;
import com.dorvevia.studio.client.utils.StepTimeTracker;
import com.dorvevia.studio.map.acl.AclGroupDto;
import com.dorvevia.studio.map.acl.AclRuleDto;
import com.dorvevia.studio.map.aclservice.AclPortType;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.eclipse.e4.core.di.annotations.Creatable;

@Creatable
@Singleton
public class ACLWebService extends AWebService<AclPortType> implements IWebService {

    /** Map ActionType to PropertyDescriptor */
    protected static final Map<Integer, PropertyDescriptor<Boolean>> ID_TO_PD = new HashMap<>();
    /** Map PropertyDescriptor to ActionType */
    protected static final Map<PropertyDescriptor<Boolean>, Integer> PD_TO_ID = new HashMap<>();

    static {
        ID_TO_PD.put(0, ACLPropertyDescriptors.CAN_CREATE);
        ID_TO_PD.put(1, ACLPropertyDescriptors.CAN_READ);
        ID_TO_PD.put(2, ACLPropertyDescriptors.CAN_UPDATE);
        ID_TO_PD.put(3, ACLPropertyDescriptors.CAN_DELETE);

        PD_TO_ID.put(ACLPropertyDescriptors.CAN_CREATE, 0);
        PD_TO_ID.put(ACLPropertyDescriptors.CAN_READ, 1);
        PD_TO_ID.put(ACLPropertyDescriptors.CAN_UPDATE, 2);
        PD_TO_ID.put(ACLPropertyDescriptors.CAN_DELETE, 3);
    }

    /**
     * Apply the right of the acl rule dto to the node representing the rule.
     * 
     * @param aclRule
     *            the acl rule node
     * @param dto
     *            the dto to apply right
     */
    private static void apply(final INode aclRule, final AclRuleDto dto) {
        if (aclRule == null) {
            return;
        }
        aclRule.addPropertyValue(ID_TO_PD.get(dto.getActionType()), Boolean.TRUE);
    }

    /**
     * Create a rule dto from the given params.
     * 
     * @param type
     *            the type of the rule
     * @param id
     *            the object id of the rule if any
     * @param action
     *            the action of the rule
     * @param aclGroupId
     *            the acl group id
     * @return the dto built.
     */
    private static final AclRuleDto createRuleDto(TypeDescriptor type, Long id, PropertyDescriptor<Boolean> action, Long aclGroupId) {
        AclRuleDto dto = new AclRuleDto();
        dto.setActionType(PD_TO_ID.get(action));
        dto.setAclGroupId(aclGroupId);
        dto.setTargetObjectId(id);
        dto.setTargetObjectType(type.getId());
        return dto;
    }

    /**
     * Analyse a rule node and adds dto to enable or disable every right of the acl.
     * 
     * @param rule
     *            the rule node
     * @param toAdd
     *            the collection of added dto to enable right
     * @param toDelete
     *            the collection of added dto to disable right
     */
    private static final void nodeToDtos(final INode rule, final List<AclRuleDto> toAdd, final List<AclRuleDto> toDelete) {
        // add CAN_READ if necessary
        AclRuleDto retrieve = createRuleDto(rule.getType(), rule.getId(), ACLPropertyDescriptors.CAN_READ, rule.getProperty(ACLPropertyDescriptors.ACL_GROUP_ID));
        if (Boolean.TRUE.equals(rule.getProperty(ACLPropertyDescriptors.CAN_READ))) {
            toAdd.add(retrieve);
        } else {
            toDelete.add(retrieve);
        }
        // add CAN_UPDATE if necessary
        AclRuleDto update = createRuleDto(rule.getType(), rule.getId(), ACLPropertyDescriptors.CAN_UPDATE, rule.getProperty(ACLPropertyDescriptors.ACL_GROUP_ID));
        if (Boolean.TRUE.equals(rule.getProperty(ACLPropertyDescriptors.CAN_UPDATE))) {
            toAdd.add(update);
        } else {
            toDelete.add(update);
        }
        // add CAN_DELETE if necessary
        AclRuleDto delete = createRuleDto(rule.getType(), rule.getId(), ACLPropertyDescriptors.CAN_DELETE, rule.getProperty(ACLPropertyDescriptors.ACL_GROUP_ID));
        if (Boolean.TRUE.equals(rule.getProperty(ACLPropertyDescriptors.CAN_DELETE))) {
            toAdd.add(delete);
        } else {
            toDelete.add(delete);
        }
        // add CAN_CREATE if necessary
        AclRuleDto create = createRuleDto(rule.getType(), rule.getId(), ACLPropertyDescriptors.CAN_CREATE, rule.getProperty(ACLPropertyDescriptors.ACL_GROUP_ID));
        if (Boolean.TRUE.equals(rule.getProperty(ACLPropertyDescriptors.CAN_CREATE))) {
            toAdd.add(create);
        } else {
            toDelete.add(create);
        }
    }

    /** The event manager to print log or async errors. */
    private final BrokerEventManager eventManager;
    /** The acl repository. */
    private final ACLRepository repository;

    @Inject
    public ACLWebService(ACLRepository repository, BrokerEventManager eventManager) {
        super("/centreon-studio/services/acl?wsdl", AclPortType.class, !Configuration.SKIP_GZIP);
        this.eventManager = eventManager;
        this.repository = repository;
    }

    @Override
    public Map<INode, Collection<INodeRelation>> create(Map<INode, Collection<INodeRelation>> nodeToRelations) {
        Collection<INode> nodes = new ArrayList<>();
        for (Collection<INodeRelation> relations : nodeToRelations.values()) {
            for (INodeRelation relation : relations) {
                nodes.add(relation.getTarget());
            }
        }
        update(nodes);

        for (Map.Entry<INode, Collection<INodeRelation>> entry : nodeToRelations.entrySet()) {
            entry.getKey().addRelations(entry.getValue());
        }
        return nodeToRelations;
    }

    /**
     * Gets actual ACL rules for the given types and acl groups.
     * 
     * @param aclGroups
     *            all the acl group for which to retrieve rules
     * @param types
     *            all the types for which to retrieve rules.
     * @return the rule relations of each acl group.
     */
    public Map<INode, Collection<INodeRelation>> getAclRules(Collection<INode> aclGroups, Collection<TypeDescriptor> types) {
        StepTimeTracker counter = new StepTimeTracker(new StringBuilder("ACLWebService.getAclRules() ").append(types.size()).append(" types for ").append(aclGroups.size())
                .append(" acl groups").toString());
        Map<INode, Collection<INodeRelation>> aclGroupToAclRules = new HashMap<>(aclGroups.size());
        for (INode aclGroup : aclGroups) {
            aclGroupToAclRules.put(aclGroup, getAclRules(aclGroup, types));
        }
        eventManager.async(LogEvent.trace(getClass(), counter.finish()));
        return aclGroupToAclRules;
    }

    /**
     * Gets actual ACL rules for the given types and acl group.
     * 
     * @param aclGroup
     *            the acl group for which to retrieve rules
     * @param types
     *            all the types for which to retrieve rules.
     * @return the rule relations of the acl group.
     */
    public Collection<INodeRelation> getAclRules(INode aclGroup, Collection<TypeDescriptor> types) {
        if (!isInit()) {
            return Collections.emptyList();
        }
        List<Integer> typeCollection = new ArrayList<>(types.size());
        for (TypeDescriptor type : types) {
            typeCollection.add(type.getId());
        }
        try {
            List<AclRuleDto> dtos = service.getAclRules(aclGroup.getId(), typeCollection, Collections.<Long> emptyList());
            Collection<INodeRelation> aclRules = new ArrayList<>(dtos.size());
            for (AclRuleDto dto : dtos) {
                TypeDescriptor dtoType = TypeDescriptor.getType(dto.getTargetObjectType());
                if (dtoType == null) {
                    eventManager.async(LogEvent.error(ACLWebService.class, "couldn't find type {}", dto.getTargetObjectType()));
                    continue;
                }
                // find existing acl rule or creates it
                INode aclRule = findACLRule(aclRules, aclGroup, dtoType, dto.getTargetObjectId());
                apply(aclRule, dto);
            }
            return aclRules;
        } catch (Exception e) {
            eventManager.async(new ExceptionEvent(e));
            return Collections.emptyList();
        }
    }

    @Override
    public List<INodeRelation> getElementsByIds(List<Long> ids) {
        throw new UnsupportedOperationException();
    }

    @Override
    public List<INodeRelation> getElementsByTypes(List<TypeDescriptor> types) {
        return getRelationsByIds(Collections.<Long> emptyList());
    }

    @Override
    public List<INodeRelation> getRelationsByIds(List<Long> ids) {
        if (!isInit()) {
            return Collections.emptyList();
        }
        ids = (ids == null) ? Collections.<Long> emptyList() : ids;
        List<INodeRelation> aclGroups = new ArrayList<>(ids.size());
        StepTimeTracker counter = new StepTimeTracker(new StringBuilder("ACLWebService.get() ").append(ids.size()).toString());
        try {
            for (AclGroupDto dto : service.getAclGroups(ids)) {
                TypeDescriptor type = (dto.getAclGroupId() == 0L) ? ACLTypes.ADMIN : ACLTypes.ACL_GROUP;
                INode aclGroup = NodeFactories.INSTANCE.create(type, dto.getAclGroupId(), Arrays.asList(new PropertyValue(AObject.LABEL, dto.getLabel())), repository);
                aclGroups.add(NodeRelationFactories.INSTANCE.create(repository, aclGroup));
            }
            return aclGroups;
        } catch (Exception e) {
            eventManager.async(new ExceptionEvent(e));
        } finally {
            eventManager.async(LogEvent.trace(getClass(), counter.finish()));
        }
        return Collections.emptyList();
    }

    @Override
    public boolean remove(Map<INode, Collection<INodeRelation>> nodeToRelations) {
        Collection<PropertyValue> properties = new ArrayList<PropertyValue>(4);
        properties.add(new PropertyValue(ACLPropertyDescriptors.CAN_READ, Boolean.FALSE));
        properties.add(new PropertyValue(ACLPropertyDescriptors.CAN_CREATE, Boolean.FALSE));
        properties.add(new PropertyValue(ACLPropertyDescriptors.CAN_UPDATE, Boolean.FALSE));
        properties.add(new PropertyValue(ACLPropertyDescriptors.CAN_DELETE, Boolean.FALSE));

        Collection<INode> nodes = new ArrayList<>();
        for (Collection<INodeRelation> relations : nodeToRelations.values()) {
            for (INodeRelation relation : relations) {
                relation.getTarget().addPropertyValues(properties);
                nodes.add(relation.getTarget());
            }
        }
        update(nodes);

        for (Map.Entry<INode, Collection<INodeRelation>> entry : nodeToRelations.entrySet()) {
            entry.getKey().removeRelations(entry.getValue());
        }
        return true;
    }

    @Override
    public void update(Collection<INode> objects) {
        if (!isInit()) {
            return;
        }
        List<AclRuleDto> toAdd = new ArrayList<>(objects.size());
        List<AclRuleDto> toDelete = new ArrayList<>(objects.size());
        for (INode node : objects) {
            nodeToDtos(node, toAdd, toDelete);
        }
        try {
            service.setAclRules(toAdd);
        } catch (Exception e) {
            eventManager.async(new ExceptionEvent(e));
        }
        try {
            service.removeAclRules(toDelete);
        } catch (Exception e) {
            eventManager.async(new ExceptionEvent(e));
        }
    }

    @Override
    public void updateRelation(Collection<INodeRelation> relations) {
    }

    @Override
    protected boolean isWebServiceInitialized() {
        try {
            service.getAclGroups(Arrays.asList(-1L));
            return true;
        } catch (Exception e) {
            // exception, we stay uninitialized
            return false;
        }
    }

    /**
     * Searches among the existing relations the relation representing a rule for the given type and id. If the relation is not found, create a new aclNode and return it directly.
     * 
     * @param cache
     *            relation cache.
     * @param aclGroup
     *            the acl group owning the rule
     * @param type
     *            the rule group type
     * @param id
     *            the object id if any
     * @return the rule node, or null if it couldn't be created.
     */
    private final INode findACLRule(final Collection<INodeRelation> cache, final INode aclGroup, final TypeDescriptor type, final Long id) {
        // search existing relation matching the type and id
        for (INodeRelation aclRule : cache) {
            if (aclRule.getTarget().getType().equals(type) && Objects.equals(aclRule.getTarget().getId(), id)) {
                return aclRule.getTarget();
            }
        }

        // relation not found.
        // search node under the acl group.
        INode found = INodeUtils.findNode(aclGroup, type, id);
        if (found != null) {
            return found;
        }

        // not found, create node, and create relation.
        Collection<PropertyValue> properties = new ArrayList<>(1);
        properties.add(new PropertyValue(ACLPropertyDescriptors.ACL_GROUP_ID, aclGroup.getId()));
        INode created = NodeFactories.INSTANCE.create(type, id, properties, aclGroup.getRepository());
        if (created != null) {
            cache.add(NodeRelationFactories.INSTANCE.create(created.getType(), created.getId(), aclGroup, created));
        } else {
            eventManager.async(LogEvent.error(ACLWebService.class, "couldn't create rule type {} id {}", type, id));
        }
        return created;
    }

}
