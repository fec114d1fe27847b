/*
 * Repository bean for scope models: AStudioRepository does all the work, set up with the
 * PREFERENCE resource type, the shared registry and the scope DAL, with no overrides.
 */
package com.dorvevia.studio.map.server.business.repo.map.impl;

import com.dorvevia.studio.map.server.business.repo.AStudioRepository;
import com.dorvevia.studio.map.server.business.repo.map.ScopeRepo;
import com.dorvevia.studio.map.server.business.repo.register.RepositoryRegistery;
import com.dorvevia.studio.map.server.dal.map.ScopeDal;
import com.dorvevia.studio.map.server.model.Resource;
import com.dorvevia.studio.map.server.model.map.preferenceBusiness.IScopeBusiness;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.core.annotation.Order;
import org.springframework.stereotype.Repository;

/**
 * Order 100 places this bean after ElementRepositoryImpl, which has order 1.
 */
@Order(100)
@Repository
public class ScopeRepoImpl extends AStudioRepository<IScopeBusiness> implements ScopeRepo {

    @Autowired
    public ScopeRepoImpl(RepositoryRegistery register, ScopeDal dal) {
        super(-1, Resource.PREFERENCE, register, dal);
    }
}
