/*
 * Exposes the resource SOAP endpoint. Each operation resolves the caller's StudioSession from the
 * "session" header of the current message, asks ResourceBusinessService for the IResource records
 * matching the given ids, and converts them into a typed DTO list with ResourceMapper. Every
 * operation has the same shape: it times the lookup and mapping at trace level, and it logs any
 * exception and rethrows it as a ResourceFault carrying the original message, a fault detail built
 * by FaultHandler, and the cause. Session resolution is shared through getSessionFromHeader.
 */
package com.dorvevia.studio.map.server.service;

import com.dorvevia.studio.map.resource.ResourceBaDto;
import com.dorvevia.studio.map.resource.ResourceHostDto;
import com.dorvevia.studio.map.resource.ResourceHostGroupDto;
import com.dorvevia.studio.map.resource.ResourceMetaDto;
import com.dorvevia.studio.map.resource.ResourcePollerDto;
import com.dorvevia.studio.map.resource.ResourceServiceDto;
import com.dorvevia.studio.map.resource.ResourceServiceGroupDto;
import com.dorvevia.studio.map.resourceservice.ResourceFault;
import com.dorvevia.studio.map.resourceservice.ResourcePortType;
import com.dorvevia.studio.map.server.AComponent;
import com.dorvevia.studio.map.server.business.service.ResourceBusinessService;
import com.dorvevia.studio.map.server.model.centreon.IResource;
import com.dorvevia.studio.map.server.service.cxf.common.mappers.ResourceMapper;
import com.dorvevia.studio.map.server.service.utility.FaultHandler;
import com.dorvevia.studio.map.server.service.utility.HeaderUtility;
import com.dorvevia.studio.map.server.session.StudioSession;
import com.dorvevia.studio.map.server.session.StudioSessionHolder;

import java.util.Collection;
import java.util.List;

import javax.annotation.Resource;
import javax.jws.WebService;
import javax.xml.ws.WebServiceContext;

import org.springframework.beans.factory.annotation.Autowired;

/**
 *
 * Resource Service
 *
 */
@WebService(
        targetNamespace = "http://map.studio.dorvevia.com/resourceService/",
        portName = "resourceServicePort",
        serviceName = "resourceService",
        endpointInterface = "com.dorvevia.studio.map.resourceservice.ResourcePortType")
public class ResourcePortTypeImpl extends AComponent implements ResourcePortType {

    /**
     * Performs the id-based resource lookups for a session; every operation here delegates its
     * data access to it.
     */
    @Autowired
    private ResourceBusinessService resourceBusinessService;

    /**
     * Maps a session key (the header value, or the fixed fallback key) to a StudioSession.
     */
    @Autowired
    private StudioSessionHolder sessionHolder;

    /**
     * Injected by the JAX-WS runtime to read headers of the request being handled. It stays null
     * when the bean is built outside a web service container, which switches getSessionFromHeader
     * to its fallback key.
     */
    @Resource
    private WebServiceContext context;

    /**
     * Returns business activities. The ids list goes unchanged to the business service, so that
     * service decides how ids are filtered and what an empty or null list yields.
     */
    @Override
    public List<ResourceBaDto> getBas(final List<Long> ids, final boolean includeChildren) throws ResourceFault {
        try {
            logger.trace("Retrieving host groups...");
            // Timing covers both the lookup and the mapping. For example, before=1000 and
            // after=1042 logs time=42 ms. No time is logged when an exception is thrown.
            final long before = System.currentTimeMillis();
            final Collection<IResource> businessActivities = resourceBusinessService.getBusinessActivityList(getSessionFromHeader(), ids);
            final List<ResourceBaDto> businessActivitiesDto = ResourceMapper.basToDtos(businessActivities);
            final long after = System.currentTimeMillis();
            logger.trace("Retrieved host groups - time={} ms", after - before);
            return businessActivitiesDto;
        } catch (final Exception e) {
            // The ids list is concatenated into the message, so a null list logs as "null".
            logger.error("Error while retrieving business activities of id " + ids, e);
            throw new ResourceFault(e.getMessage(), FaultHandler.createMapServerFaultDetail(e), e);
        }
    }

    @Override
    public List<ResourceHostGroupDto> getHostGroups(final List<Long> ids, final boolean includeChildren) throws ResourceFault {
        try {
            logger.trace("Retrieving host groups...");
            final long before = System.currentTimeMillis();
            final Collection<IResource> hostGroups = resourceBusinessService.getHostGroupList(getSessionFromHeader(), ids);
            final List<ResourceHostGroupDto> hostGroupsDto = ResourceMapper.hostGroupToDtos(hostGroups);
            final long after = System.currentTimeMillis();
            logger.trace("Retrieved host groups - time={} ms", after - before);
            return hostGroupsDto;
        } catch (final Exception e) {
            logger.error("Error while retrieving host groups of id " + ids, e);
            throw new ResourceFault(e.getMessage(), FaultHandler.createMapServerFaultDetail(e), e);
        }
    }

