/*
 * Spring repository of business-view groups whose children are business activities.
 * synchronizeChildren asks ResourceBaGroupDal for the remote activity ids of all groups in one
 * call. It then reconciles each group's child list with those ids, fetching missing activities
 * from ResourceBaRepo. The add, update and remove hooks only delegate to AResourceRepository.
 */
package com.dorvevia.studio.map.server.business.repo.centreon.resource.impl;

import com.dorvevia.studio.map.server.business.repo.AResourceRepository;
import com.dorvevia.studio.map.server.business.repo.centreon.resource.ResourceBaGroupRepo;
import com.dorvevia.studio.map.server.business.repo.centreon.resource.ResourceBaRepo;
import com.dorvevia.studio.map.server.business.repo.register.RepositoryException;
import com.dorvevia.studio.map.server.business.repo.register.RepositoryRegistery;
import com.dorvevia.studio.map.server.dal.centreon.resource.ResourceBaGroupDal;
import com.dorvevia.studio.map.server.model.Resource;
import com.dorvevia.studio.map.server.model.centreon.resource.BusinessActivityResource;
import com.dorvevia.studio.map.server.model.centreon.resource.BusinessViewResource;
import com.dorvevia.studio.map.server.model.util.ModelUtil;

import java.util.Collection;
import java.util.Map;
import java.util.Set;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.core.annotation.Order;
import org.springframework.stereotype.Repository;

@Order(100)
@Repository
public class ResourceBaGroupRepoImpl
		extends AResourceRepository<BusinessViewResource>
		implements ResourceBaGroupRepo {
	/**
	 * This is the source of child activities, and ids missing from it are skipped.
	 */
	private final ResourceBaRepo		baRepo;
	/**
	 * Holds the same object as the dal given to the base class, kept with its specific type so
	 * getBusinessActivitiesByGroup can be called.
	 */
	private final ResourceBaGroupDal	specificDal;

	@Autowired
	public ResourceBaGroupRepoImpl(RepositoryRegistery repoRegistery,
			ResourceBaGroupDal dal, ResourceBaRepo baRepo) {
		super(-1, Resource.BUSINESS_ACTIVITY_GROUP, repoRegistery, dal);
		this.specificDal = dal;
		this.baRepo = baRepo;
	}

	@Override
	protected void onResourceRemoved(BusinessViewResource res) {
		super.onResourceRemoved(res);
	}

	@Override
	protected void onResourceAdded(BusinessViewResource res) {
		super.onResourceAdded(res);
	}

	@Override
	protected void onResourceUpdated(BusinessViewResource res) {
		super.onResourceUpdated(res);
	}

	@Override
	protected void synchronizeChildren() {
		logger.trace("Synchronizing children for {}",
				getClass().getSimpleName());
		Collection<BusinessViewResource> baGroups = repo.values();
		Map<Long, Set<Long>> groupToBa = specificDal
				.getBusinessActivitiesByGroup(baGroups);
		for (BusinessViewResource group : baGroups) {
			Collection<Long> localBaIds = ModelUtil
					.extractIds(group.getChildren());
			Collection<Long> remoteBaIds = groupToBa.get(group.getId());
			// A group absent from the remote map has no remote children, so the loop below removes
			// every local child of that group.
			boolean remoteBaGroupHasChildren = remoteBaIds != null;
			// The first pass drops local children that are not in the remote set. For example,
			// with local {1,2} and remote {2,3}, it removes 1.
			for (long localId : localBaIds) {
				if ((remoteBaGroupHasChildren)
						&& (remoteBaIds.contains(localId))) {
					continue;
				}
				group.removeChild(localId);
			}
			if (remoteBaGroupHasChildren) {
				// The second pass adds remote ids that are not held locally. In that example, 3 is
				// fetched from baRepo and added, while 2 is left untouched.
				for (long remoteId : remoteBaIds) {
					if (!localBaIds.contains(remoteId)) {
						try {
							BusinessActivityResource childBaToAdd = baRepo
									.getById(remoteId);
							group.addChild(childBaToAdd);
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
