/*
 * Serves meta services as read-only JSON under /v2/metaServices through the injected
 * MetaServiceDomainLayer. Both handlers resolve a StudioSession from the studio-session header
 * before the lookup. The list handler builds a MetaServiceContentRequest from name, status, sort
 * and paging parameters. Missing items and empty results answer 204 No Content.
 */
package com.dorvevia.studio.map.server.service.rest.v2.impl;

import com.dorvevia.studio.map.server.business.repo.register.RepositoryException;
import com.dorvevia.studio.map.server.business.service.v2.MetaServiceDomainLayer;
import com.dorvevia.studio.map.server.business.service.v2.content.ContentRequest;
import com.dorvevia.studio.map.server.business.service.v2.content.MetaServiceContentRequest;
import com.dorvevia.studio.map.server.model.v2.MetaService;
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

@Path("/v2/metaServices")
@Produces(MediaType.APPLICATION_JSON)
public class MetaServiceRestEndPoint extends AWebService {

  @Autowired private MetaServiceDomainLayer metaServiceDomainLayer;

  @GET
  @Path("/{id}")
  public Response retrieveService(
      @HeaderParam("studio-session") String token, @PathParam("id") Long id)
      throws RepositoryException {
    final StudioSession session = super.retrieveSessionFrom(token);
    // A RepositoryException from the lookup is not caught here.
    final Optional<MetaService> service = this.metaServiceDomainLayer.retrieve(session, id);
    // 204 with no body when the id is unknown, rather than 404.
    return service.isPresent()
        ? Response.status(Response.Status.OK).entity(service.get()).build()
        : Response.status(Response.Status.NO_CONTENT).build();
  }

  /**
   * Absent filter parameters arrive as empty lists; offset and count default to 0 and 25.
   */
  @GET
  @Path("/")
  public Response retrieveServices(
      @HeaderParam("studio-session") String token,
      @QueryParam("filter[name][]") List<String> metaServiceNames,
      @QueryParam("filter[status][]") List<String> metaServiceStatus,
      @QueryParam("orderBy[]") List<String> orderBy,
      @QueryParam("offset") @DefaultValue("0") long offset,
      @QueryParam("count") @DefaultValue("25") long count)
      throws RepositoryException {
    final StudioSession session = super.retrieveSessionFrom(token);
    final ContentRequest<MetaService> content = (ContentRequest) new MetaServiceContentRequest();
    content.filter(MetaServiceContentRequest.FILTER_BY_NAME, metaServiceNames.stream());
    // Meta service statuses are parsed with ServiceStatus::fromString, the same status set plain
    // services use; conversion runs lazily as the request reads the stream.
    content.filter(MetaServiceContentRequest.FILTER_BY_STATUS, metaServiceStatus.stream().map(ServiceStatus::fromString));
    content.sort(orderBy.stream());
    // Offset and count are passed through unvalidated.
    content.paginate(offset, count);
    final Collection<MetaService> metaServices =
        this.metaServiceDomainLayer.retrieveAll(session, content);
    // An empty page answers 204 instead of an empty JSON array.
    return metaServices.isEmpty()
        ? Response.status(Response.Status.NO_CONTENT).build()
        : Response.status(Response.Status.OK).entity(metaServices).build();
  }
}
