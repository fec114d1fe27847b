/*
 * Serves services as read-only JSON under /v2/srvc through the injected ServiceDomainLayer. Both
 * handlers resolve a StudioSession from the studio-session header before the lookup. The list
 * handler builds a ServiceContentRequest from name, status, sort and paging parameters. Missing
 * services and empty pages answer 204 No Content.
 */
package com.dorvevia.studio.map.server.service.rest.v2.impl;

import com.dorvevia.studio.map.server.business.repo.register.RepositoryException;
import com.dorvevia.studio.map.server.business.service.v2.ServiceDomainLayer;
import com.dorvevia.studio.map.server.business.service.v2.content.ContentRequest;
import com.dorvevia.studio.map.server.business.service.v2.content.ServiceContentRequest;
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

@Path("/v2/srvc")
@Produces(MediaType.APPLICATION_JSON)
public class ServiceRestEndPoint extends AWebService {

  /**
   * Injected by Spring; every query is delegated to this layer.
   */
  @Autowired private ServiceDomainLayer serviceDomainLayer;

  @GET
  @Path("/{id}")
  public Response retrieveService(
      @HeaderParam("studio-session") String token, @PathParam("id") Long id)
      throws RepositoryException {
    // The declared RepositoryException is not caught and propagates out of the handler.
    final StudioSession session = super.retrieveSessionFrom(token);
    final Optional<Service> service = this.serviceDomainLayer.retrieve(session, id);
    // An unknown id yields 204 with no body rather than 404.
    return service.isPresent()
        ? Response.status(Response.Status.OK).entity(service.get()).build()
        : Response.status(Response.Status.NO_CONTENT).build();
  }

  @GET
  @Path("/")
  public Response retrieveServices(
      @HeaderParam("studio-session") String token,
      @QueryParam("filter[name][]") List<String> serviceNames,
      @QueryParam("filter[status][]") List<String> serviceStatus,
      @QueryParam("orderBy[]") List<String> orderBy,
      @QueryParam("offset") @DefaultValue("0") long offset,
      @QueryParam("count") @DefaultValue("25") long count)
      throws RepositoryException {
    final StudioSession session = super.retrieveSessionFrom(token);
    // A new request object per call keeps filters from leaking between HTTP requests.
    final ContentRequest<Service> content = (ContentRequest) new ServiceContentRequest();
    content.filter(ServiceContentRequest.FILTER_BY_NAME, serviceNames.stream());
    // Absent filter parameters arrive as empty lists; status strings are parsed lazily with
    // ServiceStatus::fromString as the request reads the stream.
    content.filter(ServiceContentRequest.FILTER_BY_STATUS, serviceStatus.stream().map(ServiceStatus::fromString));
    content.sort(orderBy.stream());
    // Defaults are offset 0 and count 25, passed on unvalidated.
    content.paginate(offset, count);
    final Collection<Service> services = this.serviceDomainLayer.retrieveAll(session, content);
    // An empty page, including one past the end, answers 204 instead of an empty array.
    return services.isEmpty()
        ? Response.status(Response.Status.NO_CONTENT).build()
        : Response.status(Response.Status.OK).entity(services).build();
  }
}
