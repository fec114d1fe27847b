/*
 * Builds the map of host resources by id. Active host templates are loaded first so that each host
 * can inherit their properties in template order. The hosts are then mapped, resolved against
 * their template chain and flattened. Hosts from the storage DAO are merged in next, either
 * updating existing resources or adding ones known only there, and then severities and host
 * downtimes are attached. Storage data, severities and downtimes are applied only after template
 * inheritance has been flattened into each resource.
 */
package com.dorvevia.studio.map.server.dal.centreon.resource.impl;

import com.dorvevia.studio.map.server.business.repo.register.RepositoryException;
import com.dorvevia.studio.map.server.dal.centreon.resource.ResourceHostDal;
import com.dorvevia.studio.map.server.dal.centreon.resource.acl.AclHostDal;
import com.dorvevia.studio.map.server.dal.mapper.StorageDowntimeMapper;
import com.dorvevia.studio.map.server.dao.centreon.entity.CentreonDbConstantTypes;
import com.dorvevia.studio.map.server.dao.centreon.entity.Host;
import com.dorvevia.studio.map.server.dao.centreon.entity.HostTemplateRelation;
import com.dorvevia.studio.map.server.dao.centreon.repository.CentreonHostDao;
import com.dorvevia.studio.map.server.dao.centreonstorage.entity.CustomVariable;
import com.dorvevia.studio.map.server.dao.centreonstorage.entity.DowntimeS;
import com.dorvevia.studio.map.server.dao.centreonstorage.entity.HostS;
import com.dorvevia.studio.map.server.dao.centreonstorage.repository.CentreonStorageCustomVariableDao;
import com.dorvevia.studio.map.server.dao.centreonstorage.repository.CentreonStorageDowntimeDao;
import com.dorvevia.studio.map.server.dao.centreonstorage.repository.CentreonStorageHostDao;
import com.dorvevia.studio.map.server.model.Resource;
import com.dorvevia.studio.map.server.model.centreon.IResource;
import com.dorvevia.studio.map.server.model.centreon.resource.HostResource;
import com.dorvevia.studio.map.server.model.impl.ModelBusiness;
import com.dorvevia.studio.map.server.model.impl.PropertiesTemplatable;
import com.dorvevia.studio.map.server.model.map.status.impl.Downtime;

import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;
import java.util.stream.Collectors;

import org.springframework.beans.factory.annotation.Autowired;

public class ResourceHostDalImpl extends AbstractResourceDal<HostResource, Host> implements ResourceHostDal {

    @Autowired
    private AclHostDal                     aclHostDal;
    @Autowired
    private CentreonHostDao                centreonHostDao;
    @Autowired
    private CentreonStorageHostDao         centreonStorageHostDao;
    @Autowired
    private CentreonStorageDowntimeDao     centreonStorageDowntimeDao;
    @Autowired
    private CentreonStorageCustomVariableDao  centreonStorageCustomVariableDao;

    /**
     * {@inheritDoc}
     */
    @Override
    protected Map<Long, HostResource> doGetMap() {
        // Only active templates are loaded, so an inactive template is missing from
        // idToTemplateRes and is ignored everywhere in the inheritance chain below.
        final List<Host> templates =
                centreonHostDao.getAllByHostActivateAndHostRegister(CentreonDbConstantTypes.ActivateState.ACTIVE.toString(),
                        CentreonDbConstantTypes.HostRegisterType.HOST_TEMPLATE_REGISTER.getValue());
        // Collectors.toMap throws IllegalStateException if two templates map to the same id.
        Map<Long, HostResource> idToTemplateRes = templates.stream().map(centreonResourceMapper::createHostResourceFromEntity).collect(
                Collectors.toMap(ModelBusiness::getId, tp -> tp));
        // When the inherited loadEnabledOnly flag is set, only active hosts are read. Otherwise
        // every host with the host register value is read regardless of activation, but templates
        // never are.
        final List<Host> hostEntities =
                loadEnabledOnly ? centreonHostDao.getAllByHostActivateAndHostRegister(CentreonDbConstantTypes.ActivateState.ACTIVE.toString(),
                        CentreonDbConstantTypes.HostRegisterType.HOST_REGISTER.getValue()) : centreonHostDao.getAllByHostRegister(
                        CentreonDbConstantTypes.HostRegisterType.HOST_REGISTER.getValue());
        // Maps the id of every host or template that uses an active template to a map of order ->
        // template resource. Users are reached through the active templates' own relations, and
        // the inner filter drops relations to templates not in idToTemplateRes. A null order
        // counts as 1, and when two relations share an order the later one wins. Example: host 10
        // using T3 at order 1 and T4 at order 2 gives 10 -> {1: T3, 2: T4}.
        Map<Long, Map<Integer, HostResource>> hostIdToOrderTemplateResourceMap =
                templates.stream().flatMap(t -> t.getHosts().stream()).map(HostTemplateRelation::getHost).distinct().collect(
                        Collectors.toMap(h -> h.getHostId().longValue(), h -> h.getHostTemplates().stream().filter(
                                t -> idToTemplateRes.containsKey(t.getHostTemplate().getHostId().longValue())).collect(
                                Collectors.toMap(
                                        relation -> relation.getOrder() == null ? 1 : relation.getOrder()
                                                .intValue(), t -> idToTemplateRes.get(t.getHostTemplate().getHostId().longValue()),
                                        (l, r) -> r))));
        // Registers the whole ancestor chain as parent properties of a host. A host with no entry
        // is returned unchanged.
        Function<HostResource, HostResource> resolvingTemplateFunction = s -> {
            Map<Integer, HostResource> hostSpecifRelations = hostIdToOrderTemplateResourceMap.get(s.getId());
            if (hostSpecifRelations != null) {
                s.getProperties()
                        .registerAdditionnalProperties(getParentProperties(hostSpecifRelations, hostIdToOrderTemplateResourceMap));
            }
            return s;
        };
        Map<Long, HostResource> hostIdToResource = hostEntities.stream()
                .map(centreonResourceMapper::createHostResourceFromEntity)
                .map(resolvingTemplateFunction)
                .collect(Collectors.toMap(ModelBusiness::getId, res -> res));
        // Copies the merged view from toHashWithParent into each resource's own properties. The
        // parents are then dropped, so later steps see one flat property set.
        for (HostResource resource : hostIdToResource.values()) {
            resource.getProperties().putAll(resource.getProperties().toHashWithParent());
            // now we can empty parents
            resource.getProperties().clearParentProperties();
        }
        updateBusinessResources(hostIdToResource);
        logger.trace("Updated business resources");
        loadSeverities(hostIdToResource);
        logger.trace("Severities loaded ");
        loadDowntimes(hostIdToResource);
        logger.trace("Downtimes loaded");
        return hostIdToResource;
    }

