/*
 * Builds the full set of ACL groups with their permission rules. getMap loads the active groups
 * from storage and adds a synthetic admin group under id 0. It then runs loadAclAction, which
 * turns each enabled action rule into action names and RETRIEVE rules for known built-in commands.
 * loadMapAclRules follows, adding the stored map rules plus fixed CRUD and self-access rules to
 * every group. The admin group is shared state through both passes: it collects every action name
 * and every stored rule seen on any group, and it finally gets an ALL rule on type -1, so both
 * passes need it present under key 0.
 */
package com.dorvevia.studio.map.server.dal.centreon.resource.impl;

import com.dorvevia.studio.map.server.AComponent;
import com.dorvevia.studio.map.server.dal.centreon.resource.AclGroupDal;
import com.dorvevia.studio.map.server.dal.mapper.CentreonResourceMapper;
import com.dorvevia.studio.map.server.dao.centreon.entity.AclAction;
import com.dorvevia.studio.map.server.dao.centreon.entity.AclActionsRule;
import com.dorvevia.studio.map.server.dao.centreon.entity.CentreonDbConstantTypes;
import com.dorvevia.studio.map.server.dao.centreon.repository.CentreonAclGroupDao;
import com.dorvevia.studio.map.server.dao.studio.entity.AclRule;
import com.dorvevia.studio.map.server.dao.studio.repository.StudioAclRuleDao;
import com.dorvevia.studio.map.server.model.ACLAction;
import com.dorvevia.studio.map.server.model.Element;
import com.dorvevia.studio.map.server.model.Media;
import com.dorvevia.studio.map.server.model.MonitoringTypes;
import com.dorvevia.studio.map.server.model.Resource;
import com.dorvevia.studio.map.server.model.centreon.AclGroup;
import com.dorvevia.studio.map.server.model.impl.ModelBusiness;
import com.dorvevia.studio.map.server.model.map.aclRuleBusiness.AclRuleBusiness;
import com.dorvevia.studio.map.server.model.map.command.BuiltinCommandDescriptor;
import com.dorvevia.studio.map.server.model.map.command.CommandDescriptor;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.springframework.beans.factory.annotation.Autowired;

public class AclGroupDalImpl extends AComponent implements AclGroupDal {
    //region static attribute and methods
    private static final String ADMIN = "admin";

    /**
     * Appends one rule for each CRUD action on the given object type, each with rule id -1L and
     * object id -1L, so every call adds four rules.
     */
    private static void addCrudActionForAllElementsByAclGroupAndType(Collection<AclRuleBusiness> rules,
                                                      long groupId, int type) {
        rules.add(new AclRuleBusiness(-1L, groupId, ACLAction.CREATE, type, -1L));
        rules.add(new AclRuleBusiness(-1L, groupId, ACLAction.RETRIEVE, type, -1L));
        rules.add(new AclRuleBusiness(-1L, groupId, ACLAction.UPDATE, type, -1L));
        rules.add(new AclRuleBusiness(-1L, groupId, ACLAction.DELETE, type, -1L));
    }

