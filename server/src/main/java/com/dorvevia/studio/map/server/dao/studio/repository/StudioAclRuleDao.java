/*
 * Spring Data JPA repository for AclRule rows keyed by Long, with queries derived from method
 * names.
 */
package com.dorvevia.studio.map.server.dao.studio.repository;

import com.dorvevia.studio.map.server.dao.studio.entity.AclRule;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;

public interface StudioAclRuleDao extends JpaRepository<AclRule,Long> {

    List<AclRule> findAllByObjectIdAndObjectType(long objectId,int objectType);
    /**
     * Returns the rules whose actionId equals the argument.
     */
    List<AclRule> findAllByActionId(int action);


}
