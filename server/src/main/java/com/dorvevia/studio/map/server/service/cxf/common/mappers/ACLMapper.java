/*
 * Converts ACL data between business objects and the DTOs of the web services. Groups go out as id
 * and label pairs, and incoming rules become AclRuleBusiness objects.
 */
package com.dorvevia.studio.map.server.service.cxf.common.mappers;

import com.dorvevia.studio.map.acl.AclGroupDto;
import com.dorvevia.studio.map.acl.AclRuleDto;
import com.dorvevia.studio.map.server.model.ACLAction;
import com.dorvevia.studio.map.server.model.centreon.AclGroup;
import com.dorvevia.studio.map.server.model.map.aclRuleBusiness.AclRuleBusiness;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * @description Mapper class for ACL (Access Control List) objects.
 */
public class ACLMapper {

    /**
     * ids acts as a filter: null or empty keeps every group, otherwise only groups whose id is
     * listed. For example, ids [2, 5] over groups 1, 2, 3 gives one DTO, for group 2. The label is
     * the group's name property.
     */
    public static List<AclGroupDto> bizToDto(Collection<AclGroup> aclGroups, List<Long> ids) {
        int size = ids == null ? aclGroups.size() : ids.size();
        List<AclGroupDto> dtos = new ArrayList<>(size);
        for (AclGroup aclGroup : aclGroups) {
            if (ids == null || ids.isEmpty() || ids.contains(aclGroup.getId())) {
                AclGroupDto dto = new AclGroupDto();
                dto.setAclGroupId(aclGroup.getId());
                dto.setLabel(aclGroup.getProperties().get("name"));
                dtos.add(dto);
            }
        }
        return dtos;
    }

    public static List<AclRuleBusiness> dtoToBiz(List<AclRuleDto> AclRuleDtoList) {
        List<AclRuleBusiness> bizes = new ArrayList<>(AclRuleDtoList.size());
        for (AclRuleDto dto : AclRuleDtoList) {
            ACLAction aclType = ACLAction.fromId(dto.getActionType());
            // Every rule gets id -1L, and the action type id is turned into an ACLAction by
            // ACLAction.fromId.
            AclRuleBusiness biz = new AclRuleBusiness(-1l, dto.getAclGroupId(), aclType, dto.getTargetObjectType(), dto.getTargetObjectId());
            bizes.add(biz);
        }
        return bizes;
    }

}
