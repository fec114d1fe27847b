/*
 * Serves business activities as V2 models with their KPIs as children, reading both through
 * ResourceBusinessService.getBusinessActivityList and the legacy resource's own children.
 */
package com.dorvevia.studio.map.server.business.service.v2;

import com.dorvevia.studio.map.server.business.repo.register.RepositoryException;
import com.dorvevia.studio.map.server.business.service.ResourceBusinessService;
import com.dorvevia.studio.map.server.model.centreon.IResource;
import com.dorvevia.studio.map.server.model.v2.BusinessActivity;
import com.dorvevia.studio.map.server.model.v2.KPI;
import com.dorvevia.studio.map.server.session.StudioSession;

import java.util.Arrays;
import java.util.Collection;
import java.util.Optional;

import org.springframework.beans.factory.annotation.Autowired;

public class BusinessActivityDomainLayer extends DomainLayerWithChildren<IResource, BusinessActivity, KPI> {

	@Autowired
	private ResourceBusinessService resourceService;

	BusinessActivityDomainLayer() {
		// Each legacy resource becomes a BusinessActivity and each child resource a KPI, attached
		// with addKPI on the converted parent.
		this.convertLegacyModel = BusinessActivity::new;
		this.convertLegacyChild = KPI::new;
		this.addChildToParent = businessActivity -> businessActivity::addKPI;
	}

	@Override
	public Collection<IResource> retrieveLegacyModels(StudioSession session) throws RepositoryException {
		// A null id list is passed for the full listing, unlike the single-id list used for one
		// activity below.
		return this.resourceService.getBusinessActivityList(session, null);
	}

	@Override
	public Optional<IResource> retrieveLegacyModel(StudioSession session, Long id) throws RepositoryException {
		// Only the first match is kept, and no match gives an empty Optional.
		return this.resourceService.getBusinessActivityList(session, Arrays.asList(id)).stream().findFirst();
	}

	@Override
	protected Collection<IResource> retrieveLegacyChildren(IResource parent) {
		// Children come from the legacy resource itself, with no further service lookup.
		return parent.getChildren();
	}
}
