/*
 * Declares one query that takes ACL group ids and resource ids and returns Long keys mapped to
 * sets of ids.
 */
package com.dorvevia.studio.map.server.dal.centreon;

import java.util.Collection;
import java.util.Map;
import java.util.Set;

public interface IAclDal {
    Map<Long, Set<Long>> getAclGroupResourceAssociation(Collection<Long> aclGroupIds, Collection<Long> resourceIds);
}
