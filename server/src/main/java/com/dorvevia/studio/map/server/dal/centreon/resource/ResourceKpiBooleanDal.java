/*
 * Narrows the resource data-access contract to KpiOnBooleanResource, adding no methods.
 */
package com.dorvevia.studio.map.server.dal.centreon.resource;

import com.dorvevia.studio.map.server.model.centreon.resource.KpiOnBooleanResource;

public interface ResourceKpiBooleanDal extends IResourceDal<KpiOnBooleanResource> {
}
