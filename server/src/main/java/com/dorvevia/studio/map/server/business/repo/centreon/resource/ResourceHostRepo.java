/*
 * Repository contract for HostResource models, adding no members to those of IModelRepository.
 */
package com.dorvevia.studio.map.server.business.repo.centreon.resource;

import com.dorvevia.studio.map.server.business.repo.register.IModelRepository;
import com.dorvevia.studio.map.server.model.centreon.resource.HostResource;

public interface ResourceHostRepo extends IModelRepository<HostResource> {

}
