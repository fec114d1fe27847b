/*
 * Loads service-group resources and the service membership of every group. doGetMap reads the
 * groups from the configuration DAO and then adds the groups that exist only in storage.
 * getServiceByServiceGroups builds group id -> service keys from both configuration relations and
 * storage memberships, keyed by StudioId.mergeResource(hostId, serviceId), and joins the two per
 * group. ACL associations are resolved through aclServiceGroupDal.
 */
package com.dorvevia.studio.map.server.dal.centreon.resource.impl;

import com.dorvevia.studio.map.server.business.repo.register.RepositoryException;
import com.dorvevia.studio.map.server.dal.centreon.resource.ResourceServiceGroupDal;
import com.dorvevia.studio.map.server.dal.centreon.resource.acl.AclServiceGroupDal;
import com.dorvevia.studio.map.server.dao.centreon.entity.CentreonDbConstantTypes;
import com.dorvevia.studio.map.server.dao.centreon.entity.ServiceGroup;
import com.dorvevia.studio.map.server.dao.centreon.entity.ServiceGroupRelation;
import com.dorvevia.studio.map.server.dao.centreon.repository.CentreonServiceGroupDao;
import com.dorvevia.studio.map.server.dao.centreonstorage.entity.ServiceGroupS;
import com.dorvevia.studio.map.server.dao.centreonstorage.entity.ServiceS;
import com.dorvevia.studio.map.server.dao.centreonstorage.repository.CentreonStorageServiceGroupDao;
import com.dorvevia.studio.map.server.model.Resource;
import com.dorvevia.studio.map.server.model.StudioId;
import com.dorvevia.studio.map.server.model.centreon.resource.ServiceGroupResource;
import com.dorvevia.studio.map.server.model.impl.ModelBusiness;

import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.function.Predicate;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.springframework.beans.factory.annotation.Autowired;

/**
 * DAL implementation of service groups.
 */
public class ResourceServiceGroupDalImpl extends AbstractResourceDal<ServiceGroupResource, ServiceGroupS> implements ResourceServiceGroupDal {

    @Autowired
    private AclServiceGroupDal aclServiceGroupDal;

    @Autowired
    private CentreonServiceGroupDao centreonServiceGroupDao;

    @Autowired
    private CentreonStorageServiceGroupDao centreonStorageServiceGroupDao;

    /**
     * {@inheritDoc}
     */
    @Override
    public Map<Long, Set<Long>> getServiceByServiceGroups(Collection<ServiceGroupResource> serviceGroups) {

        // A configuration relation with no host id cannot form a service key, so it is dropped and
        // logged at info level.
        Predicate<ServiceGroupRelation> isHostIdNotNull = rr -> {
            if (Objects.nonNull(rr.getHostId())) {
                return true;
            } else {
                this.logger.info("service group relation " + rr.getServiceGroup().getSgId() + " has no host id ");
                return false;
            }
        };

        // Covers every configured group, whatever its activation state, mapping each to the merged
        // host-and-service keys of its relations.
        Map<Long, Set<Long>> serviceGroupIdToServiceIds = this.centreonServiceGroupDao.findAll().stream()
                .collect(Collectors.toMap(
                        sg -> sg.getSgId().longValue(),
                        sg -> sg.getServiceGroupRelation().stream()
                                .filter(isHostIdNotNull)
                                .map(rr -> StudioId.mergeResource(rr.getHostId(), rr.getService().getServiceId()))
                                .collect(Collectors.toSet())));

        // On the storage side, only enabled services count as members.
        Map<Long, Set<Long>> serviceGroupSIdToServiceSIds = this.centreonStorageServiceGroupDao.findAll().stream()
                .collect(Collectors.toMap(
                        sg -> sg.getServiceGroupId().longValue(),
                        sg -> sg.getServices().stream().filter(ServiceS::isEnabled).map(sv -> StudioId.mergeResource(sv.getId().getHostId(), sv.getId().getServiceId())).collect(Collectors.toSet())));

        // Joins both maps per group id; e.g. group 7 with {A,B} in configuration and {B,C} in
        // storage gives {A,B,C}. The merge adds into the configuration-side set, and a group
        // present on only one side keeps its set as it is.
        serviceGroupIdToServiceIds = Stream.concat(serviceGroupIdToServiceIds.entrySet().stream(), serviceGroupSIdToServiceSIds.entrySet().stream()).collect(Collectors.toMap(Map.Entry::getKey, Map.Entry::getValue,
                (s1, s2) -> {
                    s1.addAll(s2);
                    return s1;
                }));

        return serviceGroupIdToServiceIds;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected Map<Long, ServiceGroupResource> doGetMap() {
        // With loadEnabledOnly set, only active groups are read; otherwise all of them are.
        List<ServiceGroup> serviceGroups =
                this.loadEnabledOnly ? this.centreonServiceGroupDao.getAllBySgActivate(CentreonDbConstantTypes.ActivateState.ACTIVE.toString()) : this.centreonServiceGroupDao.findAll();

        Map<Long, ServiceGroupResource> serviceGroupIdToResource = serviceGroups.stream()
                .map(this.centreonResourceMapper::createServiceGroupResourceFromEntity)
                .collect(Collectors.toMap(ModelBusiness::getId, sg -> sg));

        // Storage groups are always read in full, with no enabled filter.
        List<ServiceGroupS> serviceGroupsOfStorage = this.centreonStorageServiceGroupDao.findAll();

        // Only groups missing from the configuration are added from storage; a group found on both
        // sides keeps its configuration-built resource, unchanged by storage data.
        serviceGroupsOfStorage.stream()
                .filter(sg -> !serviceGroupIdToResource.keySet().contains(sg.getServiceGroupId().longValue()))
                .map(this.centreonStorageResourceMapper::createServiceGroupResourceFromEntity)
                .forEach(sg -> {
                    serviceGroupIdToResource.put(sg.getId(), sg);
                });

        return serviceGroupIdToResource;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected Map<Long, Set<Long>> getAclGroupsResourcesAssociation(Collection<Long> resourceIds) throws RepositoryException {
        // Queries the associations for every ACL group in the repository, limited to the given
        // group ids.
        return this.aclServiceGroupDal.getAclGroupResourceAssociation(
                this.repoRegister.getRepository(Resource.ACL_GROUP).getModels().keySet(), resourceIds);
    }

}
