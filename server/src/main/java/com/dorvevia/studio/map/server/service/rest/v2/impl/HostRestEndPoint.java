/*
 * Serves hosts as read-only JSON under /v2/hosts through the injected HostDomainLayer. Every
 * handler resolves a StudioSession from the studio-session header first and passes it to the
 * domain layer. The list handler filters hosts by name and status; the /{id}/srvc handler applies
 * the same kind of filters, using ServiceContentRequest, to one host's services. Absent hosts and
 * empty pages answer 204 No Content.
 */
package com.dorvevia.studio.map.server.service.rest.v2.impl;

import com.dorvevia.studio.map.server.business.repo.register.RepositoryException;
import com.dorvevia.studio.map.server.business.service.v2.HostDomainLayer;
import com.dorvevia.studio.map.server.business.service.v2.content.ContentRequest;
import com.dorvevia.studio.map.server.business.service.v2.content.HostContentRequest;
import com.dorvevia.studio.map.server.business.service.v2.content.ServiceContentRequest;
import com.dorvevia.studio.map.server.model.v2.Host;
import com.dorvevia.studio.map.server.model.v2.HostStatus;
import com.dorvevia.studio.map.server.model.v2.Service;
import com.dorvevia.studio.map.server.model.v2.ServiceStatus;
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

@Path("/v2/hosts")
@Produces(MediaType.APPLICATION_JSON)
public class HostRestEndPoint extends AWebService {

  /**
   * Injected by Spring; every query is delegated to this layer.
   */
  @Autowired private HostDomainLayer hostDomainLayer;

  @GET
  @Path("/{id}")
  public Response retrieveHost(
      @HeaderParam("studio-session") String token, @PathParam("id") Long id)
      throws RepositoryException {
    // A RepositoryException from the session or the lookup is not caught and propagates out of the
    // handler.
    final StudioSession session = super.retrieveSessionFrom(token);
    final Optional<Host> host = this.hostDomainLayer.retrieve(session, id);
    // A missing host answers 204 with no body, not 404.
    return host.isPresent()
        ? Response.status(Response.Status.OK).entity(host.get()).build()
        : Response.status(Response.Status.NO_CONTENT).build();
  }

  @GET
  @Path("/")
  public Response retrieveHosts(
      @HeaderParam("studio-session") String token,
      @QueryParam("filter[name][]") List<String> hostNames,
      @QueryParam("filter[status][]") List<String> hostStatus,
      @QueryParam("orderBy[]") List<String> orderBy,
      @QueryParam("offset") @DefaultValue("0") long offset,
      @QueryParam("count") @DefaultValue("25") long count)
      throws RepositoryException {
    final StudioSession session = super.retrieveSessionFrom(token);
    // A new request object per call, so filters never leak between HTTP requests.
    final ContentRequest<Host> content = (ContentRequest) new HostContentRequest();
    content.filter(HostContentRequest.FILTER_BY_NAME, hostNames.stream());
    content.filter(
        HostContentRequest.FILTER_BY_STATUS, hostStatus.stream().map(HostStatus::fromString));
    content.sort(orderBy.stream());
    // Defaults are offset 0 and count 25, i.e. the first 25 matches; values are passed on
    // unvalidated.
    content.paginate(offset, count);
    final Collection<Host> hosts = this.hostDomainLayer.retrieveAll(session, content);
    // An empty result, including a page past the end, answers 204 instead of an empty array.
    return hosts.isEmpty()
        ? Response.status(Response.Status.NO_CONTENT).build()
        : Response.status(Response.Status.OK).entity(hosts).build();
  }

  /**
   * Filters, sort and page apply to the host's services, not to hosts; they reach
   * retrieveWithChildren along with the host id.
   */
  @GET
  @Path("/{id}/srvc")
  public Response retrieveHostWithServices(
      @HeaderParam("studio-session") String token,
      @PathParam("id") Long id,
      @QueryParam("filter[name][]") List<String> serviceNames,
      @QueryParam("filter[status][]") List<String> serviceStatus,
      @QueryParam("orderBy[]") List<String> orderBy,
      @QueryParam("offset") @DefaultValue("0") long offset,
      @QueryParam("count") @DefaultValue("25") long count)
      throws RepositoryException {
    final StudioSession session = super.retrieveSessionFrom(token);
    final ContentRequest<Service> content = (ContentRequest) new ServiceContentRequest();
    content.filter(ServiceContentRequest.FILTER_BY_NAME, serviceNames.stream());
    // Service filters use ServiceStatus::fromString, so status values follow the service status
    // set, not the host one.
    content.filter(ServiceContentRequest.FILTER_BY_STATUS, serviceStatus.stream().map(ServiceStatus::fromString));
    content.sort(orderBy.stream());
    content.paginate(offset, count);
    // The content request is built completely before this call, since it carries all selection
    // criteria for the children.
    final Optional<Host> host =
        this.hostDomainLayer.retrieveWithChildren(session, id, content);
    // An unknown host id yields 204, whatever the filters.
    return host.isPresent()
        ? Response.status(Response.Status.OK).entity(host.get()).build()
        : Response.status(Response.Status.NO_CONTENT).build();
  }
}
