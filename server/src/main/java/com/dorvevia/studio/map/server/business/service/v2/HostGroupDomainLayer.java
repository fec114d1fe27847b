/*
 * Serves host groups as V2 models with their hosts as children, read through
 * ResourceBusinessService.getHostGroupList and each group resource's own children.
 */
package com.dorvevia.studio.map.server.business.service.v2;

import com.dorvevia.studio.map.server.business.repo.register.RepositoryException;
import com.dorvevia.studio.map.server.business.service.ResourceBusinessService;
import com.dorvevia.studio.map.server.model.centreon.IResource;
import com.dorvevia.studio.map.server.model.v2.Host;
import com.dorvevia.studio.map.server.model.v2.HostGroup;
import com.dorvevia.studio.map.server.session.StudioSession;

import java.util.Arrays;
import java.util.Collection;
import java.util.Optional;

import org.springframework.beans.factory.annotation.Autowired;

public class HostGroupDomainLayer extends DomainLayerWithChildren<IResource, HostGroup, Host> {

	@Autowired
	private ResourceBusinessService resourceService;

	HostGroupDomainLayer() {
		// Each legacy resource becomes a HostGroup and each child resource a Host, attached with
		// addHost on the converted group.
		this.convertLegacyModel = HostGroup::new;
		this.convertLegacyChild = Host::new;
		this.addChildToParent = hostGroup -> hostGroup::addHost;
	}

	@Override
	public Collection<IResource> retrieveLegacyModels(StudioSession session) throws RepositoryException {
		// A null id list is passed for the full listing, unlike the single-id call below.
		return this.resourceService.getHostGroupList(session, null);
	}

	@Override
	public Optional<IResource> retrieveLegacyModel(StudioSession session, Long id) throws RepositoryException {
		// Only the first result of the single-id request is kept; no result gives an empty
		// Optional.
		return this.resourceService.getHostGroupList(session, Arrays.asList(id)).stream().findFirst();
	}

	@Override
	protected Collection<IResource> retrieveLegacyChildren(IResource parent) {
		// Member hosts come from the legacy group resource itself, with no further lookup.
		return parent.getChildren();
	}
}