    /**
     * This is the only operation here that forwards includeChildren, to hostToDtos, which decides
     * what child data each host DTO gets.
     */
    @Override
    public List<ResourceHostDto> getHosts(final List<Long> ids, final boolean includeChildren) throws ResourceFault {
        try {
            logger.trace("Retrieving hosts...");
            final long before = System.currentTimeMillis();
            final Collection<IResource> hosts = resourceBusinessService.getHostList(getSessionFromHeader(), ids);
            final List<ResourceHostDto> hostsDto = ResourceMapper.hostToDtos(hosts, includeChildren);
            final long after = System.currentTimeMillis();
            logger.trace("Retrieved hosts - time={} ms", after - before);
            return hostsDto;
        } catch (final Exception e) {
            logger.error("Error while retrieving hosts of id " + ids, e);
            throw new ResourceFault(e.getMessage(), FaultHandler.createMapServerFaultDetail(e), e);
        }
    }

    @Override
    public List<ResourceMetaDto> getMetaServices(final List<Long> ids, final boolean includeChildren) throws ResourceFault {
        try {
            logger.trace("Retrieving meta-services...");
            final long before = System.currentTimeMillis();
            final Collection<IResource> metaServices = resourceBusinessService.getMetaServiceList(getSessionFromHeader(), ids);
            final List<ResourceMetaDto> metaServicesDto = ResourceMapper.metasToDtos(metaServices);
            final long after = System.currentTimeMillis();
            logger.trace("Retrieved meta-services - time={} ms", after - before);
            return metaServicesDto;
        } catch (final Exception e) {
            logger.error("Error while retrieving meta-services of id " + ids, e);
            throw new ResourceFault(e.getMessage(), FaultHandler.createMapServerFaultDetail(e), e);
        }
    }

    @Override
    public List<ResourcePollerDto> getPollers(final List<Long> ids, final boolean includeChildren) throws ResourceFault {
        try {
            logger.trace("Retrieving pollers...");
            final long before = System.currentTimeMillis();
            final Collection<IResource> pollers = resourceBusinessService.getPollerList(getSessionFromHeader(), ids);
            final List<ResourcePollerDto> pollersDto = ResourceMapper.pollersToDtos(pollers);
            final long after = System.currentTimeMillis();
            logger.trace("Retrieved pollers - time={} ms", after - before);
            return pollersDto;
        } catch (final Exception e) {
            logger.error("Error while retrieving pollers of id " + ids, e);
            throw new ResourceFault(e.getMessage(), FaultHandler.createMapServerFaultDetail(e), e);
        }
    }

    @Override
    public List<ResourceServiceGroupDto> getServiceGroups(final List<Long> ids, final boolean includeChildren) throws ResourceFault {
        try {
            logger.trace("Retrieving service groups...");
            final long before = System.currentTimeMillis();
            final Collection<IResource> serviceGroups = resourceBusinessService.getServiceGroupList(getSessionFromHeader(), ids);
            final List<ResourceServiceGroupDto> serviceGroupsDto = ResourceMapper.serviceGroupToDtos(serviceGroups);
            final long after = System.currentTimeMillis();
            logger.trace("Retrieved service groups - time={} ms", after - before);
            return serviceGroupsDto;
        } catch (final Exception e) {
            logger.error("Error while retrieving service groups of id " + ids, e);
            throw new ResourceFault(e.getMessage(), FaultHandler.createMapServerFaultDetail(e), e);
        }
    }

    /**
     * Takes no includeChildren flag, unlike the other getters; otherwise it follows the same
     * lookup, map and fault flow.
     */
    @Override
    public List<ResourceServiceDto> getServices(final List<Long> ids) throws ResourceFault {
        try {
            logger.trace("Retrieving services...");
            final long before = System.currentTimeMillis();
            final Collection<IResource> services = resourceBusinessService.getServiceList(getSessionFromHeader(), ids);
            final List<ResourceServiceDto> servicesDto = ResourceMapper.servicesToDtos(services);
            final long after = System.currentTimeMillis();
            logger.trace("Retrieved services - time={} ms", after - before);
            return servicesDto;
        } catch (final Exception e) {
            logger.error("Error while retrieving services of id " + ids, e);
            throw new ResourceFault(e.getMessage(), FaultHandler.createMapServerFaultDetail(e), e);
        }
    }

    /**
     * Resolves the caller's session by reading the "session" header from the current message
     * context and looking it up in sessionHolder. With no injected context it uses the fixed key
     * "JUNIT-SESSION" instead. Every operation calls it inside its try block, so a failed lookup
     * also becomes a ResourceFault.
     */
    private StudioSession getSessionFromHeader() {
        if (context == null) {
            return sessionHolder.getSession("JUNIT-SESSION");
        } else {
            return sessionHolder.getSession(HeaderUtility.getHeader(
                    "session", context.getMessageContext()));
        }
    }
}
