/*
 * Fills the group-to-meta-service map. Group 0 receives all requested ids, and each meta
 * service/ACL group pair from the storage DAO then adds the service id to that group's set.
 */
package com.dorvevia.studio.map.server.dal.centreon.resource.acl.impl;

import com.dorvevia.studio.map.server.dal.centreon.resource.acl.AclMetaServiceDal;
import com.dorvevia.studio.map.server.dao.centreonstorage.entity.CentreonAcl;
import com.dorvevia.studio.map.server.dao.centreonstorage.repository.CentreonStorageServiceAclDao;

import java.util.Collection;
import java.util.Map;
import java.util.Set;

import org.springframework.beans.factory.annotation.Autowired;

/**
 * <p>Implementation of {@link AclMetaServiceDal}</p>
 */
public class AclMetaServiceDalImpl extends AbstractAclResourceDal implements AclMetaServiceDal {

    @Autowired
    private CentreonStorageServiceAclDao centreonStorageServiceAclDao;

    @Override
    protected void getAcl(final Map<Long, Set<Long>> hashAclGroupResources, final Collection<Long> resourceIds) {
        final long timeBeforeLoad = System.currentTimeMillis();
        logger.debug("Start - Load ACL for Meta Services");
        // Group 0 is filled first and keeps every requested id even if the pairs below never
        // mention them.
        addAllResourcesToAclGroupAdmin(hashAclGroupResources, resourceIds);
        // Fetch Meta Services
        for (final CentreonAcl acl : centreonStorageServiceAclDao.getAllAclGroupForMetaService()) {
            // Given a Meta Service and an ACL Group, fill the list
            final Set<Long> list = getOrCreateListFromHash(hashAclGroupResources, acl.getId().getGroupId().intValue());
            // Only the service id is stored, while the service DAL merges host and service ids
            // into one key. The pairs are not filtered by resourceIds.
            list.add((long) acl.getId().getServiceId().intValue());
        }
        logger.debug("End - Load ACL for Meta Services in " + (System.currentTimeMillis() - timeBeforeLoad) + " ms");
    }
}
