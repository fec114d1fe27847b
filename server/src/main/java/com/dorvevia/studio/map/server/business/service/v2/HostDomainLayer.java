/*
 * Serves hosts as V2 models with their services as children, all read through
 * ResourceBusinessService.getHostList and each host resource's own children.
 */
package com.dorvevia.studio.map.server.business.service.v2;

import com.dorvevia.studio.map.server.business.repo.register.RepositoryException;
import com.dorvevia.studio.map.server.business.service.ResourceBusinessService;
import com.dorvevia.studio.map.server.model.centreon.IResource;
import com.dorvevia.studio.map.server.model.v2.Host;
import com.dorvevia.studio.map.server.model.v2.Service;
import com.dorvevia.studio.map.server.session.StudioSession;

import java.util.Arrays;
import java.util.Collection;
import java.util.Optional;

import org.springframework.beans.factory.annotation.Autowired;

public class HostDomainLayer extends DomainLayerWithChildren<IResource, Host, Service> {
	@Autowired
	private ResourceBusinessService resourceService;

	HostDomainLayer() {
		// Each legacy resource becomes a Host and each child resource a Service, attached with
		// addService on the converted host.
		this.convertLegacyModel = Host::new;
		this.convertLegacyChild = Service::new;
		this.addChildToParent = host -> host::addService;
	}

	@Override
	public Optional<IResource> retrieveLegacyModel(StudioSession session, Long id) throws RepositoryException {
		// A single-id list is requested and only the first result is kept; no result gives an
		// empty Optional.
		return this.resourceService.getHostList(session, Arrays.asList(id)).stream().findFirst();
	}

	@Override
	public Collection<IResource> retrieveLegacyModels(StudioSession session) throws RepositoryException {
		// A null id list is passed for the full listing, unlike the single-id call above.
		return this.resourceService.getHostList(session, null);
	}

	@Override
	protected Collection<IResource> retrieveLegacyChildren(IResource parent) {
		// Services come from the legacy host resource itself, with no further service lookup.
		return parent.getChildren();
	}
}
