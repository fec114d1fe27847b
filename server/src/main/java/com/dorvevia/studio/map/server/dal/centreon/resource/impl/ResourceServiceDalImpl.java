/*
 * Builds the map of service resources from the configuration DAO and enriches it with several
 * storage sources. Each configured service becomes one resource per host it is linked to. Its
 * properties are merged with the values inherited through its chain of service templates, and the
 * service's own values win. The map is then updated in place, in order: storage service rows are
 * overlaid or added, CRITICALITY_LEVEL custom variables become a "severity" property, and storage
 * downtimes are attached to each service's own status. Every storage lookup uses the key
 * StudioId.mergeResource(hostId, serviceId).
 */
package com.dorvevia.studio.map.server.dal.centreon.resource.impl;

import com.dorvevia.studio.map.server.business.repo.register.RepositoryException;
import com.dorvevia.studio.map.server.dal.centreon.resource.ResourceServiceDal;
import com.dorvevia.studio.map.server.dal.centreon.resource.acl.AclServiceDal;
import com.dorvevia.studio.map.server.dal.mapper.StorageDowntimeMapper;
import com.dorvevia.studio.map.server.dao.centreon.entity.CentreonDbConstantTypes;
import com.dorvevia.studio.map.server.dao.centreon.entity.Service;
import com.dorvevia.studio.map.server.dao.centreon.repository.CentreonServiceDao;
import com.dorvevia.studio.map.server.dao.centreonstorage.entity.CustomVariable;
import com.dorvevia.studio.map.server.dao.centreonstorage.entity.DowntimeS;
import com.dorvevia.studio.map.server.dao.centreonstorage.entity.ServiceS;
import com.dorvevia.studio.map.server.dao.centreonstorage.repository.CentreonStorageCustomVariableDao;
import com.dorvevia.studio.map.server.dao.centreonstorage.repository.CentreonStorageDowntimeDao;
import com.dorvevia.studio.map.server.dao.centreonstorage.repository.CentreonStorageServiceDao;
import com.dorvevia.studio.map.server.model.Resource;
import com.dorvevia.studio.map.server.model.StudioId;
import com.dorvevia.studio.map.server.model.centreon.IResource;
import com.dorvevia.studio.map.server.model.centreon.resource.ServiceResource;
import com.dorvevia.studio.map.server.model.impl.ModelBusiness;
import com.dorvevia.studio.map.server.model.impl.PropertiesTemplatable;
import com.dorvevia.studio.map.server.model.map.status.impl.Downtime;

import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;
import java.util.stream.Collectors;

import org.springframework.beans.factory.annotation.Autowired;

/**
 * Implementation of {@link ResourceServiceDal}.
 */
public class ResourceServiceDalImpl extends AbstractResourceDal<ServiceResource, ServiceS> implements ResourceServiceDal {

    @Autowired
    private AclServiceDal aclServiceDal;

    @Autowired
    private CentreonServiceDao centreonServiceDao;

    @Autowired
    private CentreonStorageServiceDao centreonStorageServiceDao;

    @Autowired
    private CentreonStorageDowntimeDao centreonStorageDowntimeDao;

    @Autowired
    private CentreonStorageCustomVariableDao centreonStorageCustomVariableDao;

    /**
     * {@inheritDoc}
     */
    @Override
    protected Map<Long, ServiceResource> doGetMap() {

        // Templates are always read active-only, whatever loadEnabledOnly says, and are keyed by
        // configuration service id so that resolveTemplateValues can look up parents.
        List<Service> templates = this.centreonServiceDao.getAllByServiceActivateAndServiceRegister(CentreonDbConstantTypes.ActivateState.ACTIVE.toString(),
                CentreonDbConstantTypes.ServiceRegisterType.SERVICE_TEMPLATE_REGISTER.getValue());

        Map<Integer, ServiceResource> idToTemplate = templates.stream()
                .collect(Collectors.toMap(Service::getServiceId, t -> this.centreonResourceMapper.createServiceResourceFromEntity(1, t)));
        this.logger.trace("Loaded templates");

        // With loadEnabledOnly set, only active registered services are read; otherwise all
        // registered services are.
        List<Service> services = this.loadEnabledOnly
                ? this.centreonServiceDao.getAllByServiceActivateAndServiceRegister(CentreonDbConstantTypes.ActivateState.ACTIVE.toString(), CentreonDbConstantTypes.ServiceRegisterType.SERVICE_REGISTER.getValue())
                : this.centreonServiceDao.getAllByServiceRegister(CentreonDbConstantTypes.ServiceRegisterType.SERVICE_REGISTER.getValue());

        // The service's own properties are laid over the resolved template values, and the merged
        // set is written back, so the service's values win; e.g. template a=1,b=2 with service b=3
        // gives the service a=1,b=3.
        Function<ServiceResource, ServiceResource> resolvingTemplateFunction = s -> {
            PropertiesTemplatable templateProperties = resolveTemplateValues(s, idToTemplate, new HashSet<>());
            if (templateProperties != null) {
                templateProperties.putAll(s.getProperties().toHashRaw());
                s.getProperties().putAll(templateProperties.toHashRaw());
            }
            return s;
        };

        // Emits one resource per (service, host) pair, so a service on three hosts gives three
        // resources; a repeated id makes toMap throw IllegalStateException.
        Map<Long, ServiceResource> serviceIdToResource = services.stream()
                .flatMap(s -> s.getHosts().stream()
                        .map(h -> this.centreonResourceMapper.createServiceResourceFromEntity(h.getHostId(), s)))
                .map(resolvingTemplateFunction)
                .collect(Collectors.toMap(ModelBusiness::getId, res -> res));
        this.logger.trace("Loaded services");

        // Storage rows are merged first so that services known only to storage are in the map
        // before severities and downtimes are applied.
        this.updateBusinessResources(serviceIdToResource);
        this.logger.trace("Updated business resources");
        this.loadSeverities(serviceIdToResource);
        this.logger.trace("Severities loaded ");
        this.loadDowntimes(serviceIdToResource);
        this.logger.trace("Downtimes loaded");
        return serviceIdToResource;
    }

