/*
 * Repository contract for AclGroup models, adding nothing beyond the generic IModelRepository
 * operations.
 */
package com.dorvevia.studio.map.server.business.repo.centreon.resource;

import com.dorvevia.studio.map.server.business.repo.register.IModelRepository;
import com.dorvevia.studio.map.server.model.centreon.AclGroup;

public interface AclGroupRepo extends IModelRepository<AclGroup> {

}
