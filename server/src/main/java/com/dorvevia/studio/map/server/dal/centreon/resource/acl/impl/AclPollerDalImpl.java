/*
 * Fills the group-to-poller map. Group 0 gets all requested poller ids. Then the instance ids of
 * every running, not-deleted poller are granted to each ACL group in the model repository that
 * lists the poller_stats action. A RepositoryException is logged and not rethrown, so the caller
 * still gets the map as filled up to that point.
 */
package com.dorvevia.studio.map.server.dal.centreon.resource.acl.impl;

import com.dorvevia.studio.map.server.business.repo.register.IModelRepository;
import com.dorvevia.studio.map.server.business.repo.register.RepositoryException;
import com.dorvevia.studio.map.server.business.repo.register.RepositoryRegistery;
import com.dorvevia.studio.map.server.dal.centreon.resource.acl.AclPollerDal;
import com.dorvevia.studio.map.server.dao.centreonstorage.repository.CentreonStoragePollerDao;
import com.dorvevia.studio.map.server.model.Resource;
import com.dorvevia.studio.map.server.model.centreon.AclGroup;

import java.util.Collection;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import org.springframework.beans.factory.annotation.Autowired;

/**
 * <p>Implementation of {@link AclPollerDal}</p>
 */
public class AclPollerDalImpl extends AbstractAclResourceDal implements AclPollerDal {

    /**
     * Gives access to the ACL group models and their action lists.
     */
    @Autowired
    private RepositoryRegistery repoRegister;

    /**
     * Centreon Storage Poller DAO
     */
    @Autowired
    private CentreonStoragePollerDao centreonStoragePollerDao;

    /**
     * @see AbstractAclResourceDal#getAcl(Map, Collection)
     */
    @Override
    protected void getAcl(final Map<Long, Set<Long>> aclGroupIdToInstanceIds, final Collection<Long> resourceIds) {
        final var timeBeforeLoad = System.currentTimeMillis();
        logger.debug("Start - Load ACL for Pollers");
        addAllResourcesToAclGroupAdmin(aclGroupIdToInstanceIds, resourceIds);

        // Fetch running pollers and give them to ACL Groups allowed to see poller statistics
        try {
            // The running pollers are collected once into a set and shared by every matching
            // group; they are not filtered by resourceIds.
            Set<Long> runningInstanceIds = centreonStoragePollerDao
                .getAllByRunningIsTrueAndDeletedIsFalse()
                .stream()
                .map(it -> it.getInstanceId().longValue())
                .collect(Collectors.toSet());

            IModelRepository<AclGroup> aclGroupRepo = repoRegister.getRepository(Resource.ACL_GROUP);
            // Every ACL group model is scanned, not only the requested ones, so unrequested groups
            // can gain keys.
            for (AclGroup acl : aclGroupRepo.getModels().values()) {
                for (final String action : acl.getCentreonAclActions()) {
                    // The match ignores case; if an action appears twice, the second addAll
                    // changes nothing.
                    if (action.equalsIgnoreCase("poller_stats")) {
                        Set<Long> resources = getOrCreateListFromHash(aclGroupIdToInstanceIds, acl.getId());
                        resources.addAll(runningInstanceIds);
                    }
                }
            }
        } catch (RepositoryException e) {
            // Group 0 and any grants made before the failure stay in the map.
            logger.error("Error while getting Pollers ACL", e);
        }
        logger.debug("End - Load ACL for Pollers in " + (System.currentTimeMillis() - timeBeforeLoad) + " ms");
    }
}