    /**
     * Adds the extra rules that a granted command brings with it. Command ids listed in the switch
     * get a target object type, and 6001, 6007 and 6008 also get extra RETRIEVE rules. Any other
     * id leaves the target at -1 and adds nothing. For example, command 6003 ends up with a single
     * ALL rule on type 6018, while 6001 gets four RETRIEVE rules plus an ALL rule on type 6016.
     */
    private static void addComplementaryRule(AclGroup aclGroup, CommandDescriptor commandDescriptor) {
        // Add complementary rules depending on the command
        int commandId = (int) commandDescriptor.getId();
        int targetObjectType = -1;
        switch (commandId) {
            case MonitoringTypes.COMMAND_HOST_ADD_DOWNTIME:
                targetObjectType = MonitoringTypes.COMMAND_SERVICE_ADD_DOWNTIME;
                AclRuleBusiness removeHostDt = new AclRuleBusiness(-1L, aclGroup.getId(),
                        ACLAction.RETRIEVE, MonitoringTypes.COMMAND_HOST_REMOVE_DOWNTIME, -1L);
                AclRuleBusiness removeServiceDt = new AclRuleBusiness(-1L, aclGroup.getId(),
                        ACLAction.RETRIEVE, MonitoringTypes.COMMAND_SERVICE_REMOVE_DOWNTIME, -1L);
                AclRuleBusiness removeCurrentHostDt = new AclRuleBusiness(-1L, aclGroup.getId(),
                        ACLAction.RETRIEVE, MonitoringTypes.COMMAND_HOST_REMOVE_CURRENT_DOWNTIME, -1L);
                AclRuleBusiness removeCurrentServiceDt = new AclRuleBusiness(-1L, aclGroup.getId(),
                        ACLAction.RETRIEVE, MonitoringTypes.COMMAND_SERVICE_REMOVE_CURRENT_DOWNTIME, -1L);
                aclGroup.addAclRule(removeServiceDt);
                aclGroup.addAclRule(removeHostDt);
                aclGroup.addAclRule(removeCurrentHostDt);
                aclGroup.addAclRule(removeCurrentServiceDt);
                break;
            case MonitoringTypes.COMMAND_HOST_ADD_ACKNOWLEDGEMENT:
                targetObjectType = MonitoringTypes.COMMAND_SERVICE_ADD_ACKNOLEDGEMENT;
                break;
            case MonitoringTypes.COMMAND_HOST_REMOVE_ACKNOWLEDGEMENT:
                targetObjectType = MonitoringTypes.COMMAND_SERVICE_REMOVE_ACKNOLEDGEMENT;
                break;
            case MonitoringTypes.COMMAND_HOST_SCHEDULE_CHECK:
                targetObjectType = MonitoringTypes.COMMAND_SERVICE_SCHEDULE_CHECK;
                break;
            case MonitoringTypes.COMMAND_HOST_FORCE_CHECK:
                targetObjectType = MonitoringTypes.COMMAND_SERVICE_FORCE_CHECK;
                break;
            case MonitoringTypes.COMMAND_HOST_ENABLE_CHECK:
                targetObjectType = MonitoringTypes.COMMAND_SERVICE_ENABLE_CHECK;
                AclRuleBusiness serviceEnableCheck = new AclRuleBusiness(-1L, aclGroup.getId(),
                        ACLAction.RETRIEVE, MonitoringTypes.COMMAND_SERVICE_ENABLE_CHECK, -1L);
                AclRuleBusiness hostDisableCheck = new AclRuleBusiness(-1L, aclGroup.getId(),
                        ACLAction.RETRIEVE, MonitoringTypes.COMMAND_HOST_DISABLE_CHECK, -1L);
                AclRuleBusiness serviceDisableCheck = new AclRuleBusiness(-1L, aclGroup.getId(),
                        ACLAction.RETRIEVE, MonitoringTypes.COMMAND_SERVICE_DISABLE_CHECK, -1L);
                aclGroup.addAclRule(serviceEnableCheck);
                aclGroup.addAclRule(serviceDisableCheck);
                aclGroup.addAclRule(hostDisableCheck);
                break;
            case MonitoringTypes.COMMAND_HOST_ENABLE_NOTIFICATION:
                targetObjectType = MonitoringTypes.COMMAND_SERVICE_ENABLE_NOTIFICATION;
                AclRuleBusiness serviceEnableNotification = new AclRuleBusiness(-1L, aclGroup.getId(),
                        ACLAction.RETRIEVE, MonitoringTypes.COMMAND_SERVICE_ENABLE_NOTIFICATION, -1L);
                AclRuleBusiness hostDisableNotification = new AclRuleBusiness(-1L, aclGroup.getId(),
                        ACLAction.RETRIEVE, MonitoringTypes.COMMAND_HOST_DISABLE_NOTIFICATION, -1L);
                AclRuleBusiness serviceDisableNotification = new AclRuleBusiness(-1L, aclGroup.getId(),
                        ACLAction.RETRIEVE, MonitoringTypes.COMMAND_SERVICE_DISABLE_NOTIFICATION, -1L);
                aclGroup.addAclRule(serviceEnableNotification);
                aclGroup.addAclRule(serviceDisableNotification);
                aclGroup.addAclRule(hostDisableNotification);
                break;
            default:
                break;
        }
        AclRuleBusiness newAclRule = new AclRuleBusiness(-1L, aclGroup.getId(), ACLAction.ALL, targetObjectType, -1L);
        if (newAclRule.getTargetObjectType() != -1) {
            // Only commands with a known target object type get the extra rule
            aclGroup.addAclRule(newAclRule);
        }
    }

