/*
 * JSON create, update, delete and read endpoints under /v2/geoViews, backed by the
 * constructor-injected GeoViewService. Writes resolve the session's user and require
 * isAllowedToCrudAllGeoView, throwing ACLException, which is mapped to 403, otherwise. Reads only
 * require a valid session token and call the service without the session. The list applies
 * ordering but no filters or paging.
 */
package com.dorvevia.studio.map.server.service.rest.v2.impl;

import com.dorvevia.studio.map.server.business.service.exception.ACLException;
import com.dorvevia.studio.map.server.business.service.geoview.GeoViewService;
import com.dorvevia.studio.map.server.business.service.v2.content.GeoViewContentRequest;
import com.dorvevia.studio.map.server.model.centreon.User;
import com.dorvevia.studio.map.server.model.v2.GeoView;
import com.dorvevia.studio.map.server.service.rest.interceptor.AWebService;

import java.util.List;
import java.util.Optional;

import javax.persistence.EntityNotFoundException;
import javax.ws.rs.Consumes;
import javax.ws.rs.DELETE;
import javax.ws.rs.GET;
import javax.ws.rs.HeaderParam;
import javax.ws.rs.POST;
import javax.ws.rs.PUT;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;
import javax.ws.rs.QueryParam;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;

import org.springframework.beans.factory.annotation.Autowired;

@Path("/v2/geoViews")
@Produces(MediaType.APPLICATION_JSON)
@Consumes(MediaType.APPLICATION_JSON)
public class GeoViewRestEndPoint extends AWebService {

    private final GeoViewService geoViewDomainLayer;

    /**
     * Constructor injection lets the service field stay final.
     */
    @Autowired
    public GeoViewRestEndPoint(GeoViewService geoViewService) {
        this.geoViewDomainLayer = geoViewService;
    }

    @POST
    public Response createGeoView(@HeaderParam("studio-session") String token, GeoView geoView) throws ACLException {
        // The session lookup comes first, so an unknown token gives 403 Forbidden before the
        // permission check.
        User user = super.retrieveSessionFrom(token).getUser();
        if (!user.isAllowedToCrudAllGeoView()) {
            throw new ACLException("User " + user.getAlias() + " is not allowed to create gates");
        }
        // The response entity is the same GeoView instance that was passed to saveGeoView.
        geoViewDomainLayer.saveGeoView(geoView);
        return Response.status(Response.Status.OK).entity(geoView).build();
    }

    @PUT
    @Path("/{id}")
    public Response updateGeoView(@HeaderParam("studio-session") String token, @PathParam("id") Long id, GeoView geoView) throws ACLException {
        User user = super.retrieveSessionFrom(token).getUser();
        if (!user.isAllowedToCrudAllGeoView()) {
            throw new ACLException("User " + user.getAlias() + " is not allowed to edit gates");
        }
        // An EntityNotFoundException from the service is answered with 204 and the exception
        // message as entity, instead of propagating.
        try {
            geoViewDomainLayer.updateGeoView(id, geoView);
            return Response.status(Response.Status.OK).entity(geoView).build();
        } catch (EntityNotFoundException e) {
            return Response.status(Response.Status.NO_CONTENT).entity(e.getMessage()).build();
        }
    }

    @DELETE
    @Path("/{id}")
    public Response deleteGeoView(@HeaderParam("studio-session") String token, @PathParam("id") Long id) throws ACLException {
        User user = super.retrieveSessionFrom(token).getUser();
        if (!user.isAllowedToCrudAllGeoView()) {
            throw new ACLException("User " + user.getAlias() + " is not allowed to delete gates");
        }
        // Answers 200 with no body once the service call returns.
        geoViewDomainLayer.deleteGeoViewById(id);
        return Response.status(Response.Status.OK).build();
    }

    @GET
    @Path("/{id}")
    public Response retrieveGeoView(@HeaderParam("studio-session") String token,
                                    @PathParam("id") Long id) {
        // Called only so that an unknown token throws 403. The returned session is not used.
        super.retrieveSessionFrom(token);
        Optional<GeoView> geoViewOpt = geoViewDomainLayer.findGeoViewById(id);
        return geoViewOpt.isPresent() ? Response.status(Response.Status.OK).entity(geoViewOpt.get()).build()
            : Response.status(Response.Status.NO_CONTENT).build();
    }

    @GET
    @Path("/")
    public Response retrieveGeoViews(@HeaderParam("studio-session") String token,
                                     @QueryParam("orderBy[]") List<String> orderBy) {
        super.retrieveSessionFrom(token);
        // Only ordering is applied, and the whole collection is returned with 200 even when it is
        // empty.
        GeoViewContentRequest content = new GeoViewContentRequest();
        content.sort(orderBy.stream());
        return Response.status(Response.Status.OK).entity(this.geoViewDomainLayer.getAllGeoView(content)).build();
    }

}
