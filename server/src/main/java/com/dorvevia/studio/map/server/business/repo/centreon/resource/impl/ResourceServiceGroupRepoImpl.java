/*
 * Keeps service-group resources in the shared resource repository and keeps each group's children
 * in line with the memberships the DAL reports. AResourceRepository holds the groups in repo and
 * calls the synchronizeChildren hook. That hook reads every group's member service ids in one DAL
 * call, removes children that are no longer listed, then adds newly listed services by fetching
 * them from serviceRepo. A service the service repository does not hold is skipped, so services
 * must already be in that repository to become children.
 */
package com.dorvevia.studio.map.server.business.repo.centreon.resource.impl;

import com.dorvevia.studio.map.server.business.repo.AResourceRepository;
import com.dorvevia.studio.map.server.business.repo.centreon.resource.ResourceServiceGroupRepo;
import com.dorvevia.studio.map.server.business.repo.centreon.resource.ResourceServiceRepo;
import com.dorvevia.studio.map.server.business.repo.register.RepositoryException;
import com.dorvevia.studio.map.server.business.repo.register.RepositoryRegistery;
import com.dorvevia.studio.map.server.dal.centreon.resource.ResourceServiceGroupDal;
import com.dorvevia.studio.map.server.model.Resource;
import com.dorvevia.studio.map.server.model.StudioId;
import com.dorvevia.studio.map.server.model.centreon.resource.ServiceGroupResource;
import com.dorvevia.studio.map.server.model.centreon.resource.ServiceResource;
import com.dorvevia.studio.map.server.model.util.ModelUtil;

import java.util.Collection;
import java.util.Map;
import java.util.Set;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.core.annotation.Order;
import org.springframework.stereotype.Repository;

@Order(100)
@Repository
public class ResourceServiceGroupRepoImpl extends AResourceRepository<ServiceGroupResource>
        implements ResourceServiceGroupRepo {

    /**
     * Source of the ServiceResource objects added as group children; it is looked up by id only
     * for services not yet in a group.
     */
    @Autowired
    private ResourceServiceRepo serviceRepo;
    /**
     * Same object as the dal passed to super, kept with its concrete type so
     * getServiceByServiceGroups can be called.
     */
    private final ResourceServiceGroupDal specificDal;

    @Autowired
    public ResourceServiceGroupRepoImpl(RepositoryRegistery register, ResourceServiceGroupDal dal) {
        super(-1, Resource.SERVICE_GROUP, register, dal);
        specificDal = dal;
    }

    @Override
    protected void synchronizeChildren() {
        logger.trace("Synchronizing children for {}", this.getClass().getSimpleName());
        // get all servicemember for all servicegroup
        Map<Long, Set<Long>> serviceGroupIdToServiceIds = specificDal.getServiceByServiceGroups(repo.values());
        //      for each repository resource
        for (ServiceGroupResource sg : repo.values()) {
            // get the actual service inside the serviceGroup
            Collection<Long> actualServiceIds = ModelUtil.extractIds(sg.getChildren());
            // get the actual service id member of the actual servicegroup
            Set<Long> newServiceIds = serviceGroupIdToServiceIds.get(sg.getId());
            // remove obsoletes services
            for (long actualServiceId : actualServiceIds) {
                // A group absent from the map has no members, so every current child is removed;
                // for example, children {1,2} with new ids {2,3} lose 1 here and gain 3 below.
                if (newServiceIds == null || !newServiceIds.contains(actualServiceId)) {
                    sg.removeChild(actualServiceId);
                }
            }
            // add newly added service to the service group
            if (newServiceIds != null) {
                for (long newServiceId : newServiceIds) {
                    // the newly service is not inside the actual servicegroup
                    if (!actualServiceIds.contains(newServiceId)) {
                        // An id the service repository does not hold raises RepositoryException,
                        // which is logged and skipped so the other services and groups still
                        // synchronise.
                        try {
                            ServiceResource serviceBusinessResource = serviceRepo.getById(
                                    newServiceId);
                            sg.addChild(serviceBusinessResource);
                        } catch (RepositoryException e) {
                            // The log message shows the service and host parts that StudioId
                            // extracts from the single id.
                            logger.debug("The Service " + StudioId.unmergeService(newServiceId) + " of Host "
                                    + StudioId.unmergeHost(newServiceId)
                                    + " was not found in the repository. Propably a disabled service");
                        }
                    }
                }
            }
        }

        logger.trace("Synchronized children for {}", this.getClass().getSimpleName());
    }
}
