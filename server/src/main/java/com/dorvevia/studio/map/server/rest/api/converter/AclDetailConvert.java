/*
 * Looks up the ACL rules stored in the studio schema and turns them into three views: per-group
 * privileges on one map, the groups allowed to create maps, and the groups holding studio-wide
 * rules. Every query goes through the same rule repository. All methods run inside the studio
 * transaction manager declared on the class.
 */
package com.dorvevia.studio.map.server.rest.api.converter;

import com.dorvevia.studio.map.server.dao.centreon.repository.CentreonAclGroupDao;
import com.dorvevia.studio.map.server.dao.studio.entity.AclRule;
import com.dorvevia.studio.map.server.dao.studio.repository.StudioAclRuleDao;
import com.dorvevia.studio.map.server.model.ACLAction;
import com.dorvevia.studio.map.server.model.Element;
import com.dorvevia.studio.map.server.model.StudioType;
import com.dorvevia.studio.map.server.rest.api.dto.detail.MapPrivilege;

import java.util.List;
import java.util.Map;
import java.util.stream.Collector;
import java.util.stream.Collectors;

import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Transactional;

/**
 * Class which map the acl entity to DTO.
 */
@Component
@Transactional(value = "centreonStudioTransactionManager")
public class AclDetailConvert {

    /**
     * Repository that every method here reads its ACL rules from.
     */
    private final StudioAclRuleDao mapAclRuleDao;

    /**
     * Constructor
     *
     * @param centreonAclGroupDao   Jpa repository to manage de Centreon ACL Group
     * @param mapAclRuleDao         jpa repository to manage the map "centreon_studio.acl_rule"
     */
    public AclDetailConvert(CentreonAclGroupDao centreonAclGroupDao, StudioAclRuleDao mapAclRuleDao) {
        this.mapAclRuleDao = mapAclRuleDao;
    }

    /**
     * Retrieve for the given map id the map of acl group id & the more relevant map privilege for the acl group.
     *
     * @param mapId The map id .
     * @return The allowed user role map .
     */
    public Map<Long, MapPrivilege> retrieveAclDetails(long mapId) {
        // A map's rules are stored with the map id as object id and the GATE element id as object
        // type.
        List<AclRule> aclRules = mapAclRuleDao.findAllByObjectIdAndObjectType(mapId, Element.GATE.id);

        // Turns the strongest action a group holds into the privilege level reported for it.
        Map<ACLAction, MapPrivilege> actionToMapPrivilege = Map.of(
                ACLAction.RETRIEVE, MapPrivilege.VIEWER,
                ACLAction.UPDATE, MapPrivilege.EDITOR,
                ACLAction.DELETE, MapPrivilege.OWNER);
        // Rules with an ACL group id of zero or less are dropped. The remaining rules are grouped
        // by ACL group id, and each group is folded into one privilege. The fold starts from
        // RETRIEVE and keeps whichever action has the larger numeric id.
        return aclRules.stream()
                .filter(a -> a.getAclgroupId() > 0L)
                .collect(Collectors.groupingBy(
                        AclRule::getAclgroupId,
                        Collector.<AclRule, ACLAction[], MapPrivilege>of(
                                () -> new ACLAction[]{ACLAction.RETRIEVE},
                                (result, action) -> {
                                    // The current action is replaced only when a rule's action id
                                    // is strictly greater, so the group ends with its highest-id
                                    // action. When two partial results are merged, the array
                                    // holding the larger id is kept. An action with no entry in
                                    // the privilege table falls back to VIEWER.
                                    if (result[0].getId() < action.getActionId()) {
                                        result[0] = ACLAction.fromId(action.getActionId());
                                    }
                                },
                                (rA, rB) -> (rA[0].getId() < rB[0].getId()) ? rB : rA,
                                result -> actionToMapPrivilege.getOrDefault(result[0], MapPrivilege.VIEWER)
                        )));
    }

    /**
     * Retrieve the list of acl group that can create maps.
     *
     * @return The allowed acl group list.
     */
    public List<Long> retrieveAclGroupCreator() {
        // Every rule with the CREATE action is taken, whatever object it applies to. The same
        // group can appear on several such rules, so distinct() reports each group once.
        List<AclRule> studioCreators = mapAclRuleDao.findAllByActionId(ACLAction.CREATE.getId());
        return studioCreators.stream().map(AclRule::getAclgroupId).distinct().collect(Collectors.toList());
    }

    /**
     * Retrieve the list of acl group that can manage the studio.
     *
     * @return The allowed acl group list.
     */
    public List<Long> retrieveStudioAdmins() {
        // Admin rules are those whose object id and object type both equal StudioType.DEFAULT.id.
        // Groups are deduplicated because one group may hold several such rules.
        List<AclRule> studioAdmins = mapAclRuleDao.findAllByObjectIdAndObjectType(StudioType.DEFAULT.id, StudioType.DEFAULT.id);
        return studioAdmins.stream().map(AclRule::getAclgroupId).distinct().collect(Collectors.toList());
    }
}
