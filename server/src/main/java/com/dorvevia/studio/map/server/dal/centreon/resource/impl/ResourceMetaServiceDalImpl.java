/*
 * Builds the map of meta-service resources keyed by meta id and sets the ACL groups on them.
 * doGetMap reads meta services from the configuration DAO, turns them into resources, and then
 * overlays the storage DAO's meta-service rows, adding any that exist only in storage. updateAcl
 * takes the ACL associations, which may name the associated service id instead of the meta id, and
 * maps them back to meta ids. It then replaces each resource's ACL group list with groups fetched
 * from the ACL group repository. getAclGroupsResourcesAssociation supplies the associations by
 * delegating to aclMetaServiceDal.
 */
package com.dorvevia.studio.map.server.dal.centreon.resource.impl;

import com.dorvevia.studio.map.server.business.repo.register.IModelRepository;
import com.dorvevia.studio.map.server.business.repo.register.RepositoryException;
import com.dorvevia.studio.map.server.dal.centreon.resource.ResourceMetaServiceDal;
import com.dorvevia.studio.map.server.dal.centreon.resource.acl.AclMetaServiceDal;
import com.dorvevia.studio.map.server.dao.centreon.entity.CentreonDbConstantTypes;
import com.dorvevia.studio.map.server.dao.centreon.entity.MetaService;
import com.dorvevia.studio.map.server.dao.centreon.entity.Service;
import com.dorvevia.studio.map.server.dao.centreon.repository.CentreonMetaServiceDao;
import com.dorvevia.studio.map.server.dao.centreonstorage.entity.ServiceS;
import com.dorvevia.studio.map.server.dao.centreonstorage.repository.CentreonStorageServiceDao;
import com.dorvevia.studio.map.server.model.Resource;
import com.dorvevia.studio.map.server.model.centreon.AclGroup;
import com.dorvevia.studio.map.server.model.centreon.resource.MetaResource;
import com.dorvevia.studio.map.server.model.impl.ModelBusiness;
import com.dorvevia.studio.map.server.utils.CollectionsUtils;

import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;

import org.springframework.beans.factory.annotation.Autowired;

/**
 * Meta service DAL implementation.
 */
public class ResourceMetaServiceDalImpl extends AbstractResourceDal<MetaResource, Service> implements ResourceMetaServiceDal {

    @Autowired
    private CentreonMetaServiceDao centreonMetaServiceDao;

    @Autowired
    private CentreonStorageServiceDao centreonStorageServiceDao;

    @Autowired
    private AclMetaServiceDal aclMetaServiceDal;

