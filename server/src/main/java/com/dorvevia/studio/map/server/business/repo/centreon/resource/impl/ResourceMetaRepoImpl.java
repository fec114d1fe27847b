/*
 * Repository bean for meta-service resources: loading, storage and lookup all come from
 * AResourceRepository, set up here with the META_SERVICE resource type, the shared registry and
 * the meta-service DAL, and it overrides none of the base hooks.
 */
package com.dorvevia.studio.map.server.business.repo.centreon.resource.impl;

import com.dorvevia.studio.map.server.business.repo.AResourceRepository;
import com.dorvevia.studio.map.server.business.repo.centreon.resource.ResourceMetaRepo;
import com.dorvevia.studio.map.server.business.repo.register.RepositoryRegistery;
import com.dorvevia.studio.map.server.dal.centreon.resource.ResourceMetaServiceDal;
import com.dorvevia.studio.map.server.model.Resource;
import com.dorvevia.studio.map.server.model.centreon.resource.MetaResource;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.core.annotation.Order;
import org.springframework.stereotype.Repository;

/**
 * Order 100 puts this bean after ElementRepositoryImpl, which has order 1, wherever Spring sorts
 * these beans.
 */
@Order(100)
@Repository
public class ResourceMetaRepoImpl extends AResourceRepository<MetaResource> implements ResourceMetaRepo {

    @Autowired
    public ResourceMetaRepoImpl(RepositoryRegistery register, ResourceMetaServiceDal dal) {
        super(-1, Resource.META_SERVICE, register, dal);
    }

}
