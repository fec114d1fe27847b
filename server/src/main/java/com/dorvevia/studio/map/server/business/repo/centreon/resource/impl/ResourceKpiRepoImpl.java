/*
 * Spring repository of KpiResource models that links each added KPI to its parent business
 * activity. onResourceAdded looks the parent up in ResourceBaRepo by getParentBaId and adds the
 * KPI as its child. Removal clears the KPI's own children.
 */
package com.dorvevia.studio.map.server.business.repo.centreon.resource.impl;

import com.dorvevia.studio.map.server.business.repo.AResourceRepository;
import com.dorvevia.studio.map.server.business.repo.centreon.resource.ResourceBaRepo;
import com.dorvevia.studio.map.server.business.repo.centreon.resource.ResourceKpiRepo;
import com.dorvevia.studio.map.server.business.repo.register.RepositoryException;
import com.dorvevia.studio.map.server.business.repo.register.RepositoryRegistery;
import com.dorvevia.studio.map.server.dal.centreon.resource.ResourceKpiDal;
import com.dorvevia.studio.map.server.model.Resource;
import com.dorvevia.studio.map.server.model.centreon.resource.KpiResource;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.core.annotation.Order;
import org.springframework.stereotype.Repository;

@Order(100)
@Repository
public class ResourceKpiRepoImpl extends AResourceRepository<KpiResource>
		implements ResourceKpiRepo {
	/**
	 * Spring injects this field after construction, so it is null inside the constructor.
	 */
	@Autowired
	private ResourceBaRepo repoBa;

	@Autowired
	public ResourceKpiRepoImpl(RepositoryRegistery repoRegistery,
			ResourceKpiDal dal) {
		super(-1, Resource.KPI, repoRegistery, dal);
	}

	@Override
	protected void onResourceAdded(KpiResource res) {
		super.onResourceAdded(res);
		try {
			// When the parent id is unknown, getById throws, and the KPI stays in this repository
			// without a parent link. Only a debug line is logged.
			repoBa.getById(res.getParentBaId()).addChild(res);
		} catch (RepositoryException e) {
			// may be a disabled kpi
			logger.debug("Error associating KPI " + res.getId()
					+ " to BA " + res.getParentBaId()
					+ ", certainly be desactivated");
		}
	}

	@Override
	protected void onResourceRemoved(KpiResource res) {
		super.onResourceRemoved(res);
		res.getChildren().clear();
	}
}
