/*
 * Narrows the resource data-access contract to KpiResource, adding nothing.
 */
package com.dorvevia.studio.map.server.dal.centreon.resource;

import com.dorvevia.studio.map.server.model.centreon.resource.KpiResource;

public interface ResourceKpiDal extends IResourceDal<KpiResource> {
}
