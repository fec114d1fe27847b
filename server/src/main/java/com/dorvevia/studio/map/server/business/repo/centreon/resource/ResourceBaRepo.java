/*
 * Repository contract for BusinessActivityResource models, relying entirely on the operations
 * inherited from IModelRepository.
 */
package com.dorvevia.studio.map.server.business.repo.centreon.resource;

import com.dorvevia.studio.map.server.business.repo.register.IModelRepository;
import com.dorvevia.studio.map.server.model.centreon.resource.BusinessActivityResource;

public interface ResourceBaRepo extends IModelRepository<BusinessActivityResource> {
	
}
