/*
 * Repository bean for poller resources: AResourceRepository does all the work, set up here with
 * the POLLER resource type, the shared registry and the poller DAL, and no base hook is
 * overridden.
 */
package com.dorvevia.studio.map.server.business.repo.centreon.resource.impl;

import com.dorvevia.studio.map.server.business.repo.AResourceRepository;
import com.dorvevia.studio.map.server.business.repo.centreon.resource.ResourcePollerRepo;
import com.dorvevia.studio.map.server.business.repo.register.RepositoryRegistery;
import com.dorvevia.studio.map.server.dal.centreon.resource.ResourcePollerDal;
import com.dorvevia.studio.map.server.model.Resource;
import com.dorvevia.studio.map.server.model.centreon.resource.PollerResource;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.core.annotation.Order;
import org.springframework.stereotype.Repository;

/**
 * Order 100 is the value shared by the resource repositories, so only ElementRepositoryImpl, with
 * order 1, sorts ahead of it.
 */
@Order(100)
@Repository
public class ResourcePollerRepoImpl extends AResourceRepository<PollerResource> implements ResourcePollerRepo {

    @Autowired
    public ResourcePollerRepoImpl(RepositoryRegistery register, ResourcePollerDal dal) {
        super(-1, Resource.POLLER, register, dal);
    }
}
