/*
 * Grants every requested KPI id to each ACL group already present in the map, without any lookup
 * or filtering.
 */
package com.dorvevia.studio.map.server.dal.centreon.resource.acl.impl;

import com.dorvevia.studio.map.server.dal.centreon.resource.acl.AclKpiDal;

import java.util.Collection;
import java.util.Map;
import java.util.Set;

/**
 * <p>Implementation of {@link AclKpiDal}</p>
 */
public class AclKpiDalImpl extends AbstractAclResourceDal implements AclKpiDal {

    @Override
    protected void getAcl(final Map<Long, Set<Long>> hash, final Collection<Long> resourceIds) {
        final var timeBeforeLoad = System.currentTimeMillis();
        logger.debug("Start - Load ACL for KPI");
        // Only the keys seeded from the requested group ids receive the KPI ids.
        addAllResourcesToAllAclGroup(hash, resourceIds);
        logger.debug("End - Load ACL for KPI in " + (System.currentTimeMillis() - timeBeforeLoad) + " ms");
    }
}
