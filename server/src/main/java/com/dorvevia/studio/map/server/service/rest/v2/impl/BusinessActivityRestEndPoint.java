/*
 * Read-only JSON endpoints under /v2/businessActivities that list business activities, fetch one,
 * or fetch one with its KPIs. Every method first resolves the studio-session header into a
 * session, which throws 403 for an unknown token before any lookup. The list methods then build a
 * ContentRequest from the query filters, orderBy keys and offset/count page, and hand both session
 * and request to the injected BusinessActivityDomainLayer.
 */
package com.dorvevia.studio.map.server.service.rest.v2.impl;

import com.dorvevia.studio.map.server.business.repo.register.RepositoryException;
import com.dorvevia.studio.map.server.business.service.v2.BusinessActivityDomainLayer;
import com.dorvevia.studio.map.server.business.service.v2.content.BusinessActivityContentRequest;
import com.dorvevia.studio.map.server.business.service.v2.content.ContentRequest;
import com.dorvevia.studio.map.server.business.service.v2.content.KPIContentRequest;
import com.dorvevia.studio.map.server.model.v2.BusinessActivity;
import com.dorvevia.studio.map.server.model.v2.KPI;
import com.dorvevia.studio.map.server.model.v2.ServiceStatus;
import com.dorvevia.studio.map.server.service.rest.interceptor.AWebService;
import com.dorvevia.studio.map.server.session.StudioSession;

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

@Path("/v2/businessActivities")
@Produces(MediaType.APPLICATION_JSON)
public class BusinessActivityRestEndPoint extends AWebService {

    @Autowired
    private BusinessActivityDomainLayer businessActivityDomainLayer;

    /**
     * Lists business activities. Absent list parameters are bound by JAX-RS as empty lists, so the
     * filter and sort calls receive empty streams rather than null. With no offset or count, the
     * request asks for offset 0 and count 25, which is the first 25 items.
     */
    @GET
    @Path("/")
    public Response retrieveBusinessActivities(@HeaderParam("studio-session") String token,
                                               @QueryParam("filter[name][]") List<String> businessActivityNames,
                                               @QueryParam("filter[status][]") List<ServiceStatus> businessActivityStatus,
                                               @QueryParam("orderBy[]") List<String> orderBy,
                                               @QueryParam("offset") @DefaultValue("0") long offset,
                                               @QueryParam("count") @DefaultValue("25") long count)
            throws RepositoryException {
        StudioSession session = super.retrieveSessionFrom(token);
        // The raw cast lets the concrete request be used through the typed
        // ContentRequest<BusinessActivity> interface. It compiles with an unchecked warning.
        ContentRequest<BusinessActivity> content = (ContentRequest) new BusinessActivityContentRequest();
        content.filter(BusinessActivityContentRequest.FILTER_BY_NAME, businessActivityNames.stream());
        // Status values are converted from the query strings into ServiceStatus by JAX-RS
        // parameter binding before they reach the filter.
        content.filter(BusinessActivityContentRequest.FILTER_BY_STATUS, businessActivityStatus.stream());
        content.sort(orderBy.stream());
        content.paginate(offset, count);
        // Unlike the single-item methods, this always answers 200 with whatever the domain layer
        // returns, even an empty result.
        return Response.status(Response.Status.OK).entity(businessActivityDomainLayer.retrieveAll(session, content)).build();
    }

    /**
     * Returns one business activity together with its KPIs, with the KPIs filtered by name and
     * status, sorted and paged by the query parameters. The response is 204 No Content when the
     * domain layer finds no activity for the id.
     */
    @GET
    @Path("/{id}/kpis")
    public Response retrieveBusinessActivitiesWithKPI(@HeaderParam("studio-session") String token,
                                                      @PathParam("id") Long id,
                                                      @QueryParam("filter[name][]") List<String> kpiNames,
                                                      @QueryParam("filter[status][]") List<String> kpiStatus,
                                                      @QueryParam("orderBy[]") List<String> orderBy,
                                                      @QueryParam("offset") @DefaultValue("0") long offset,
                                                      @QueryParam("count") @DefaultValue("25") long count)
            throws RepositoryException {
        StudioSession session = super.retrieveSessionFrom(token);
        ContentRequest<KPI> content = (ContentRequest) new KPIContentRequest();
        content.filter(KPIContentRequest.FILTER_BY_NAME, kpiNames.stream());
        // KPI statuses arrive as plain strings and are converted here with
        // ServiceStatus.fromString, whereas the business activity list lets JAX-RS bind them
        // directly as ServiceStatus.
        content.filter(KPIContentRequest.FILTER_BY_STATUS, kpiStatus.stream().map(ServiceStatus::fromString));
        content.sort(orderBy.stream());
        content.paginate(offset, count);
        Optional<BusinessActivity> businessActivities = businessActivityDomainLayer.retrieveWithChildren(session, id, content);
        return businessActivities.isPresent() ? Response.status(Response.Status.OK).entity(businessActivities.get()).build()
                : Response.status(Response.Status.NO_CONTENT).build();
    }

    /**
     * Fetches a single business activity by id for the session. It answers 200 with the entity if
     * found, otherwise 204 No Content with an empty body.
     */
    @GET
    @Path("/{id}")
    public Response retrieveBusinessActivity(@HeaderParam("studio-session") String token,
                                             @PathParam("id") Long id)
            throws RepositoryException {
        StudioSession session = super.retrieveSessionFrom(token);
        Optional<BusinessActivity> businessActivity = businessActivityDomainLayer.retrieve(session, id);
        return businessActivity.isPresent() ? Response.status(Response.Status.OK).entity(businessActivity.get()).build()
                : Response.status(Response.Status.NO_CONTENT).build();
    }

}
