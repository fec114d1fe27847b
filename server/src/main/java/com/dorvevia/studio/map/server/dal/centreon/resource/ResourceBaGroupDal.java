/*
 * Narrows the resource contract to BusinessViewResource and adds a lookup that takes the given
 * groups and returns Long keys mapped to sets of ids.
 */
package com.dorvevia.studio.map.server.dal.centreon.resource;

import com.dorvevia.studio.map.server.model.centreon.resource.BusinessViewResource;

import java.util.Collection;
import java.util.Map;
import java.util.Set;

public interface ResourceBaGroupDal extends IResourceDal<BusinessViewResource> {
    Map<Long, Set<Long>> getBusinessActivitiesByGroup(Collection<BusinessViewResource> groups);

}
