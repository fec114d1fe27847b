/*
 * Serves meta services as flat V2 models without children, read through
 * ResourceBusinessService.getMetaServiceList.
 */
package com.dorvevia.studio.map.server.business.service.v2;

import com.dorvevia.studio.map.server.business.repo.register.RepositoryException;
import com.dorvevia.studio.map.server.business.service.ResourceBusinessService;
import com.dorvevia.studio.map.server.model.centreon.IResource;
import com.dorvevia.studio.map.server.model.v2.MetaService;
import com.dorvevia.studio.map.server.session.StudioSession;

import java.util.Arrays;
import java.util.Collection;
import java.util.Optional;

import org.springframework.beans.factory.annotation.Autowired;

public class MetaServiceDomainLayer extends DomainLayer<IResource, MetaService> {
	@Autowired
	private ResourceBusinessService resourceService;

	MetaServiceDomainLayer() {
		// Only convertLegacyModel is set, since this layer has no child conversion.
		this.convertLegacyModel = MetaService::new;
	}

	@Override
	public Optional<IResource> retrieveLegacyModel(StudioSession session, Long id) throws RepositoryException {
		// A single-id list is requested and only the first result is kept; no result gives an
		// empty Optional.
		return this.resourceService.getMetaServiceList(session, Arrays.asList(id)).stream().findFirst();
	}

	@Override
	public Collection<IResource> retrieveLegacyModels(StudioSession session) throws RepositoryException {
		// A null id list is passed for the full listing that retrieveAll filters and pages.
		return this.resourceService.getMetaServiceList(session, null);
	}
}
