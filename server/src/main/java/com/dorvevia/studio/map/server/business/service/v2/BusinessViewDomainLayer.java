/*
 * Serves business views as V2 models with their business activities as children, read through
 * ResourceBusinessService.getBusinessViewList and the legacy resource's own children.
 */
package com.dorvevia.studio.map.server.business.service.v2;

import com.dorvevia.studio.map.server.business.repo.register.RepositoryException;
import com.dorvevia.studio.map.server.business.service.ResourceBusinessService;
import com.dorvevia.studio.map.server.model.centreon.IResource;
import com.dorvevia.studio.map.server.model.v2.BusinessActivity;
import com.dorvevia.studio.map.server.model.v2.BusinessView;
import com.dorvevia.studio.map.server.session.StudioSession;

import java.util.Arrays;
import java.util.Collection;
import java.util.Optional;

import org.springframework.beans.factory.annotation.Autowired;

public class BusinessViewDomainLayer extends DomainLayerWithChildren<IResource, BusinessView, BusinessActivity> {

	@Autowired
	private ResourceBusinessService resourceService;

	BusinessViewDomainLayer() {
		// Each legacy resource becomes a BusinessView and each child resource a BusinessActivity,
		// attached with addBusinessActivity on the converted parent.
		this.convertLegacyModel = BusinessView::new;
		this.convertLegacyChild = BusinessActivity::new;
		this.addChildToParent = group -> group::addBusinessActivity;
	}

	@Override
	Optional<IResource> retrieveLegacyModel(StudioSession session, Long id) throws RepositoryException {
		// A single-id list is requested and only the first result is kept; no result gives an
		// empty Optional.
		return this.resourceService.getBusinessViewList(session, Arrays.asList(id)).stream().findFirst();
	}

	@Override
	Collection<IResource> retrieveLegacyModels(StudioSession session) throws RepositoryException {
		// A null id list is passed for the full listing, unlike the single-id call above.
		return this.resourceService.getBusinessViewList(session, null);
	}

	@Override
	protected Collection<IResource> retrieveLegacyChildren(IResource parent) {
		// Children come from the legacy resource itself, with no further lookup.
		return parent.getChildren();
	}
}