    /**
     * Converts stored rules to business rules in iteration order. The stored action id is mapped
     * through ACLAction.fromId, and group, object type and object id are kept; the rule id is
     * always -1L.
     */
    private static Collection<AclRuleBusiness> entitiesToBusinesses( Collection<AclRule> entities ) {
        Collection<AclRuleBusiness> bizs = new ArrayList<>( entities.size() );
        for ( AclRule aclRuleEntity : entities ) {
            ACLAction aclType = ACLAction.fromId( aclRuleEntity.getActionId() );
            bizs.add( new AclRuleBusiness(-1L,
                    aclRuleEntity.getAclgroupId(), aclType,
                    aclRuleEntity.getObjectType(), aclRuleEntity.getObjectId() ) );
        }
        return bizs;
    }
    //endregion

    @Autowired
    private StudioAclRuleDao mapAclRuleDao;

    @Autowired
    private CentreonAclGroupDao centreonAclGroupDao;

    @Autowired
    private CentreonResourceMapper centreonResourceMapper;

    public AclGroupDalImpl() {}

    @Override
    public Map<Long, AclGroup> getMap() {
        logger.trace("Loading DAL resources for {}", this.getClass().getSimpleName());
        long startTime = System.currentTimeMillis();
        List<com.dorvevia.studio.map.server.dao.centreon.entity.AclGroup> aclGroupEntities =
            centreonAclGroupDao.getAllByAclGroupActivate( CentreonDbConstantTypes.ActivateState.ACTIVE.toString() );
        // Collectors.toMap throws IllegalStateException if two entities map to the same id, so the
        // group ids coming from storage must be unique.
        Map<Long, AclGroup> idToAclGroup = aclGroupEntities.stream()
                .map( centreonResourceMapper::createAclGroupFromEntity )
                .collect( Collectors.toMap(ModelBusiness::getId, ag -> ag) );

        // The admin group is put in after the stored groups, so it replaces any stored group that
        // also has id 0. It has to be in the map before the two loaders run, because both fetch it
        // with get(0L).
        AclGroup agAdmin = new AclGroup(0L);
        agAdmin.getProperties().put("name", ADMIN);
        agAdmin.getProperties().put("activate", Boolean.TRUE.toString());
        agAdmin.getProperties().put("description", ADMIN);
        idToAclGroup.put( agAdmin.getId(), agAdmin );
        loadAclAction( idToAclGroup, aclGroupEntities );
        loadMapAclRules( idToAclGroup );
        logger.trace("Loaded {} DAL resources for {} in {} ms", idToAclGroup.size(), this.getClass().getSimpleName(),
                     System.currentTimeMillis() - startTime);
        return idToAclGroup;
    }

    /**
     * A no-op: ACL groups are not given ACL groups of their own, and the map is accepted without
     * any lookup.
     */
    @Override
    public void updateAcl(final Map<Long, AclGroup> hashResources) {}