    /**
     * Known ids are updated in place by the storage mapper, and unknown ids are created and added.
     * The result can therefore hold hosts absent from the centreon query, and the map passed in
     * must be mutable. With the inherited loadOnlyExistingResources flag, only enabled storage
     * hosts are considered.
     */
    private void updateBusinessResources(Map<Long, HostResource> hostIdToResource) {
        List<HostS> storageHosts = loadOnlyExistingResources ? centreonStorageHostDao.getAllByEnabledIsTrue() : centreonStorageHostDao.findAll();
        for (HostS storageHost : storageHosts) {
            HostResource resource = hostIdToResource.get(storageHost.getHostId().longValue());
            if (resource == null) {
                resource = centreonStorageResourceMapper.createHostResourceFromEntity(storageHost);
                hostIdToResource.put(resource.getId(), resource);
            } else {
                centreonStorageResourceMapper.updateHostResourceFromEntity(storageHost, resource);
            }
        }
    }

    /**
     * Writes each CRITICALITY_LEVEL variable's value as the severity of the host with the same
     * host id. Variables whose host is not in the map are ignored. When several variables hit one
     * host, the last one read is written last.
     */
    private void loadSeverities(Map<Long, HostResource> hostIdToResource) {
        for (CustomVariable customVariable : centreonStorageCustomVariableDao.getAllByNameAndServiceIdIsNull("CRITICALITY_LEVEL")) {
            IResource resource = hostIdToResource.get(customVariable.getHostId().longValue());
            if (resource != null) {
                resource.getProperties().put("severity", customVariable.getValue());
            }
        }
    }

    /**
     * Only entries without a service id are attached, to the host's own status. Hosts missing from
     * the map are logged at trace and skipped. An exception on one downtime is logged with its id
     * and host, and the loop moves on to the next.
     */
    private void loadDowntimes(Map<Long, HostResource> hostIdToResource) {
        for (DowntimeS downtime : centreonStorageDowntimeDao.getAllForHost()) {
            try {
                if (downtime.getServiceId() == null) {
                    HostResource resource = hostIdToResource.get((long) downtime.getHostId());
                    if (resource == null) {
                        logger.trace("Could not load downtime for host : {}", downtime.getHostId());
                        continue;
                    }
                    Downtime dt = StorageDowntimeMapper.createDowntime(downtime);
                    resource.getStatusOwn().addDowntime(dt);
                }

            } catch (Exception e) {
                logger.error("Error loading downtime: {} for host: {}", downtime.getDowntimeId(), downtime.getHostId(), e);
            }
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected Map<Long, Set<Long>> getAclGroupsResourcesAssociation(Collection<Long> resourceIds) throws RepositoryException {
        // Passes every ACL group id held in the repository register, together with the requested
        // resource ids, to the host ACL DAL. A RepositoryException from the register reaches the
        // caller.
        return aclHostDal.getAclGroupResourceAssociation(repoRegister.getRepository(Resource.ACL_GROUP).getModels().keySet(), resourceIds);
    }

    /**
     * Recurses into each template's own templates. Keys are walked from the highest key down to 1,
     * and missing keys are skipped. For each template, its ancestors are registered first and then
     * its raw properties are put. Example: {1: A, 2: B} handles B first and A last, so A, with
     * order 1, is put after B. A null map yields an empty PropertiesTemplatable.
     */
    private PropertiesTemplatable getParentProperties(Map<Integer, HostResource> parentTemplateRelation,
                                                      Map<Long, Map<Integer, HostResource>> hostTemplateRelations) {
        PropertiesTemplatable pt = new PropertiesTemplatable();
        if (parentTemplateRelation != null) {
            int index = parentTemplateRelation.keySet().stream().mapToInt(Integer::intValue).max().orElse(0);
            while (index > 0) {
                HostResource parentTemplate = parentTemplateRelation.get(index--);
                if (parentTemplate == null) {
                    continue;
                }
                PropertiesTemplatable parentProperties =
                        getParentProperties(hostTemplateRelations.get(parentTemplate.getId()), hostTemplateRelations);
                if (parentProperties != null) {
                    pt.registerAdditionnalProperties(parentProperties);
                }
                pt.putAll(parentTemplate.getProperties().toHashRaw());
            }
        }
        return pt;
    }

}
