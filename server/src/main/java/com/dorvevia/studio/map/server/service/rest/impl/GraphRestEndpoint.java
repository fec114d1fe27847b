/*
 * Returns metric graph data for one service under /graph/{serviceId}. The handler resolves the
 * session, then passes the service id, start and end timestamps, point count and optional metric
 * labels to GraphService. The static GraphMapper converts the resulting Graph into a DTO. A null
 * graph becomes an empty response, and any exception after the session lookup is logged and
 * answered with 500.
 */
package com.dorvevia.studio.map.server.service.rest.impl;

import com.dorvevia.studio.map.graph.GraphDto;
import com.dorvevia.studio.map.server.business.service.GraphService;
import com.dorvevia.studio.map.server.business.service.model.Graph;
import com.dorvevia.studio.map.server.service.cxf.common.mappers.GraphMapper;
import com.dorvevia.studio.map.server.service.rest.interceptor.AWebService;
import com.dorvevia.studio.map.server.session.StudioSession;
import com.wordnik.swagger.annotations.Api;
import com.wordnik.swagger.annotations.ApiOperation;
import com.wordnik.swagger.annotations.ApiParam;
import com.wordnik.swagger.annotations.ApiResponse;
import com.wordnik.swagger.annotations.ApiResponses;

import java.util.List;

import javax.ws.rs.Consumes;
import javax.ws.rs.GET;
import javax.ws.rs.HeaderParam;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;
import javax.ws.rs.QueryParam;
import javax.ws.rs.WebApplicationException;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response.Status;

import org.springframework.beans.factory.annotation.Autowired;

@Path("/graph")
@Api(value = "graph", description = "Endpoint for graph")

public class GraphRestEndpoint
    extends AWebService
{

    @Autowired
    private GraphService graphService;

    /**
     * startDate, endDate and nbPoints are boxed Integers, so an absent query parameter arrives as
     * null and reaches the service unchecked here. soughtLabels collects every repeated query
     * parameter literally named soughtLabels[], brackets included; when none is sent JAX-RS
     * supplies an empty list.
     */
    @ApiOperation(value = "Get graph", response = GraphDto.class)
    @ApiResponses(value = { @ApiResponse(code = 200, message = "Return a GraphDtoRest"),
        @ApiResponse(code = 403, message = "Forbidden (invalid session token)"),
        @ApiResponse(code = 500, message = "Internal server error") })
    @GET
    @Path("/{serviceId}")
    @Produces( { MediaType.APPLICATION_JSON, MediaType.APPLICATION_XML })
    @Consumes( { MediaType.APPLICATION_JSON, MediaType.APPLICATION_XML, MediaType.APPLICATION_FORM_URLENCODED })
    public GraphDto getElement(
                                     @ApiParam(required = true, value = "Studio-Session token") @HeaderParam(value = "studio-session") String token,
                                     @ApiParam(required = true, value = "Service id of the graph") @PathParam("serviceId") Long serviceId,
                                     @ApiParam(required = true, value = "Start timestamp in second") @QueryParam("startDate") Integer startDate,
                                     @ApiParam(required = true, value = "End timestamp in second") @QueryParam("endDate") Integer endDate,
                                     @ApiParam(required = true, value = "Number of points to get") @QueryParam("nbPoints") Integer nbPoints,
                                     @ApiParam(required = false, value = "Labels of the metrics to get") @QueryParam("soughtLabels[]") List<String> soughtLabels)
    {
        // Outside the try, so a session failure is not converted to 500.
        StudioSession session = super.retrieveSessionFrom(token);
        try
        {
            Graph graph = this.graphService.getGraph(session, serviceId, startDate, endDate, nbPoints, soughtLabels);
            // Null becomes a 204 No Content response rather than an empty DTO.
            if (graph == null)
            {
                return null;
            }
            return GraphMapper.transformGraphToGraphDto(graph);
        } catch (Exception e)
        {
            // The service id is logged and the cause preserved before answering 500.
            logger.error("Error while retrieving graph on service of id " + serviceId, e);
            throw new WebApplicationException("Error while retrieving graph on service of id " + serviceId, e,
                                            Status.INTERNAL_SERVER_ERROR);
        }

    }

}
