/*
 * Repository contract for ServiceGroupResource models. It declares no members of its own beyond
 * IModelRepository.
 */
package com.dorvevia.studio.map.server.business.repo.centreon.resource;

import com.dorvevia.studio.map.server.business.repo.register.IModelRepository;
import com.dorvevia.studio.map.server.model.centreon.resource.ServiceGroupResource;

public interface ResourceServiceGroupRepo
		extends IModelRepository<ServiceGroupResource> {
}
