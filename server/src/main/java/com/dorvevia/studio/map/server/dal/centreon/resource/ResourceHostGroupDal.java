/*
 * Narrows the resource contract to HostGroupResource and adds a lookup that takes the given groups
 * and returns Long keys mapped to sets of ids.
 */
package com.dorvevia.studio.map.server.dal.centreon.resource;

import com.dorvevia.studio.map.server.model.centreon.resource.HostGroupResource;

import java.util.Collection;
import java.util.Map;
import java.util.Set;

public interface ResourceHostGroupDal extends IResourceDal<HostGroupResource> {

    Map<Long, Set<Long>> getHostByHostGroups(Collection<HostGroupResource> groups);

}
