/*
 * Narrows the resource data-access contract to ServiceResource, adding nothing.
 */
package com.dorvevia.studio.map.server.dal.centreon.resource;

import com.dorvevia.studio.map.server.model.centreon.resource.ServiceResource;

public interface ResourceServiceDal  extends IResourceDal<ServiceResource> {
}
