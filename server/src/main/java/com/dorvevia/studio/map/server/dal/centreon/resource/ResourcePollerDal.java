/*
 * Narrows the resource data-access contract to PollerResource, adding nothing.
 */
package com.dorvevia.studio.map.server.dal.centreon.resource;

import com.dorvevia.studio.map.server.model.centreon.resource.PollerResource;

public interface ResourcePollerDal extends IResourceDal<PollerResource> {
}
