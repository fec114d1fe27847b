/*
 * Spring repository bean that stores AclGroup models under the ACL_GROUP resource type. It gets
 * its data through an AclGroupDal and registers itself in the RepositoryRegistery through the base
 * constructor. It adds no hooks of its own, so all loading and change handling comes from
 * AResourceRepository.
 */
package com.dorvevia.studio.map.server.business.repo.centreon.resource.impl;

import com.dorvevia.studio.map.server.business.repo.AResourceRepository;
import com.dorvevia.studio.map.server.business.repo.centreon.resource.AclGroupRepo;
import com.dorvevia.studio.map.server.business.repo.register.RepositoryRegistery;
import com.dorvevia.studio.map.server.dal.centreon.resource.AclGroupDal;
import com.dorvevia.studio.map.server.model.Resource;
import com.dorvevia.studio.map.server.model.centreon.AclGroup;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.core.annotation.Order;
import org.springframework.stereotype.Repository;

@Order(100)
@Repository
public class ResourceAclGroupRepoImpl extends AResourceRepository<AclGroup>
		implements AclGroupRepo {

	@Autowired
	public ResourceAclGroupRepoImpl(RepositoryRegistery repoRegistery,
			AclGroupDal dal) {
		super(-1, Resource.ACL_GROUP, repoRegistery, dal);
	}
}
