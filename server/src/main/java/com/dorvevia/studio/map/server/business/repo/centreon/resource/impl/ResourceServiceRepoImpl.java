/*
 * Holds service resources and keeps each one attached to its host in the host repository. The base
 * class calls the added, removed and updated hooks. Each hook first runs the base behaviour, then
 * finds the host by the service's Centreon host id, changes the host's child list and re-sorts it.
 * A host missing from repoHost only produces a debug log, so the service stays here without a
 * parent.
 */
package com.dorvevia.studio.map.server.business.repo.centreon.resource.impl;

import com.dorvevia.studio.map.server.business.repo.AResourceRepository;
import com.dorvevia.studio.map.server.business.repo.centreon.resource.ResourceHostRepo;
import com.dorvevia.studio.map.server.business.repo.centreon.resource.ResourceServiceRepo;
import com.dorvevia.studio.map.server.business.repo.register.RepositoryException;
import com.dorvevia.studio.map.server.business.repo.register.RepositoryRegistery;
import com.dorvevia.studio.map.server.dal.centreon.resource.ResourceServiceDal;
import com.dorvevia.studio.map.server.model.Resource;
import com.dorvevia.studio.map.server.model.centreon.resource.HostResource;
import com.dorvevia.studio.map.server.model.centreon.resource.ServiceResource;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.core.annotation.Order;
import org.springframework.stereotype.Repository;

@Order(100)
@Repository
public class ResourceServiceRepoImpl extends AResourceRepository<ServiceResource> implements ResourceServiceRepo {

    @Autowired
    private ResourceHostRepo repoHost;

    @Autowired
    public ResourceServiceRepoImpl(RepositoryRegistery register, ResourceServiceDal dal) {
        super(-1, Resource.SERVICE, register, dal);
    }

    /**
     * Attaches the service under its host and copies the host's name property into parentLabel, so
     * parentLabel is only set when the host is found.
     */
    @Override
    protected void onResourceAdded(ServiceResource service) {
        super.onResourceAdded(service);
        try {
            HostResource host = repoHost.getById(service.getCentreonHostId());
            host.addChild(service);
            service.getProperties().put("parentLabel", host.getProperties().get("name"));
            // The host's children are re-sorted after every change so they keep the order
            // sortChildren defines.
            host.sortChildren();
        } catch (RepositoryException e) {
            logger.debug("Error associating service " + service.getCentreonServiceId() + " to host "
                    + service.getCentreonHostId() + ", certainly be desactivated");
        }
    }

    /**
     * Detaches the service from its host; parentLabel is left unchanged.
     */
    @Override
    protected void onResourceRemoved(ServiceResource res) {
        super.onResourceRemoved(res);
        try {
            HostResource host = repoHost.getById(res.getCentreonHostId());
            host.removeChild(res);
            host.sortChildren();
        } catch (RepositoryException e) {
            logger.debug("Error removing service " + res.getCentreonServiceId() + "  from host "
                    + res.getCentreonHostId() + ", certainly be desactivated");
        }
    }

    /**
     * Repeats the onResourceAdded steps, so an update also refreshes parentLabel from the host's
     * current name; what addChild does with a child already present is up to HostResource.
     */
    @Override
    protected void onResourceUpdated(ServiceResource service) {
        super.onResourceUpdated(service);
        try {
            HostResource host = repoHost.getById(service.getCentreonHostId());
            host.addChild(service);
            service.getProperties().put("parentLabel", host.getProperties().get("name"));
            host.sortChildren();
        } catch (RepositoryException e) {
            logger.debug("Error updating service " + service.getCentreonServiceId() + "  from host "
                    + service.getCentreonHostId() + ", certainly be desactivated");
        }
    }

}
