/*
 * Serves host groups as read-only JSON under /v2/hostGroups. Each handler first resolves a
 * StudioSession from the studio-session header and passes it to every call it makes on the
 * injected HostGroupDomainLayer. Listing requests turn query parameters into a
 * HostGroupContentRequest, or into a HostContentRequest when the group's hosts are requested. A
 * missing group or an empty result answers 204 No Content rather than 404. The statistics handler
 * instead walks the legacy IResource tree and counts host and service states itself.
 */
package com.dorvevia.studio.map.server.service.rest.v2.impl;

import com.dorvevia.studio.map.server.business.repo.register.RepositoryException;
import com.dorvevia.studio.map.server.business.service.v2.HostGroupDomainLayer;
import com.dorvevia.studio.map.server.business.service.v2.content.ContentRequest;
import com.dorvevia.studio.map.server.business.service.v2.content.HostContentRequest;
import com.dorvevia.studio.map.server.business.service.v2.content.HostGroupContentRequest;
import com.dorvevia.studio.map.server.model.centreon.IResource;
import com.dorvevia.studio.map.server.model.v2.Host;
import com.dorvevia.studio.map.server.model.v2.HostGroup;
import com.dorvevia.studio.map.server.model.v2.HostStatus;
import com.dorvevia.studio.map.server.model.v2.ServiceStatus;
import com.dorvevia.studio.map.server.model.v2.statistics.HostGroupOverview;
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

@Path("/v2/hostGroups")
@Produces(MediaType.APPLICATION_JSON)
public class HostGroupRestEndPoint extends AWebService {

  /**
   * Injected by Spring; every handler except the statistics walk leaves filtering, sorting and
   * paging to this layer through the content request it builds.
   */
  @Autowired private HostGroupDomainLayer hostGroupDomainLayer;

  @GET
  @Path("/{id}")
  public Response retrieveHostGroup(
      @HeaderParam("studio-session") String token, @PathParam("id") Long id)
      throws RepositoryException {
    // The session is resolved before any lookup so the domain layer always sees the caller's
    // session; the declared RepositoryException is not caught here and propagates out of the
    // handler.
    final StudioSession session = super.retrieveSessionFrom(token);
    final Optional<HostGroup> hostGroup = this.hostGroupDomainLayer.retrieve(session, id);
    // An absent group yields 204 with no body, so clients must check the status before reading an
    // entity.
    return hostGroup.isPresent()
        ? Response.status(Response.Status.OK).entity(hostGroup.get()).build()
        : Response.status(Response.Status.NO_CONTENT).build();
  }

  @GET
  @Path("/")
  public Response retrieveHostGroups(
      @HeaderParam("studio-session") String token,
      @QueryParam("filter[name][]") List<String> hostGroupNames,
      @QueryParam("orderBy[]") List<String> orderBy,
      @QueryParam("offset") @DefaultValue("0") long offset,
      @QueryParam("count") @DefaultValue("25") long count)
      throws RepositoryException {
    final StudioSession session = super.retrieveSessionFrom(token);
    // A new request object per call, so filters from one HTTP request never carry into another.
    final ContentRequest<HostGroup> content = (ContentRequest) new HostGroupContentRequest();
    // JAX-RS supplies an empty list when filter[name][] is absent, so the stream is never null;
    // repeated parameters such as ?filter[name][]=a&filter[name][]=b arrive as two names.
    content.filter(HostGroupContentRequest.FILTER_BY_NAME, hostGroupNames.stream());
    content.sort(orderBy.stream());
    // Without offset or count this asks for offset 0 and count 25; the values are passed on
    // unchecked, so negative numbers reach the content request as given.
    content.paginate(offset, count);
    final Collection<HostGroup> hostGroups = this.hostGroupDomainLayer.retrieveAll(session, content);
    // An empty page, including one beyond the last group, answers 204 instead of an empty JSON
    // array.
    return hostGroups.isEmpty()
        ? Response.status(Response.Status.NO_CONTENT).build()
        : Response.status(Response.Status.OK).entity(hostGroups).build();
  }

  /**
   * The name, status, sort and page parameters select among the group's hosts, not among groups;
   * they travel to retrieveWithChildren together with the group id.
   */
  @GET
  @Path("/{id}/hosts")
  public Response retrieveHostGroupsWithHosts(
      @HeaderParam("studio-session") String token,
      @PathParam("id") Long id,
      @QueryParam("filter[name][]") List<String> hostNames,
      @QueryParam("filter[status][]") List<String> hostStatus,
      @QueryParam("orderBy[]") List<String> orderBy,
      @QueryParam("offset") @DefaultValue("0") long offset,
      @QueryParam("count") @DefaultValue("25") long count)
      throws RepositoryException {
    final StudioSession session = super.retrieveSessionFrom(token);
    final ContentRequest<Host> content = (ContentRequest) new HostContentRequest();
    content.filter(HostContentRequest.FILTER_BY_NAME, hostNames.stream());
    // Each status string is converted with HostStatus::fromString lazily, only as the content
    // request consumes the stream.
    content.filter(HostContentRequest.FILTER_BY_STATUS, hostStatus.stream().map(HostStatus::fromString));
    content.sort(orderBy.stream());
    content.paginate(offset, count);
    final Optional<HostGroup> hostGroup =
        this.hostGroupDomainLayer.retrieveWithChildren(session, id, content);
    return hostGroup.isPresent()
        ? Response.status(Response.Status.OK).entity(hostGroup.get()).build()
        : Response.status(Response.Status.NO_CONTENT).build();
  }

  /**
   * Counts current states for one group without filters or paging: each direct child is counted as
   * a host, and each of that host's children as a service.
   */
  @GET
  @Path("/{id}/_statistics")
  public Response retrieveStatistics(
      @HeaderParam("studio-session") String token, @PathParam("id") Long id)
      throws RepositoryException {
    final StudioSession session = super.retrieveSessionFrom(token);
    // Uses the legacy IResource model because its getStatusOwn gives each node's current state.
    final Optional<IResource> hostGroupResource =
        this.hostGroupDomainLayer.retrieveLegacyModel(session, id);
    // Returns 204 before any overview is created, so an unknown id never produces a zeroed
    // overview.
    if (!hostGroupResource.isPresent()) return Response.status(Response.Status.NO_CONTENT).build();

    final HostGroupOverview overview = new HostGroupOverview();
    // Example: a group with two hosts having three and one services gives two host increments and
    // four service increments.
    for (IResource host : hostGroupResource.get().getChildren()) {
      final HostStatus hostStatus =
          HostStatus.fromId(host.getStatusOwn().getCurrentState());
      // Host and service tallies go into the same overview object.
      overview.incrementCounterFor(hostStatus);
      for (IResource service : host.getChildren()) {
        final ServiceStatus serviceStatus =
            ServiceStatus.fromId(service.getStatusOwn().getCurrentState());
        overview.incrementCounterFor(serviceStatus);
      }
    }
    // Always 200 once the group exists, even if it has no hosts, in which case the overview keeps
    // its initial counts.
    return Response.status(Response.Status.OK).entity(overview).build();
  }
}
