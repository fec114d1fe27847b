/*
 * Fills the group-to-service map. Group 0 receives every requested id. Then every service/ACL
 * group pair from the storage DAO adds a key built from the pair's host and service ids to that
 * group's set.
 */
package com.dorvevia.studio.map.server.dal.centreon.resource.acl.impl;

import com.dorvevia.studio.map.server.dal.centreon.resource.acl.AclServiceDal;
import com.dorvevia.studio.map.server.dao.centreonstorage.entity.CentreonAcl;
import com.dorvevia.studio.map.server.dao.centreonstorage.repository.CentreonStorageServiceAclDao;
import com.dorvevia.studio.map.server.model.StudioId;

import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.springframework.beans.factory.annotation.Autowired;

/**
 * <p>Implementation of {@link AclServiceDal}</p>
 */
public class AclServiceDalImpl extends AbstractAclResourceDal implements AclServiceDal {

    @Autowired
    private CentreonStorageServiceAclDao centreonStorageServiceAclDao;

    @Override
    protected void getAcl(final Map<Long, Set<Long>> hashAclGroupResources, final Collection<Long> resourceIds) {
        final var timeBeforeLoad = System.currentTimeMillis();
        logger.debug("Start - Load ACL for Services");
        // Filled before the fetch, so group 0 holds all requested ids whatever the pairs contain.
        addAllResourcesToAclGroupAdmin(hashAclGroupResources, resourceIds);
        final var timeBeforeFetch = System.currentTimeMillis();
        // The DAO call takes no arguments, so services outside resourceIds can be added.
        final List<CentreonAcl> serviceAcl = centreonStorageServiceAclDao.getAllAclGroupForService();
        logger.trace(
            "Fetched "
                + serviceAcl.size()
                + " tuples of (Services / ACL) in "
                + (System.currentTimeMillis() - timeBeforeFetch)
                + " ms"
        );
        for (final CentreonAcl acl : serviceAcl) {
            final Set<Long> list = getOrCreateListFromHash(hashAclGroupResources, acl.getId().getGroupId().intValue());
            // A service is stored as the single long built by StudioId.mergeResource from its host
            // and service ids, unlike meta services, which store the service id alone.
            final long serviceId = StudioId.mergeResource(acl.getId().getHostId(), acl.getId().getServiceId());
            list.add(serviceId);
        }
        logger.debug("End - Load ACL for Services in " + (System.currentTimeMillis() - timeBeforeLoad) + " ms");
    }
}
