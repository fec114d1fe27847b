/*
 * Repository contract for User models, adding nothing beyond the IModelRepository operations.
 */
package com.dorvevia.studio.map.server.business.repo.centreon.resource;

import com.dorvevia.studio.map.server.business.repo.register.IModelRepository;
import com.dorvevia.studio.map.server.model.centreon.User;

public interface UserRepo extends IModelRepository<User> {

}
