/*
 * Loads poller resources from storage-side instance rows that are not marked deleted, keyed by
 * business id. It also resolves their ACL group associations through aclPollerDal. Unlike the
 * other resource types, no configuration-side data is merged in.
 */
package com.dorvevia.studio.map.server.dal.centreon.resource.impl;

import com.dorvevia.studio.map.server.business.repo.register.RepositoryException;
import com.dorvevia.studio.map.server.dal.centreon.resource.ResourcePollerDal;
import com.dorvevia.studio.map.server.dal.centreon.resource.acl.AclPollerDal;
import com.dorvevia.studio.map.server.dao.centreonstorage.entity.InstanceS;
import com.dorvevia.studio.map.server.dao.centreonstorage.repository.CentreonStoragePollerDao;
import com.dorvevia.studio.map.server.model.Resource;
import com.dorvevia.studio.map.server.model.centreon.resource.PollerResource;
import com.dorvevia.studio.map.server.model.impl.ModelBusiness;

import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import org.springframework.beans.factory.annotation.Autowired;

/**
 * DAL implementation of pollers.
 */
public class ResourcePollerDalImpl extends AbstractResourceDal<PollerResource, InstanceS> implements ResourcePollerDal {

    @Autowired
    private AclPollerDal aclPollerDal;

    @Autowired
    private CentreonStoragePollerDao centreonStoragePollerDao;

    /**
     * {@inheritDoc}
     */
    @Override
    protected Map<Long, PollerResource> doGetMap() {
        // With loadEnabledOnly set, only running, non-deleted instances are read; otherwise all
        // non-deleted instances are.
        List<InstanceS> instances =
                this.loadEnabledOnly ? this.centreonStoragePollerDao.getAllByRunningIsTrueAndDeletedIsFalse() : this.centreonStoragePollerDao.getAllByDeletedIsFalse();

        // Instances are keyed by the id the mapper assigns; a repeated id makes toMap throw
        // IllegalStateException.
        Map<Long, PollerResource> instanceIdToResource = instances.stream()
                .map(this.centreonStorageResourceMapper::createPollerResourceFromEntity)
                .collect(Collectors.toMap(ModelBusiness::getId, res -> res));

        return instanceIdToResource;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected Map<Long, Set<Long>> getAclGroupsResourcesAssociation(Collection<Long> resourceIds) throws RepositoryException {
        // Queries the associations for every ACL group in the repository, limited to the requested
        // poller ids.
        return this.aclPollerDal.getAclGroupResourceAssociation(
                this.repoRegister.getRepository(Resource.ACL_GROUP).getModels().keySet(), resourceIds);
    }

}
