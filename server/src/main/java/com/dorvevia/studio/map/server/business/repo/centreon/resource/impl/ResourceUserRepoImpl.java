/*
 * Repository bean for users: AResourceRepository holds and loads them, set up with the USER
 * resource type, the shared registry and the user DAL, and no base hook is overridden.
 */
package com.dorvevia.studio.map.server.business.repo.centreon.resource.impl;

import com.dorvevia.studio.map.server.business.repo.AResourceRepository;
import com.dorvevia.studio.map.server.business.repo.centreon.resource.UserRepo;
import com.dorvevia.studio.map.server.business.repo.register.RepositoryRegistery;
import com.dorvevia.studio.map.server.dal.centreon.resource.UserDal;
import com.dorvevia.studio.map.server.model.Resource;
import com.dorvevia.studio.map.server.model.centreon.User;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.core.annotation.Order;
import org.springframework.stereotype.Repository;

/**
 * Order 100 matches the other resource repositories and places this bean after
 * ElementRepositoryImpl.
 */
@Order(100)
@Repository
public class ResourceUserRepoImpl extends AResourceRepository<User> implements UserRepo {
    @Autowired
    public ResourceUserRepoImpl(RepositoryRegistery register, UserDal dal) {
        super(-1, Resource.USER, register, dal);
    }
}
