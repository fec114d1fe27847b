/*
 * Spring repository of host groups whose children are HostResource models. synchronizeChildren
 * fetches the host ids of every group in one DAL call and reconciles each group's child list
 * against them. It removes local hosts that are gone and pulls new ones from ResourceHostRepo.
 * Removing a group clears its child list.
 */
package com.dorvevia.studio.map.server.business.repo.centreon.resource.impl;

import com.dorvevia.studio.map.server.business.repo.AResourceRepository;
import com.dorvevia.studio.map.server.business.repo.centreon.resource.ResourceHostGroupRepo;
import com.dorvevia.studio.map.server.business.repo.centreon.resource.ResourceHostRepo;
import com.dorvevia.studio.map.server.business.repo.register.RepositoryException;
import com.dorvevia.studio.map.server.business.repo.register.RepositoryRegistery;
import com.dorvevia.studio.map.server.dal.centreon.resource.ResourceHostGroupDal;
import com.dorvevia.studio.map.server.model.Resource;
import com.dorvevia.studio.map.server.model.centreon.resource.HostGroupResource;
import com.dorvevia.studio.map.server.model.centreon.resource.HostResource;
import com.dorvevia.studio.map.server.model.util.ModelUtil;

import java.util.Collection;
import java.util.Map;
import java.util.Set;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.core.annotation.Order;
import org.springframework.stereotype.Repository;

@Order(100)
@Repository
public class ResourceHostGroupRepoImpl
		extends AResourceRepository<HostGroupResource>
		implements ResourceHostGroupRepo {
	/**
	 * Spring injects this field after construction, so it is still null inside the constructor.
	 */
	@Autowired
	private ResourceHostRepo		hostRepo;
	/**
	 * Holds the same object as the dal handed to the base class, kept with its specific type for
	 * getHostByHostGroups.
	 */
	private final ResourceHostGroupDal	specificDal;

	@Autowired
	public ResourceHostGroupRepoImpl(RepositoryRegistery repoRegistery,
			ResourceHostGroupDal dal) {
		super(-1, Resource.HOST_GROUP, repoRegistery, dal);
		this.specificDal = dal;
	}

	@Override
	protected void onResourceRemoved(HostGroupResource res) {
		super.onResourceRemoved(res);
		res.getChildren().clear();
	}

	@Override
	protected void synchronizeChildren() {
		logger.trace("Synchronizing children for {}",
				getClass().getSimpleName());
		Collection<HostGroupResource> hostGroups = repo.values();
		Map<Long, Set<Long>> hostGroupToHost = specificDal
				.getHostByHostGroups(hostGroups);
		for (HostGroupResource hg : hostGroups) {
			Collection<Long> localHostIds = ModelUtil
					.extractIds(hg.getChildren());
			Collection<Long> remoteHostIds = hostGroupToHost.get(hg.getId());
			// No entry for a group means it has no remote hosts, so the first loop removes all of
			// its local ones.
			boolean remoteHostGroupHasChildren = remoteHostIds != null;
			// For example, with local {10,11} and remote {11,12}, this loop removes 10, and the
			// next loop adds 12 and leaves 11.
			for (long localId : localHostIds) {
				if ((remoteHostGroupHasChildren)
						&& (remoteHostIds.contains(localId))) {
					continue;
				}
				hg.removeChild(localId);
			}
			if (remoteHostGroupHasChildren) {
				for (long remoteId : remoteHostIds) {
					if (!localHostIds.contains(remoteId)) {
						try {
							HostResource childHostToAdd = hostRepo
									.getById(remoteId);
							hg.addChild(childHostToAdd);
						} catch (RepositoryException e) {
							logger.trace("The host " + remoteId
									+ " was not found in the repository. Propably a disabled host");
						}
					}
				}
			}
		}
		logger.trace("Synchronized children for {}",
				getClass().getSimpleName());
	}
}
