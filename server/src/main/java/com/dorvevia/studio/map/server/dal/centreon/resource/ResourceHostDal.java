/*
 * Narrows the resource data-access contract to HostResource, adding nothing.
 */
package com.dorvevia.studio.map.server.dal.centreon.resource;

import com.dorvevia.studio.map.server.model.centreon.resource.HostResource;

public interface ResourceHostDal extends IResourceDal<HostResource> {
}
