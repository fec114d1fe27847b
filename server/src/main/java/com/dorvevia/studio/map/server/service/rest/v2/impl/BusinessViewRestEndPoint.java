/*
 * Read-only JSON endpoints under /v2/businessViews that list business views, fetch one, or fetch
 * one together with its business activities. Each method resolves the studio-session header first,
 * so an unknown token ends the request with 403 before the BusinessViewDomainLayer is called. The
 * list methods translate the filters, orderBy keys and offset/count into a ContentRequest that is
 * passed with the session to the domain layer.
 */
package com.dorvevia.studio.map.server.service.rest.v2.impl;

import com.dorvevia.studio.map.server.business.repo.register.RepositoryException;
import com.dorvevia.studio.map.server.business.service.v2.BusinessViewDomainLayer;
import com.dorvevia.studio.map.server.business.service.v2.content.BusinessActivityContentRequest;
import com.dorvevia.studio.map.server.business.service.v2.content.BusinessViewContentRequest;
import com.dorvevia.studio.map.server.business.service.v2.content.ContentRequest;
import com.dorvevia.studio.map.server.model.v2.BusinessActivity;
import com.dorvevia.studio.map.server.model.v2.BusinessView;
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

@Path("/v2/businessViews")
@Produces(MediaType.APPLICATION_JSON)
public class BusinessViewRestEndPoint extends AWebService {

    @Autowired
    private BusinessViewDomainLayer businessViewService;

    /**
     * Lists business views matching the name filter. With no offset or count, the page is offset 0
     * and count 25, and an absent name filter arrives as an empty list.
     */
    @GET
    @Path("/")
    public Response retrieveBusinessViews(@HeaderParam("studio-session") String token,
                                          @QueryParam("filter[name][]") List<String> businessViewNames,
                                          @QueryParam("orderBy[]") List<String> orderBy,
                                          @QueryParam("offset") @DefaultValue("0") long offset,
                                          @QueryParam("count") @DefaultValue("25") long count)
            throws RepositoryException {
        StudioSession session = super.retrieveSessionFrom(token);
        // The raw cast adapts the concrete request to the typed ContentRequest<BusinessView>
        // interface, at the cost of an unchecked warning.
        ContentRequest<BusinessView> content = (ContentRequest) new BusinessViewContentRequest();
        content.filter(BusinessViewContentRequest.FILTER_BY_NAME, businessViewNames.stream());
        content.sort(orderBy.stream());
        content.paginate(offset, count);
        Collection<BusinessView> businessActivities = businessViewService.retrieveAll(session, content);
        // An empty result answers 204 No Content rather than 200 with an empty array, so clients
        // must handle a missing body whenever the filters or page match nothing.
        return businessActivities.isEmpty() ? Response.status(Response.Status.NO_CONTENT).build()
                : Response.status(Response.Status.OK).entity(businessActivities).build();
    }

    /**
     * Fetches one business view with its child business activities. The request is typed on
     * BusinessActivity, so its name and status filters, sort and page are built for business
     * activities rather than for the view itself.
     */
    @GET
    @Path("/{id}/businessActivities")
    public Response retrieveBusinessViewWithBusinessActivities(@HeaderParam("studio-session") String token,
                                                               @PathParam("id") Long id,
                                                               @QueryParam("filter[name][]") List<String> businessActivitiesNames,
                                                               @QueryParam("filter[status][]") List<ServiceStatus> businessActivityStatus,
                                                               @QueryParam("orderBy[]") List<String> orderBy,
                                                               @QueryParam("offset") @DefaultValue("0") long offset,
                                                               @QueryParam("count") @DefaultValue("25") long count)
            throws RepositoryException {
        StudioSession session = super.retrieveSessionFrom(token);
        ContentRequest<BusinessActivity> content = (ContentRequest) new BusinessActivityContentRequest();
        content.filter(BusinessActivityContentRequest.FILTER_BY_NAME, businessActivitiesNames.stream());
        // As in the business activity list, status strings are bound to ServiceStatus by JAX-RS
        // before filtering.
        content.filter(BusinessActivityContentRequest.FILTER_BY_STATUS, businessActivityStatus.stream());
        content.sort(orderBy.stream());
        content.paginate(offset, count);
        Optional<BusinessView> businessActivities = businessViewService.retrieveWithChildren(session, id, content);
        // Answers 204 No Content when the domain layer returns no view for the id, otherwise 200
        // with the view.
        return businessActivities.isPresent() ? Response.status(Response.Status.OK).entity(businessActivities.get()).build()
                : Response.status(Response.Status.NO_CONTENT).build();
    }

    /**
     * Fetches a single business view by id and answers 200 with the entity, or 204 with no body
     * when none is found.
     */
    @GET
    @Path("/{id}")
    public Response retrieveBusinessView(@HeaderParam("studio-session") String token,
                                         @PathParam("id") Long id)
            throws RepositoryException {
        StudioSession session = super.retrieveSessionFrom(token);
        Optional<BusinessView> businessActivity = businessViewService.retrieve(session, id);
        return businessActivity.isPresent() ? Response.status(Response.Status.OK).entity(businessActivity.get()).build()
                : Response.status(Response.Status.NO_CONTENT).build();
    }

}
