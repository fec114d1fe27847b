/*
 * Repository contract for ServiceResource models, relying entirely on the operations inherited
 * from IModelRepository.
 */
package com.dorvevia.studio.map.server.business.repo.centreon.resource;

import com.dorvevia.studio.map.server.business.repo.register.IModelRepository;
import com.dorvevia.studio.map.server.model.centreon.resource.ServiceResource;

public interface ResourceServiceRepo extends IModelRepository<ServiceResource> {

}
