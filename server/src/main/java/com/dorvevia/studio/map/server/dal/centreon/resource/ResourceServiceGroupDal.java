/*
 * Narrows the resource contract to ServiceGroupResource and adds a lookup that takes the given
 * groups and returns Long keys mapped to sets of ids.
 */
package com.dorvevia.studio.map.server.dal.centreon.resource;

import com.dorvevia.studio.map.server.model.centreon.resource.ServiceGroupResource;

import java.util.Collection;
import java.util.Map;
import java.util.Set;

public interface ResourceServiceGroupDal  extends IResourceDal<ServiceGroupResource> {
    Map<Long, Set<Long>> getServiceByServiceGroups(Collection<ServiceGroupResource> groups);
}
