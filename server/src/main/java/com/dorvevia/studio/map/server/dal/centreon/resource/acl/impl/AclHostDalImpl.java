/*
 * Fills the group-to-host map from every host/ACL group pair the storage DAO returns, then grants
 * all requested host ids to group 0.
 */
package com.dorvevia.studio.map.server.dal.centreon.resource.acl.impl;

import com.dorvevia.studio.map.server.dal.centreon.resource.acl.AclHostDal;
import com.dorvevia.studio.map.server.dao.centreonstorage.entity.CentreonHostAcl;
import com.dorvevia.studio.map.server.dao.centreonstorage.repository.CentreonStorageHostAclDao;

import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.springframework.beans.factory.annotation.Autowired;

/**
 * <p>Implementation of {@link AclHostDal}</p>
 */
public class AclHostDalImpl extends AbstractAclResourceDal implements AclHostDal {

    @Autowired
    private CentreonStorageHostAclDao centreonStorageHostAclDao;

    @Override
    protected void getAcl(final Map<Long, Set<Long>> aclGroupIdToHostIds, final Collection<Long> resourceIds) {
        final var timeBeforeLoad = System.currentTimeMillis();
        logger.debug("Start - Load ACL for Host");
        // fetch data
        final var timeBeforeFetching = System.currentTimeMillis();
        // The query takes no filter, so hosts outside resourceIds can enter the map.
        final List<CentreonHostAcl> hostAcl = centreonStorageHostAclDao.getAllAclGroupForHost();
        logger.trace(
            "Fetched "
                + hostAcl.size()
                + " tuples of (Host / ACL) in "
                + (System.currentTimeMillis() - timeBeforeFetching)
                + " ms"
        );

        // Merge data
        for (final CentreonHostAcl acl : hostAcl) {
            final Set<Long> list = getOrCreateListFromHash(aclGroupIdToHostIds, acl.getId().getGroupId().intValue());
            // The host id is taken as an int and widened to long; a group seen only here gets a
            // new key.
            list.add((long) acl.getId().getHostId().intValue());
        }
        // Running this after the merge gives the same result as running it first, since it only
        // adds to group 0's set.
        addAllResourcesToAclGroupAdmin(aclGroupIdToHostIds, resourceIds);
        logger.debug("End - Load ACL for Host in " + (System.currentTimeMillis() - timeBeforeLoad) + " ms");
    }
}
