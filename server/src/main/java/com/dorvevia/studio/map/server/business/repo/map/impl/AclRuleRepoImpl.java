/*
 * Repository bean for ACL rules: AStudioRepository does all the work, set up with the ACL_RULE
 * resource type, the shared registry and the ACL rule DAL, with no overrides.
 */
package com.dorvevia.studio.map.server.business.repo.map.impl;

import com.dorvevia.studio.map.server.business.repo.AStudioRepository;
import com.dorvevia.studio.map.server.business.repo.map.AclRuleRepo;
import com.dorvevia.studio.map.server.business.repo.register.RepositoryRegistery;
import com.dorvevia.studio.map.server.dal.map.AclRuleDal;
import com.dorvevia.studio.map.server.model.Resource;
import com.dorvevia.studio.map.server.model.map.aclRuleBusiness.AclRuleBusiness;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.core.annotation.Order;
import org.springframework.stereotype.Repository;

/**
 * Order 100 sorts this bean after ElementRepositoryImpl, which has order 1.
 */
@Order(100)
@Repository
public class AclRuleRepoImpl extends AStudioRepository<AclRuleBusiness> implements AclRuleRepo {

    @Autowired
    public AclRuleRepoImpl(RepositoryRegistery register, AclRuleDal dal) {
        super(-1, Resource.ACL_RULE, register, dal);
    }
}
