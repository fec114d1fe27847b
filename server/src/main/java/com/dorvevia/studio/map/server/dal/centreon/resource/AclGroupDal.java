/*
 * Narrows the resource data-access contract to AclGroup models, adding nothing.
 */
package com.dorvevia.studio.map.server.dal.centreon.resource;

import com.dorvevia.studio.map.server.model.centreon.AclGroup;

public interface AclGroupDal extends IResourceDal<AclGroup> {
}
