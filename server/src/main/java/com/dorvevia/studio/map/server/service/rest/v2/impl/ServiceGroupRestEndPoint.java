/*
 * Serves service groups as read-only JSON under /v2/serviceGroups through the injected
 * ServiceGroupDomainLayer. Each handler resolves a StudioSession from the studio-session header
 * before any domain call. Listing builds a ServiceGroupContentRequest; the /{id}/srvc handler
 * builds a ServiceContentRequest that selects among one group's services. Statistics walk the
 * legacy IResource tree and count service states directly. Missing groups and empty results answer
 * 204 No Content.
 */
package com.dorvevia.studio.map.server.service.rest.v2.impl;

import com.dorvevia.studio.map.server.business.repo.register.RepositoryException;
import com.dorvevia.studio.map.server.business.service.v2.ServiceGroupDomainLayer;
import com.dorvevia.studio.map.server.business.service.v2.content.ContentRequest;
import com.dorvevia.studio.map.server.business.service.v2.content.ServiceContentRequest;
import com.dorvevia.studio.map.server.business.service.v2.content.ServiceGroupContentRequest;
import com.dorvevia.studio.map.server.model.centreon.IResource;
import com.dorvevia.studio.map.server.model.v2.Service;
import com.dorvevia.studio.map.server.model.v2.ServiceGroup;
import com.dorvevia.studio.map.server.model.v2.ServiceStatus;
import com.dorvevia.studio.map.server.model.v2.statistics.ServiceGroupOverview;
import com.dorvevia.studio.map.server.service.rest.interceptor.AWebService;
import com.dorvevia.studio.map.server.session.StudioSession;

import java.util.Collection;
import java.util.List;
import java.util.Optional;

import javax.ws.rs.DefaultValue;
import javax.ws.rs.GET;
import javax.ws.rs.HeaderParam;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;
import javax.ws.rs.QueryParam;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;

import org.springframework.beans.factory.annotation.Autowired;

@Path("/v2/serviceGroups")
@Produces(MediaType.APPLICATION_JSON)
public class ServiceGroupRestEndPoint extends AWebService {

  /**
   * Injected by Spring; all lookups go through this layer.
   */
  @Autowired private ServiceGroupDomainLayer serviceGroupDomainLayer;

  @GET
  @Path("/{id}")
  public Response retrieveServiceGroup(
      @HeaderParam("studio-session") String token, @PathParam("id") Long id)
      throws RepositoryException {
    // A RepositoryException from session or lookup propagates to the caller.
    final StudioSession session = super.retrieveSessionFrom(token);
    final Optional<ServiceGroup> serviceGroup =
        this.serviceGroupDomainLayer.retrieve(session, id);
    // A missing group answers 204 rather than 404.
    return serviceGroup.isPresent()
        ? Response.status(Response.Status.OK).entity(serviceGroup.get()).build()
        : Response.status(Response.Status.NO_CONTENT).build();
  }

  @GET
  @Path("/")
  public Response retrieveServiceGroups(
      @HeaderParam("studio-session") String token,
      @QueryParam("filter[name][]") List<String> serviceGroupNames,
      @QueryParam("orderBy[]") List<String> orderBy,
      @QueryParam("offset") @DefaultValue("0") long offset,
      @QueryParam("count") @DefaultValue("25") long count) throws RepositoryException {
    final StudioSession session = super.retrieveSessionFrom(token);
    // A new request object per call keeps filters from leaking between HTTP requests.
    final ContentRequest<ServiceGroup> content = (ContentRequest) new ServiceGroupContentRequest();
    // Groups are filtered by name only; there is no status filter at this level. An absent
    // parameter gives an empty list.
    content.filter(ServiceGroupContentRequest.FILTER_BY_NAME, serviceGroupNames.stream());
    content.sort(orderBy.stream());
    // Defaults are offset 0 and count 25, passed on unvalidated.
    content.paginate(offset, count);
    final Collection<ServiceGroup> hostGroups =
        this.serviceGroupDomainLayer.retrieveAll(session, content);
    // An empty page answers 204 rather than an empty array.
    return hostGroups.isEmpty()
        ? Response.status(Response.Status.NO_CONTENT).build()
        : Response.status(Response.Status.OK).entity(hostGroups).build();
  }

  /**
   * Name, status, sort and page parameters apply to the group's services; they travel to
   * retrieveWithChildren with the group id.
   */
  @GET
  @Path("/{id}/srvc")
  public Response retrieveServiceGroupsWithServices(
      @HeaderParam("studio-session") String token,
      @PathParam("id") Long id,
      @QueryParam("filter[name][]") List<String> serviceNames,
      @QueryParam("filter[status][]") List<String> serviceStatus,
      @QueryParam("orderBy[]") List<String> orderBy,
      @QueryParam("offset") @DefaultValue("0") long offset,
      @QueryParam("count") @DefaultValue("25") long count) throws RepositoryException {
    final StudioSession session = super.retrieveSessionFrom(token);
    final ContentRequest<Service> content = (ContentRequest) new ServiceContentRequest();
    content.filter(ServiceContentRequest.FILTER_BY_NAME, serviceNames.stream());
    // Status strings are converted with ServiceStatus::fromString lazily, as the request reads the
    // stream.
    content.filter(
        ServiceContentRequest.FILTER_BY_STATUS, serviceStatus.stream().map(ServiceStatus::fromString));
    content.sort(orderBy.stream());
    content.paginate(offset, count);
    // The request is fully built before this call because it carries every criterion for selecting
    // the children.
    final Optional<ServiceGroup> serviceGroup =
        this.serviceGroupDomainLayer.retrieveWithChildren(session, id, content);
    return serviceGroup.isPresent()
        ? Response.status(Response.Status.OK).entity(serviceGroup.get()).build()
        : Response.status(Response.Status.NO_CONTENT).build();
  }

  /**
   * Counts current service states for one group, with no filters or paging.
   */
  @GET
  @Path("/{id}/_statistics")
  public Response retrieveStatistics(
      @HeaderParam("studio-session") String token, @PathParam("id") Long id)
      throws RepositoryException {
    final StudioSession session = super.retrieveSessionFrom(token);
    // The legacy IResource model is used because its getStatusOwn exposes each member's current
    // state.
    final Optional<IResource> serviceGroupResource =
        this.serviceGroupDomainLayer.retrieveLegacyModel(session, id);
    // Exits before creating an overview, so an unknown id never yields zero counts.
    if (!serviceGroupResource.isPresent())
      return Response.status(Response.Status.NO_CONTENT).build();

    final ServiceGroupOverview overview = new ServiceGroupOverview();
    // Unlike the host group statistics, only direct children are counted and each is treated as a
    // service; there is no host level. Example: five member services add five service increments.
    for (IResource service : serviceGroupResource.get().getChildren()) {
      final ServiceStatus serviceStatus =
          ServiceStatus.fromId(service.getStatusOwn().getCurrentState());
      overview.incrementCounterFor(serviceStatus);
    }
    // Always 200 once the group exists, even when it has no services.
    return Response.status(Response.Status.OK).entity(overview).build();
  }
}
