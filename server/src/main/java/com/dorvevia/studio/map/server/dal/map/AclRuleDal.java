/*
 * DAL for studio ACL rules whose behaviour comes entirely from AModelDal, set up with the injected
 * StudioAclRuleDao and a StudioAclRuleMapper converting AclRule entities to AclRuleBusiness
 * models.
 */
package com.dorvevia.studio.map.server.dal.map;

import com.dorvevia.studio.map.server.dal.AModelDal;
import com.dorvevia.studio.map.server.dal.mapper.StudioAclRuleMapper;
import com.dorvevia.studio.map.server.dao.studio.entity.AclRule;
import com.dorvevia.studio.map.server.dao.studio.repository.StudioAclRuleDao;
import com.dorvevia.studio.map.server.model.map.aclRuleBusiness.AclRuleBusiness;

import org.springframework.beans.factory.annotation.Autowired;

public class AclRuleDal extends AModelDal<AclRuleBusiness, AclRule> {

    @Autowired
    public AclRuleDal(final StudioAclRuleDao dao) {
        // The mapper is created here per instance instead of being injected.
        super(new StudioAclRuleMapper(), dao);
    }

}
