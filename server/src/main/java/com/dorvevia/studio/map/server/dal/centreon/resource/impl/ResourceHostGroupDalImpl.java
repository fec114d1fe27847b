/*
 * Loads host group resources keyed by id, along with the host membership of each group, from both
 * the centreon host group DAO and the storage one. Groups from the centreon DAO take precedence,
 * storage-only groups are added afterwards, and memberships from both sources are unioned per
 * group. ACL association is delegated to the host group ACL DAL with every ACL group in the
 * repository register.
 */
package com.dorvevia.studio.map.server.dal.centreon.resource.impl;

import com.dorvevia.studio.map.server.business.repo.register.RepositoryException;
import com.dorvevia.studio.map.server.dal.centreon.resource.ResourceHostGroupDal;
import com.dorvevia.studio.map.server.dal.centreon.resource.acl.AclHostGroupDal;
import com.dorvevia.studio.map.server.dao.centreon.entity.CentreonDbConstantTypes;
import com.dorvevia.studio.map.server.dao.centreon.entity.HostGroup;
import com.dorvevia.studio.map.server.dao.centreon.repository.CentreonHostGroupDao;
import com.dorvevia.studio.map.server.dao.centreonstorage.entity.HostGroupS;
import com.dorvevia.studio.map.server.dao.centreonstorage.entity.HostS;
import com.dorvevia.studio.map.server.dao.centreonstorage.repository.CentreonStorageHostGroupDao;
import com.dorvevia.studio.map.server.model.Resource;
import com.dorvevia.studio.map.server.model.centreon.resource.HostGroupResource;
import com.dorvevia.studio.map.server.model.impl.ModelBusiness;

import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.springframework.beans.factory.annotation.Autowired;

public class ResourceHostGroupDalImpl extends AbstractResourceDal<HostGroupResource, HostGroup> implements ResourceHostGroupDal {

    @Autowired
    private AclHostGroupDal          aclHostGroupDal;
    @Autowired
    private CentreonHostGroupDao       centreonHostGroupDao;
    @Autowired
    private CentreonStorageHostGroupDao centreonStorageHostGroupDao;

    /**
     * {@inheritDoc}
     */
    @Override
    public Map<Long, Set<Long>> getHostByHostGroups(Collection<HostGroupResource> hostGroups) {
        // Maps each group id to the ids of all its hosts, with no enabled filter. A repeated group
        // id would make toMap throw IllegalStateException.
        Map<Long, Set<Long>> hostGroupIdToHostIds = centreonHostGroupDao.findAll().stream().collect(Collectors.toMap(hg -> hg.getHgId().longValue(),
                hg -> hg.getHosts().stream().map(h -> h.getHostId().longValue()).collect(Collectors.toSet())));

        // Same mapping from the storage DAO, keeping only hosts whose isEnabled is true.
        Map<Long, Set<Long>>  hostGroupSIdToHostIds = centreonStorageHostGroupDao.findAll().stream().collect(Collectors.toMap(
                hg -> hg.getHostGroupId().longValue(),
                hg -> hg.getHosts().stream().filter(HostS::isEnabled).map(h -> h.getHostId().longValue()).collect(Collectors.toSet())));

        // A group present in both maps gets the union of its host sets, added into the first set.
        // Example: {5: [1, 2]} and {5: [2, 3]} give {5: [1, 2, 3]}. Every group from either source
        // is returned.
        hostGroupIdToHostIds = Stream.concat(hostGroupIdToHostIds.entrySet().stream(),
                hostGroupSIdToHostIds.entrySet().stream()).collect(Collectors.toMap(Map.Entry::getKey,
                Map.Entry::getValue, (s1, s2) -> {
            s1.addAll(s2);
            return s1;
        }));

        return hostGroupIdToHostIds;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected Map<Long, HostGroupResource> doGetMap() {
        // With loadEnabledOnly set, only active host groups are read; otherwise all of them are.
        List<HostGroup> hostGroups =
                loadEnabledOnly ? centreonHostGroupDao.getAllByHgActivate(CentreonDbConstantTypes.ActivateState.ACTIVE.toString()) : centreonHostGroupDao.findAll();
        final Map<Long, HostGroupResource> hostGroupIdToResource = hostGroups.stream().map(
                centreonResourceMapper::createHostGroupResourceFromEntity).collect(Collectors.toMap(ModelBusiness::getId, hg -> hg));
        //check other host groups given in centreon storage
        final List<HostGroupS> hostGroupsOfStorage = centreonStorageHostGroupDao.findAll();
        // Storage groups are added only when their id is not already present, so a group found in
        // both sources keeps the resource built by centreonResourceMapper. No enabled filter
        // applies to these storage groups.
        hostGroupsOfStorage.stream()
                .filter(hg -> !hostGroupIdToResource.keySet().contains(hg.getHostGroupId().longValue()))
                .map(centreonStorageResourceMapper::createHostGroupResourceFromEntity)
                .forEach(hg -> hostGroupIdToResource.put(hg.getId(), hg));

        return hostGroupIdToResource;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected Map<Long, Set<Long>> getAclGroupsResourcesAssociation(Collection<Long> resourceIds) throws RepositoryException {
        // Uses every ACL group id from the register together with the requested resource ids.
        return aclHostGroupDal.getAclGroupResourceAssociation(repoRegister.getRepository(Resource.ACL_GROUP).getModels().keySet(), resourceIds);
    }
}
