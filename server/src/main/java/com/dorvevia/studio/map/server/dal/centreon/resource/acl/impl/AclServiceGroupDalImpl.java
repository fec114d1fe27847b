/*
 * Fills the group-to-service-group map. Group 0 first receives every requested service group id.
 * Only those service groups are then loaded. For each active ACL resource attached to a service
 * group, the service group id is granted to every ACL group linked to the resource, creating group
 * keys as needed.
 */
package com.dorvevia.studio.map.server.dal.centreon.resource.acl.impl;

import com.dorvevia.studio.map.server.dal.centreon.resource.acl.AclServiceGroupDal;
import com.dorvevia.studio.map.server.dao.centreon.entity.AclGroup;
import com.dorvevia.studio.map.server.dao.centreon.entity.AclResource;
import com.dorvevia.studio.map.server.dao.centreon.entity.CentreonDbConstantTypes;
import com.dorvevia.studio.map.server.dao.centreon.entity.ServiceGroup;
import com.dorvevia.studio.map.server.dao.centreon.repository.CentreonServiceGroupDao;

import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import org.springframework.beans.factory.annotation.Autowired;

/**
 * <p>Implementation of {@link AclServiceGroupDal}</p>
 */
public class AclServiceGroupDalImpl extends AbstractAclResourceDal implements AclServiceGroupDal {

    /**
     * Centreon Service Group DAO
     */
    @Autowired
    private CentreonServiceGroupDao centreonServiceGroupDao;

    /**
     * @see AbstractAclResourceDal#getAcl(Map, Collection)
     */
    @Override
    protected void getAcl(final Map<Long, Set<Long>> aclGroupToServiceGroups, final Collection<Long> resourceIds) {
        final var timeBeforeLoad = System.currentTimeMillis();
        logger.debug("Start - Load ACL for Service Groups");
        // Runs before the fetch, so group 0 still holds requested ids that have no database row.
        addAllResourcesToAclGroupAdmin(aclGroupToServiceGroups, resourceIds);

        // Fetch Service Groups
        final var timeBeforeFetch = System.currentTimeMillis();
        // Ids are narrowed with intValue for the DAO; a value beyond int range would wrap, and
        // missing ids simply yield fewer service groups.
        final List<ServiceGroup> serviceGroups = centreonServiceGroupDao.findAllById(
            resourceIds.stream().map(Long::intValue).collect(Collectors.toList())
        );
        logger.trace(
            "Fetched "
                + serviceGroups.size()
                + " tuples of (Service Groups / ACL) in "
                + (System.currentTimeMillis() - timeBeforeFetch)
                + " ms"
        );

        // Merge data from Service Groups and the ACL Groups linked to them
        for (final ServiceGroup serviceGroup : serviceGroups) {
            for (final AclResource aclResource : serviceGroup.getAclResources()) {
                // An ACL resource that is not flagged with the ACTIVE value, or that links to no
                // groups, grants nothing.
                if (
                    CentreonDbConstantTypes.ActivateState.ACTIVE.toString().equals(aclResource.getAclResActivate())
                        && !aclResource.getAclGroups().isEmpty()
                ) {
                    // Fill the corresponding ACL Groups
                    for (final AclGroup aclGroup : aclResource.getAclGroups()) {
                        final Set<Long> serviceGroupIdsForGivenAclGroup = getOrCreateListFromHash(
                            aclGroupToServiceGroups,
                            aclGroup.getAclGroupId().intValue()
                        );
                        // Example: service group 9 with an active resource linked to groups 4 and
                        // 8 adds 9 to both sets. Repeats through other resources are absorbed by
                        // the set.
                        serviceGroupIdsForGivenAclGroup.add(serviceGroup.getSgId().longValue());
                    }
                }
            }
        }
        logger.debug("End - Load ACL for Service Groups in " + (System.currentTimeMillis() - timeBeforeLoad) + " ms");
    }
}
