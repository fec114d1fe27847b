/*
 * JSON endpoints under /v2/gates that fetch one gate by id or list gates filtered by hidden flag
 * and label, then sorted and paged. Both methods resolve the studio-session header first, so an
 * unknown token gives 403 before GateDomainLayer is consulted.
 */
package com.dorvevia.studio.map.server.service.rest.v2.impl;

import com.dorvevia.studio.map.server.business.context.exception.ContextException;
import com.dorvevia.studio.map.server.business.repo.register.RepositoryException;
import com.dorvevia.studio.map.server.business.service.exception.ACLException;
import com.dorvevia.studio.map.server.business.service.v2.GateDomainLayer;
import com.dorvevia.studio.map.server.business.service.v2.content.ContentRequest;
import com.dorvevia.studio.map.server.business.service.v2.content.GateContentRequest;
import com.dorvevia.studio.map.server.model.v2.Gate;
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

@Path("/v2/gates")
@Produces(MediaType.APPLICATION_JSON)
public class GateRestEndPoint extends AWebService {

    @Autowired
    private GateDomainLayer gateDomainLayer;

    /**
     * Declares the ContextException and ACLException that the domain lookup can throw. An
     * ACLException becomes a 403 JSON ErrorMessage through ACLExceptionMapper.
     */
    @GET
    @Path("/{id}")
    public Response retrieveGate(@HeaderParam("studio-session") String token,
                                 @PathParam("id") Long id)
            throws RepositoryException, ContextException, ACLException {
        StudioSession session = super.retrieveSessionFrom(token);
        Optional<Gate> gate = gateDomainLayer.retrieve(session, id);
        // Answers 204 No Content when the domain layer returns no gate for the id.
        return gate.isPresent() ? Response.status(Response.Status.OK).entity(gate.get()).build()
                : Response.status(Response.Status.NO_CONTENT).build();
    }

    /**
     * Lists gates. A value such as filter[hidden][]=true is bound by JAX-RS as Boolean.TRUE, and
     * the defaults ask for offset 0 and count 25.
     */
    @GET
    @Path("/")
    public Response retrieveGates(@HeaderParam("studio-session") String token,
                                  @QueryParam("filter[hidden][]") List<Boolean> gateHidden,
                                  @QueryParam("filter[label][]") List<String> gateLabels,
                                  @QueryParam("orderBy[]") List<String> orderBy,
                                  @QueryParam("offset") @DefaultValue("0") long offset,
                                  @QueryParam("count") @DefaultValue("25") long count)
            throws RepositoryException {
        StudioSession session = super.retrieveSessionFrom(token);
        // The raw cast adapts the concrete request to ContentRequest<Gate> and compiles with an
        // unchecked warning.
        ContentRequest<Gate> content = (ContentRequest) new GateContentRequest();
        content.filter(GateContentRequest.FILTER_BY_HIDDEN, gateHidden.stream());
        content.filter(GateContentRequest.FILTER_BY_LABEL, gateLabels.stream());
        content.sort(orderBy.stream());
        content.paginate(offset, count);
        Collection<Gate> gates = gateDomainLayer.retrieveAll(session, content);
        // An empty page yields 204, as the business view list does, whereas the business activity
        // list answers 200 with an empty result.
        return gates.isEmpty() ? Response.status(Response.Status.NO_CONTENT).build()
                : Response.status(Response.Status.OK).entity(gates).build();
    }

}
