/*
 * Narrows the resource data-access contract to User models, adding nothing.
 */
package com.dorvevia.studio.map.server.dal.centreon.resource;

import com.dorvevia.studio.map.server.model.centreon.User;

public interface UserDal extends IResourceDal<User> {
}
