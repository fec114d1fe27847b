/*
 * Narrows the resource data-access contract to MetaResource, adding nothing.
 */
package com.dorvevia.studio.map.server.dal.centreon.resource;

import com.dorvevia.studio.map.server.model.centreon.resource.MetaResource;

public interface ResourceMetaServiceDal extends IResourceDal<MetaResource> {
}
