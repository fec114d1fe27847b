/*
 * Converts IResource models into the typed resource DTOs, one kind at a time: business activity,
 * host group, host, meta service, poller, service group, service and KPI. Each public list method
 * sizes its list up front and hands every item to a private converter. Each converter sets the id
 * and the type id of the matching Resource constant, then copies properties: hosts and services
 * copy only the keys in the whitelists below, while the other kinds copy all of them through
 * PropertyMapper. Children are either nested as full DTOs (KPIs under business activities and
 * KPIs, services under hosts when asked) or referred to by id only, and metrics come from
 * StatusMapper.
 */
package com.dorvevia.studio.map.server.service.cxf.common.mappers;

import com.dorvevia.studio.map.commons.PropertyDto;
import com.dorvevia.studio.map.resource.ResourceBaDto;
import com.dorvevia.studio.map.resource.ResourceHostDto;
import com.dorvevia.studio.map.resource.ResourceHostGroupDto;
import com.dorvevia.studio.map.resource.ResourceKpiDto;
import com.dorvevia.studio.map.resource.ResourceMetaDto;
import com.dorvevia.studio.map.resource.ResourcePollerDto;
import com.dorvevia.studio.map.resource.ResourceServiceDto;
import com.dorvevia.studio.map.resource.ResourceServiceGroupDto;
import com.dorvevia.studio.map.server.model.Resource;
import com.dorvevia.studio.map.server.model.centreon.IResource;
import com.dorvevia.studio.map.server.model.util.ModelUtil;
import com.dorvevia.studio.map.status.MetricDto;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class ResourceMapper {

    /**
     * Only static members, so the private constructor blocks instances.
     */
    private ResourceMapper() {
    }

    /**
     * Keys copied from a service, in this order; every key is emitted even when the resource has
     * no value for it, with whatever get returns as its value.
     */
    static final List<String> servicePropertiesToSerialize = new ArrayList<>();

    static {
        servicePropertiesToSerialize.add("name");
        servicePropertiesToSerialize.add("description");
        servicePropertiesToSerialize.add("notificationEnabled");
        servicePropertiesToSerialize.add("checkEnabled");
        servicePropertiesToSerialize.add("activate");
        servicePropertiesToSerialize.add("geoCoords");
        servicePropertiesToSerialize.add("parentLabel");
        servicePropertiesToSerialize.add("locked");
    }

    /**
     * Keys copied from a host; shorter than the service list, so a host DTO carries no
     * notification, check, parentLabel or locked properties.
     */
    static final List<String> hostPropertiesToSerialize;

    static {
        hostPropertiesToSerialize = new ArrayList<>();
        hostPropertiesToSerialize.add("name");
        hostPropertiesToSerialize.add("description");
        hostPropertiesToSerialize.add("activate");
        hostPropertiesToSerialize.add("geoCoords");
    }

    /**
     * Transform a List of IResource objects into ResourceBaDto objects
     *
     * @param bas the list of IResource objects to transform
     * @return the list of ResourceBaDto objects
     */
    public static List<ResourceBaDto> basToDtos(Collection<IResource> bas) {
        // Every conversion method below calls size() or iterates its argument, so a null
        // collection throws NullPointerException.
        List<ResourceBaDto> r = new ArrayList<>(bas.size());

        for (IResource ba : bas) {
            r.add(transformBatoBaDto(ba));
        }

        return r;
    }

    /**
     * Transform a List of IResource objects into ResourceHostGroupDto objects
     *
     * @param hostGroups the list of IResource objects to transform
     * @return the list of ResourceHostGroupDto objects
     */
    public static List<ResourceHostGroupDto> hostGroupToDtos(Collection<IResource> hostGroups) {
        List<ResourceHostGroupDto> r = new ArrayList<>(hostGroups.size());

        for (IResource hostGroup : hostGroups) {
            r.add(hostGroupToDto(hostGroup));
        }

        return r;
    }

    /**
     * Transform a List of IResource objects into ResourceHostDto objects
     *
     * @param hosts           the list of IResource objects to transform
     * @param includeChildren boolean to include children
     * @return the list of ResourceHostDto objects
     */
    public static List<ResourceHostDto> hostToDtos(Collection<IResource> hosts, boolean includeChildren) {
        // The same includeChildren choice applies to every host in the collection.
        List<ResourceHostDto> r = new ArrayList<>(hosts.size());

        for (IResource host : hosts) {
            r.add(hostToDto(host, includeChildren));
        }

        return r;
    }

    /**
     * Transform List of IResource objects into ResourceMetaDto objects
     *
     * @param metas the list of IResource objects to transform
     * @return the list of ResourceMetaDto objects
     */
    public static List<ResourceMetaDto> metasToDtos(Collection<IResource> metas) {
        List<ResourceMetaDto> r = new ArrayList<>(metas.size());

        for (IResource meta : metas) {
            r.add(metaToDto(meta));
        }

        return r;
    }

    /**
     * Transform List of IResource objects into ResourcePollerDto objects
     *
     * @param pollers the list of IResource objects to transform
     * @return the list of ResourcePollerDto objects
     */
    public static List<ResourcePollerDto> pollersToDtos(Collection<IResource> pollers) {
        List<ResourcePollerDto> r = new ArrayList<>(pollers.size());

        for (IResource poller : pollers) {
            r.add(pollerDto(poller));
        }

        return r;
    }

    /**
     * Transform List of IResource objects into ResourceServiceGroupDto objects
     *
     * @param serviceGroups the list of IResource objects to transform
     * @return the list of ResourceServiceGroupDto objects
     */
    public static List<ResourceServiceGroupDto> serviceGroupToDtos(Collection<IResource> serviceGroups) {
        List<ResourceServiceGroupDto> r = new ArrayList<>(serviceGroups.size());

        for (IResource serviceGroup : serviceGroups) {
            r.add(serviceGroupToDto(serviceGroup));
        }

        return r;
    }

    /**
     * Transform List of IResource objects into ResourceServiceDto objects
     *
     * @param services the list of IResource objects to transform
     * @return the list of ResourceServiceDto objects
     */
    public static List<ResourceServiceDto> servicesToDtos(Collection<IResource> services) {
        List<ResourceServiceDto> r = new ArrayList<>(services.size());

        for (IResource service : services) {
            r.add(serviceToDto(service));
        }

        return r;
    }

    /**
     * Transform IResource objects into ResourceHostGroupDto objects
     *
     * @param res the resource to transform
     * @return the ResourceHostGroupDto object
     */
    private static ResourceHostGroupDto hostGroupToDto(IResource res) {
        ResourceHostGroupDto dto = new ResourceHostGroupDto();
        dto.setId(res.getId());
        dto.setType(Resource.HOST_GROUP.id);

        dto.getProperties().addAll(PropertyMapper.businessesToDtos(res.getProperties()));
        // Hosts in the group are referred to by id, not nested.
        dto.getHosts().addAll(ModelUtil.extractIds(res.getChildren()));

        return dto;
    }

    /**
     * Convert a IResource to a ResourceHostDto object
     *
     * @param res             the resource to convert
     * @param includeChildren boolean to include children
     * @return the ResourceHostDto object
     */
    private static ResourceHostDto hostToDto(IResource res, boolean includeChildren) {
        ResourceHostDto dto = new ResourceHostDto();
        dto.setId(res.getId());
        dto.setType(Resource.HOST.id);

        // Only whitelisted keys are copied, then the "ids" property may be added after them.
        for (String key : hostPropertiesToSerialize) {
            dto.getProperties().add(PropertyMapper.asDtoProperty(key, res.getProperties().get(key)));
        }

        // With includeChildren, the children are nested as full service DTOs, each carrying its
        // metrics; otherwise only their ids are sent in one property.
        if (includeChildren) {
            dto.getServices().addAll(servicesToDtos(res.getChildren()));
        } else {
            StringBuilder s = new StringBuilder();
            // Ids are joined with a trailing "/": children 4 and 7 give "4/7/", and no children
            // give an empty string.
            for (Long id : ModelUtil.extractIds(res.getChildren())) {
                s.append(id).append("/");
            }
            PropertyDto dtoProperty = new PropertyDto();
            dtoProperty.setKey("ids");
            dtoProperty.setValue(s.toString());
            dto.getProperties().add(dtoProperty);
        }

        return dto;
    }

    /**
     * kpisToDtos and kpiToDto call each other, so the recursion ends only where a resource has no
     * children.
     */
    private static List<ResourceKpiDto> kpisToDtos(Collection<IResource> kpis) {
        List<ResourceKpiDto> r = new ArrayList<>(kpis.size());

        for (IResource kpi : kpis) {
            r.add(kpiToDto(kpi));
        }

        return r;
    }

    private static ResourceKpiDto kpiToDto(IResource res) {
        ResourceKpiDto dto = new ResourceKpiDto();
        dto.setId(res.getId());
        dto.setType(Resource.KPI.id);

        dto.getProperties().addAll(PropertyMapper.businessesToDtos(res.getProperties()));
        // Every child is converted as a KPI, whatever its type.
        dto.getKpis().addAll(kpisToDtos(res.getChildren()));

        return dto;
    }

    /**
     * Convert a IResource to a ResourceMetaDto object
     *
     * @param res the resource to convert
     * @return the ResourceMetaDto object
     */
    private static ResourceMetaDto metaToDto(IResource res) {
        ResourceMetaDto dto = new ResourceMetaDto();
        dto.setId(res.getId());
        dto.setType(Resource.META_SERVICE.id);

        dto.getProperties().addAll(PropertyMapper.businessesToDtos(res.getProperties()));
        // Metrics come from the meta service's status rather than from its properties.
        dto.getMetrics().addAll(StatusMapper.metricsToDtos(res.getStatusOwn().getMetrics(), true));

        return dto;
    }

    /**
     * Convert a IResource to a ResourcePollerDto object
     *
     * @param res the resource to convert
     * @return the ResourcePollerDto object
     */
    private static ResourcePollerDto pollerDto(IResource res) {
        ResourcePollerDto dto = new ResourcePollerDto();
        dto.setId(res.getId());
        dto.setType(Resource.POLLER.id);

        // A poller DTO carries properties only, with no children or metrics.
        dto.getProperties().addAll(PropertyMapper.businessesToDtos(res.getProperties()));

        return dto;
    }

    /**
     * Convert a IResource to a ResourceServiceGroupDto object
     *
     * @param res the resource to convert
     * @return the ResourceServiceGroupDto object
     */
    private static ResourceServiceGroupDto serviceGroupToDto(IResource res) {
        ResourceServiceGroupDto dto = new ResourceServiceGroupDto();
        dto.setId(res.getId());
        dto.setType(Resource.SERVICE_GROUP.id);

        dto.getProperties().addAll(PropertyMapper.businessesToDtos(res.getProperties()));
        // Services in the group are referred to by id, not nested.
        dto.getServices().addAll(ModelUtil.extractIds(res.getChildren()));

        return dto;
    }

    /**
     * Convert a IResource to a ResourceServiceDto object
     *
     * @param resource the resource to convert
     * @return the ResourceServiceDto object
     */
    private static ResourceServiceDto serviceToDto(IResource resource) {
        ResourceServiceDto serviceDto = new ResourceServiceDto();
        serviceDto.setId(resource.getId());
        serviceDto.setType(Resource.SERVICE.id);

        // Same whitelisting as for hosts, using the service key list.
        for (String key : servicePropertiesToSerialize) {
            serviceDto.getProperties().add(PropertyMapper.asDtoProperty(key, resource.getProperties().get(key)));
        }

        // Metrics come from the resource's status, with the same true flag used for meta services.
        Collection<MetricDto> metricsToDtos = StatusMapper.metricsToDtos(resource.getStatusOwn().getMetrics(), true);
        serviceDto.getMetrics().addAll(metricsToDtos);
        return serviceDto;
    }

    /**
     * Convert a IResource to a ResourceBaDto object
     *
     * @param res : the resource to convert
     * @return the ResourceBaDto
     */
    private static ResourceBaDto transformBatoBaDto(IResource res) {
        ResourceBaDto dto = new ResourceBaDto();
        dto.setId(res.getId());
        dto.setType(Resource.BUSINESS_ACTIVITY.id);

        dto.getProperties().addAll(PropertyMapper.businessesToDtos(res.getProperties()));
        // A business activity's children are converted as KPIs, so its whole KPI tree is nested in
        // the DTO.
        dto.getKpis().addAll(kpisToDtos(res.getChildren()));

        return dto;
    }
}
