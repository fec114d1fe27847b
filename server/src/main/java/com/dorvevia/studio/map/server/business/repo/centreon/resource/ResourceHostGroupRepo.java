/*
 * Repository contract for HostGroupResource models. Every operation comes from IModelRepository,
 * and none is declared here.
 */
package com.dorvevia.studio.map.server.business.repo.centreon.resource;

import com.dorvevia.studio.map.server.business.repo.register.IModelRepository;
import com.dorvevia.studio.map.server.model.centreon.resource.HostGroupResource;

public interface ResourceHostGroupRepo
		extends IModelRepository<HostGroupResource> {

}
