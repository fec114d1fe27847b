/*
 * Repository contract for BusinessViewResource models. It declares no members of its own beyond
 * those of IModelRepository.
 */
package com.dorvevia.studio.map.server.business.repo.centreon.resource;

import com.dorvevia.studio.map.server.business.repo.register.IModelRepository;
import com.dorvevia.studio.map.server.model.centreon.resource.BusinessViewResource;

public interface ResourceBaGroupRepo
		extends IModelRepository<BusinessViewResource> {
}
