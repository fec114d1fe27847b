/*
 * Narrows the resource data-access contract to BusinessActivityResource, adding no methods.
 */
package com.dorvevia.studio.map.server.dal.centreon.resource;

import com.dorvevia.studio.map.server.model.centreon.resource.BusinessActivityResource;

public interface ResourceBaDal extends IResourceDal<BusinessActivityResource> {
}