    /**
     * Update the service's resources to business.
     *
     * @param serviceIdToResource
     *            the map to update
     */
    private void updateBusinessResources(Map<Long, ServiceResource> serviceIdToResource) {
        // loadOnlyExistingResources limits the rows to enabled storage services.
        List<ServiceS> storageServices =
                this.loadOnlyExistingResources ? this.centreonStorageServiceDao.getAllByEnabledIsTrue() : this.centreonStorageServiceDao.findAll();

        for (ServiceS storageService : storageServices) {
            // Builds the same host-and-service key that the configuration-side resources are
            // looked up by.
            long serviceId = StudioId.mergeResource(
                    storageService.getId().getHostId(), storageService.getId().getServiceId());

            ServiceResource serviceBusiness = serviceIdToResource.get(serviceId);
            // A known service is updated from the storage row; otherwise a storage-only resource
            // is created and added under its own id.
            if (serviceBusiness != null) {
                serviceBusiness = this.centreonStorageResourceMapper.updateServiceResourceFromEntity(storageService, serviceBusiness);
            } else {
                serviceBusiness = this.centreonStorageResourceMapper.createServiceResourceFromEntity(storageService);
                serviceIdToResource.put(serviceBusiness.getId(), serviceBusiness);
            }
        }

    }

    /**
     * Load severities on each services.
     *
     * @param serviceIdToService
     *            the map to update
     */
    private void loadSeverities(Map<Long, ServiceResource> serviceIdToService) {
        // Only CRITICALITY_LEVEL variables that have a service id are read; a variable whose host
        // and service pair is not in the map is ignored.
        for (CustomVariable customVariable : this.centreonStorageCustomVariableDao.getAllByNameAndServiceIdIsNotNull("CRITICALITY_LEVEL")) {
            IResource resource = serviceIdToService.get(StudioId.mergeResource(customVariable.getHostId(), customVariable.getServiceId()));
            if (resource != null) {
                resource.getProperties().put("severity", customVariable.getValue());
            }
        }

    }

    /**
     * Load downtimes.
     *
     * @param serviceIdToService
     *            the map to update
     */
    private void loadDowntimes(Map<Long, ServiceResource> serviceIdToService) {
        // Downtimes for host and service pairs missing from the map are skipped with a trace log.
        for (DowntimeS downtime : this.centreonStorageDowntimeDao.getAllForService()) {
            try {
                long serviceId = StudioId.mergeResource(downtime.getHostId(), downtime.getServiceId());
                ServiceResource serviceBusiness = serviceIdToService.get(serviceId);
                if (serviceBusiness == null) {
                    this.logger.trace("Found downtime for inexistant host: {} and service: {}", downtime.getHostId(), downtime.getServiceId());
                    continue;
                }

                Downtime dt = StorageDowntimeMapper.createDowntime(downtime);
                serviceBusiness.getStatusOwn().addDowntime(dt);
            } catch (Exception e) {
                this.logger.error("Error loading downtime: {} for host: {} and service: {}",
                        downtime.getDowntimeId(), downtime.getHostId(), downtime.getServiceId(), e);
            }
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected Map<Long, Set<Long>> getAclGroupsResourcesAssociation(Collection<Long> resourceIds) throws RepositoryException {
        // Queries the associations for every ACL group in the repository, limited to the given
        // service ids.
        return this.aclServiceDal.getAclGroupResourceAssociation(
                this.repoRegister.getRepository(Resource.ACL_GROUP).getModels().keySet(), resourceIds);
    }

    /**
     * Resolve the properties of a template and all its ancestors.
     *
     * @param service
     *            the service to apply the template to
     * @param templates
     *            the services templates
     * @param done
     *            the templates already computed
     * @return the template's properties including inherited ones
     */
    private PropertiesTemplatable resolveTemplateValues(ServiceResource service, Map<Integer, ServiceResource> templates, Set<ServiceResource> done) {
        // The parent template id is the "templateModelHtmId" property, parsed as an Integer; a
        // non-numeric value throws NumberFormatException, which is not caught in this method.
        String templateId = service.getProperties().get("templateModelHtmId");
        if (templateId != null) {
            Integer parentTemplateId = Integer.valueOf(templateId);
            ServiceResource parentTemplate = templates.get(parentTemplateId);
            if (parentTemplate != null) {
                // done holds the templates already visited on this chain, so seeing one again
                // means a cycle; that level then returns null after logging the template name.
                if (!done.add(parentTemplate)) {
                    this.logger.error("Loop found in service template definition : " + parentTemplate.getProperties().get("name"));
                    return null;
                }
                // Copies the parent's properties and registers the grandparent chain, resolved
                // recursively, as additional properties; e.g. service -> T1 -> T2 gives T1's
                // values with T2's resolution attached.
                PropertiesTemplatable pt = new PropertiesTemplatable();
                pt.putAll(parentTemplate.getProperties().toHashRaw());
                pt.registerAdditionnalProperties(resolveTemplateValues(parentTemplate, templates, done));
                return pt;
            }
        }
        // Returns null when there is no template id or the parent is not among the loaded active
        // templates.
        return null;
    }
}