    /**
     * Action rules of inactive actions are skipped. Every other rule name goes into both its own
     * group and the admin group, so admin ends up with the union of all active action names. If
     * the name matches a built-in command, the group also gets a RETRIEVE rule whose object type
     * is the command id, plus the command's complementary rules.
     */
    private void loadAclAction(Map<Long, AclGroup> hashAclGroups,
                               List<com.dorvevia.studio.map.server.dao.centreon.entity.AclGroup> aclGroupEntities) {
        AclGroup aclGroupAdmin = hashAclGroups.get(0L);
        for (com.dorvevia.studio.map.server.dao.centreon.entity.AclGroup aclGroupEntity : aclGroupEntities) {
            AclGroup aclGroup = hashAclGroups.get( aclGroupEntity.getAclGroupId().longValue() );
            try {
                for (AclAction action : aclGroupEntity.getAclActions()) {
                    if (CentreonDbConstantTypes.ActivateState.INACTIVE.toString().equals(action.getAclActionActivate()))  {
                        continue;
                    }
                    for (AclActionsRule rule : action.getAclActionsRuleses()) {
                        aclGroup.getCentreonAclActions().add(rule.getAclActionName());
                        aclGroupAdmin.getCentreonAclActions().add(rule.getAclActionName());
                        CommandDescriptor commandDescriptor = BuiltinCommandDescriptor.getCommand(rule.getAclActionName());
                        if (commandDescriptor != null) {
                            aclGroup.addAclRule(new AclRuleBusiness(-1L, aclGroup.getId(),
                                    ACLAction.RETRIEVE, (int) commandDescriptor.getId(), -1L));
                            addComplementaryRule(aclGroup, commandDescriptor);
                        }
                    }
                }
            } catch (Exception e) {
                // A failure while reading one group's actions is logged and the loop moves on to
                // the next group; rules already added to that group before the failure stay in
                // place.
                logger.error("Error loading Acl group {} relations", aclGroupEntity.getAclGroupId(), e);
            }
        }
    }

    private void loadMapAclRules(Map<Long, AclGroup> hashAclGroups) {
        Collection<AclRule> aclRulesDao = mapAclRuleDao.findAll();
        Collection <AclRule> collectionAclRule = new ArrayList<>( aclRulesDao.size() );
        for (AclRule aclRule : aclRulesDao) {
            collectionAclRule.add(aclRule);
        }

        AclGroup aclGroupAdmin = hashAclGroups.get( 0L );
        Collection<AclRuleBusiness> collectionAclBusiness = entitiesToBusinesses( collectionAclRule );
        for (AclRuleBusiness aclRule : collectionAclBusiness) {
            // Stored rules whose group was not loaded, such as one for a group that is not active,
            // are dropped; each kept rule is also given to the admin group.
            AclGroup aclGroup = hashAclGroups.get(aclRule.getAclGroupId());
            if (aclGroup != null) {
                aclGroup.addAclRule(aclRule);
                aclGroupAdmin.addAclRule(aclRule);
            }
        }

        // Every group, admin included, gets create, retrieve, update and delete rules on the USER,
        // FOLDER and LINK_TEMPLATE types, plus an ALL rule on its own ACL group. For example,
        // group 7 gets twelve CRUD rules and an ALL rule on Resource.ACL_GROUP with object id 7.
        for (AclGroup aclGroup : hashAclGroups.values()) {
            Collection<AclRuleBusiness> rules = aclGroup.getAclRules();
            addCrudActionForAllElementsByAclGroupAndType(rules, aclGroup.getId(), Resource.USER.id);
            addCrudActionForAllElementsByAclGroupAndType(rules, aclGroup.getId(), Media.FOLDER.id);
            addCrudActionForAllElementsByAclGroupAndType(rules, aclGroup.getId(), Element.LINK_TEMPLATE.id);
            rules.add(new AclRuleBusiness(-1L, aclGroup.getId(), ACLAction.ALL, Resource.ACL_GROUP.id, aclGroup.getId()));
        }

        // Added last and only to the admin group: an ALL rule with object type -1 and object id
        // -1L.
        aclGroupAdmin.getAclRules().add(new AclRuleBusiness(-1L, aclGroupAdmin.getId(), ACLAction.ALL, -1, -1L));
    }

}
