/*
 * Spring repository of KpiOnBooleanResource models under the BOOLEAN_KPI type, read through
 * ResourceKpiBooleanDal and registered through the base constructor. Its only addition to
 * AResourceRepository is that removing a boolean KPI also clears its child list.
 */
package com.dorvevia.studio.map.server.business.repo.centreon.resource.impl;

import com.dorvevia.studio.map.server.business.repo.AResourceRepository;
import com.dorvevia.studio.map.server.business.repo.centreon.resource.ResourceKpiBooleanRepo;
import com.dorvevia.studio.map.server.business.repo.register.RepositoryRegistery;
import com.dorvevia.studio.map.server.dal.centreon.resource.ResourceKpiBooleanDal;
import com.dorvevia.studio.map.server.model.Resource;
import com.dorvevia.studio.map.server.model.centreon.resource.KpiOnBooleanResource;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.core.annotation.Order;
import org.springframework.stereotype.Repository;

@Order(100)
@Repository
public class ResourceKpiBooleanRepoImpl extends AResourceRepository<KpiOnBooleanResource> implements ResourceKpiBooleanRepo {

	@Autowired
	public ResourceKpiBooleanRepoImpl(RepositoryRegistery repoRegistery, ResourceKpiBooleanDal dal) {
		super(-1, Resource.BOOLEAN_KPI, repoRegistery, dal);
	}

	@Override
	protected void onResourceRemoved(KpiOnBooleanResource res) {
		super.onResourceRemoved(res);
		// This runs after the base removal handling, so that handling still sees the children
		// before they are dropped.
		res.getChildren().clear();
	}
}