    /**
     * Scans every value in order and returns the first resource whose associated service id equals
     * key, or null when none matches, so each call costs time linear in the map size.
     */
    private static MetaResource find(Map<Long, MetaResource> hashResources, Long key) {
        for (MetaResource meta : hashResources.values()) {
            Optional<Long> actualId = meta.getAssociatedServiceId();
            if (actualId.isPresent() && Objects.equals(actualId.get(), key)) {
                return meta;
            }
        }
        return null;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void updateAcl(Map<Long, MetaResource> metaIdToResource) throws RepositoryException {
        logger.trace("Updating ACL of {}", this.getClass().getSimpleName());
        try {
            /*
             * ACL may reference the associated service ids instead of the meta service ids.
             * Map them back to the meta service ids to correctly set the ACL.
             */
            // 1. Get mapping of [ AclGroupId, [ OriginalResourceId, ... ]

            IModelRepository<AclGroup> aclRepository = repoRegister.getRepository(Resource.ACL_GROUP);
            // Keyed by ACL group id; each set can mix meta ids with associated service ids.
            Map<Long, Set<Long>> aclGroupIdsToResources = this.getAclGroupsResourcesAssociation(metaIdToResource.keySet());
            // Maps associated service id to meta id and leaves out resources with no associated
            // service; if two metas share one associated service id, toMap throws
            // IllegalStateException.
            Map<Long, Long> serviceIdToMetaServiceId = metaIdToResource.entrySet().stream()
                .filter(e -> e.getValue().getAssociatedServiceId().isPresent())
                .collect(Collectors.toMap(e -> e.getValue().getAssociatedServiceId().get(), e -> e.getKey()));
            // 2. Compute [ AclGroupId, [ MetaResourceId, ... ]
            aclGroupIdsToResources = aclGroupIdsToResources.entrySet().stream()
                .collect(Collectors.toMap(e -> e.getKey(), e -> e.getValue().stream().map(id -> serviceIdToMetaServiceId.getOrDefault(id, id)).collect(Collectors.toSet())));
            // 3. Compute metaId to AclGroupIds
            Map<Long, Set<Long>> metaIdToAclGroupIds = CollectionsUtils.reverseMap(aclGroupIdsToResources);
            // Example: group 5 holds {900} and 900 maps to meta 12, so the remapped group 5 holds
            // {12}, the reversal gives 12 -> {5}, and meta 12 gets group 5; ids with no mapping
            // pass through unchanged via getOrDefault.
            metaIdToAclGroupIds.entrySet().forEach(entry -> {
                Long resourceId = entry.getKey();
                // A failed group lookup for one resource is logged, and the loop goes on with the
                // remaining entries.
                try {
                    MetaResource resource = metaIdToResource.get(resourceId);
                    // When the id has no resource in the map, the entry is left without any ACL
                    // group being set.
                    if (resource == null) {
                        resource = find(metaIdToResource, resourceId);
                        return;
                    }
                    Set<Long> aclGroupsId = entry.getValue();
                    // Replaces the resource's whole ACL group list with the groups fetched for
                    // these ids.
                    resource.setAclGroup(aclRepository.getListById(aclGroupsId));
                } catch (RepositoryException e) {
                    logger.error("[ACL] Service not found: serviceId=" + resourceId, e);
                }
            });
        } catch (RepositoryException e) {
            // A failure to fetch the repository or the associations stops the whole update; it is
            // logged and not rethrown, so the caller sees no exception.
            logger.error("Cannot update meta service ACL", e);
        }
        logger.trace("Updated ACL of {}", this.getClass().getSimpleName());
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected Map<Long, MetaResource> doGetMap() {
        // With loadEnabledOnly set, only active meta services are read; otherwise all of them are.
        List<MetaService> metaServices =
                this.loadEnabledOnly ? this.centreonMetaServiceDao.getAllByMetaActivate(CentreonDbConstantTypes.ActivateState.ACTIVE.toString()) : this.centreonMetaServiceDao.findAll();

        // Keyed by the business id the mapper assigns; a repeated id makes toMap throw
        // IllegalStateException.
        Map<Long, MetaResource> metaIdToResource = metaServices.stream()
                .map(this.centreonResourceMapper::createMetaResourceFromEntity)
                .collect(Collectors.toMap(ModelBusiness::getId, res -> res));

        // loadOnlyExistingResources limits the storage rows to enabled meta services.
        List<ServiceS> storageMetaServices =
                this.loadOnlyExistingResources ? this.centreonStorageServiceDao.getAllEnabledMetaService()
                        : this.centreonStorageServiceDao.getAlldMetaService();

        for (ServiceS metaservice : storageMetaServices) {
            try {
                // The meta id is the token after the first underscore, e.g. "meta_12" gives 12; a
                // non-numeric token throws NumberFormatException, which the catch below handles.
                Long id = Long.valueOf(metaservice.getDescription().split("_")[1]);
                MetaResource s = metaIdToResource.get(id);
                // A meta known to the configuration gets the storage data merged in, while a
                // storage-only meta is created with the parsed id, so the result can hold metas
                // absent from the configuration.
                if (s != null) {
                    s = this.centreonStorageResourceMapper.updateMetaResourceFromEntity(metaservice, s);
                } else {
                    s = this.centreonStorageResourceMapper.createMetaResourceFromEntity(metaservice, id);
                    metaIdToResource.put(s.getId(), s);
                }
            } catch (NumberFormatException e) {
                // A description that does not parse marks a row that is not a meta service, and
                // that row is skipped.
                this.logger.debug("Meta service with name '{}' ignored. Probably a classic service.", metaservice.getDescription());
            }
        }

        return metaIdToResource;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected Map<Long, Set<Long>> getAclGroupsResourcesAssociation(Collection<Long> resourceIds) throws RepositoryException {
        // Asks about every ACL group currently in the repository, limited to the given resource
        // ids.
        return this.aclMetaServiceDal.getAclGroupResourceAssociation(
                this.repoRegister.getRepository(Resource.ACL_GROUP).getModels().keySet(), resourceIds);
    }

}
