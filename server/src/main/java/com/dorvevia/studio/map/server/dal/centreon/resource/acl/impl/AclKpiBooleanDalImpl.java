/*
 * Grants every requested Boolean KPI id to every ACL group already in the map, with no database
 * read.
 */
package com.dorvevia.studio.map.server.dal.centreon.resource.acl.impl;

import com.dorvevia.studio.map.server.dal.centreon.resource.acl.AclKpiBooleanDal;

import java.util.Collection;
import java.util.Map;
import java.util.Set;

/**
 * <p>Implementation of {@link AclKpiBooleanDal}</p>
 */
public class AclKpiBooleanDalImpl extends AbstractAclResourceDal implements AclKpiBooleanDal {

    @Override
    protected void getAcl(final Map<Long, Set<Long>> aclGroupIdToKpiBooleanIds, final Collection<Long> resourceIds) {
        final var timeBeforeLoad = System.currentTimeMillis();
        logger.debug("Start - Load ACL for Boolean KPI");
        // Group 0 is not added here, so it only receives ids if it was among the requested groups.
        addAllResourcesToAllAclGroup(aclGroupIdToKpiBooleanIds, resourceIds);
        logger.debug("End - Load ACL for Boolean KPI in " + (System.currentTimeMillis() - timeBeforeLoad) + " ms");
    }
}
