/*
 * Fills the group-to-host-group map. Group 0 first gets every requested host group id. Only the
 * requested host groups are then loaded, and for each active ACL resource attached to a host
 * group, that host group id is granted to every ACL group linked to the resource.
 */
package com.dorvevia.studio.map.server.dal.centreon.resource.acl.impl;

import com.dorvevia.studio.map.server.dal.centreon.resource.acl.AclHostGroupDal;
import com.dorvevia.studio.map.server.dao.centreon.entity.AclGroup;
import com.dorvevia.studio.map.server.dao.centreon.entity.AclResource;
import com.dorvevia.studio.map.server.dao.centreon.entity.CentreonDbConstantTypes;
import com.dorvevia.studio.map.server.dao.centreon.entity.HostGroup;
import com.dorvevia.studio.map.server.dao.centreon.repository.CentreonHostGroupDao;

import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import org.springframework.beans.factory.annotation.Autowired;

/**
 * <p>Implementation of {@link AclHostGroupDal}</p>
 */
public class AclHostGroupDalImpl extends AbstractAclResourceDal implements AclHostGroupDal {

    /**
     * Centreon Host Group DAO
     */
    @Autowired
    private CentreonHostGroupDao centreonHostGroupDao;

    /**
     * @see AbstractAclResourceDal#getAcl(Map, Collection)
     */
    @Override
    protected void getAcl(final Map<Long, Set<Long>> aclGroupIdToHostGroupIds, final Collection<Long> hostGroupIds) {
        final var timeBeforeLoad = System.currentTimeMillis();
        logger.debug("Start - Load ACL for Host Groups");
        // Group 0 is filled before the fetch, so it holds all requested ids even when some are not
        // found in the database.
        addAllResourcesToAclGroupAdmin(aclGroupIdToHostGroupIds, hostGroupIds);

        // Fetch Host Groups
        final long timeBeforeFetch = System.currentTimeMillis();
        // The ids are narrowed with intValue for the DAO, so a value outside int range would wrap;
        // ids with no row are simply missing from the list.
        final List<HostGroup> hostGroups = centreonHostGroupDao
            .findAllById(hostGroupIds.stream().map(Long::intValue).collect(Collectors.toList()));
        logger.trace(
            "Fetched "
                + hostGroups.size()
                + " tuples of (Host Groups / ACL) in "
                + (System.currentTimeMillis() - timeBeforeFetch)
                + " ms"
        );

        // Merge data from Host Groups and the ACL Groups linked to them
        for (final HostGroup hostGroup : hostGroups) {
            for (final AclResource aclResource : hostGroup.getAclResources()) {
                // ACL resources whose activate flag is not the ACTIVE value grant nothing, and a
                // resource with no linked groups is skipped.
                if (CentreonDbConstantTypes.ActivateState.ACTIVE.toString().equals(aclResource.getAclResActivate())
                    && !aclResource.getAclGroups().isEmpty()) {
                    // Fill the corresponding ACL Groups
                    for (final AclGroup aclGroup : aclResource.getAclGroups()) {
                        final Set<Long> hostGroupIdsForGivenAclGroup = getOrCreateListFromHash(
                                aclGroupIdToHostGroupIds,
                                aclGroup.getAclGroupId().intValue()
                        );
                        // Example: host group 12 with an active resource linked to groups 1 and 6
                        // adds 12 to the sets of 1 and 6. The same group reached through two
                        // resources adds 12 only once.
                        hostGroupIdsForGivenAclGroup.add(hostGroup.getHgId().longValue());
                    }
                }
            }
        }
        logger.debug("End - Load ACL for Host Groups in " + (System.currentTimeMillis() - timeBeforeLoad) + " ms");
    }
}
