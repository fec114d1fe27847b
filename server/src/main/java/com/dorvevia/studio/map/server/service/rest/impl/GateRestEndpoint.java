/*
 * Opens and closes gates over REST under /gate, both by POST with form parameters. Each handler
 * resolves the session from the studio-session header before its try block, then delegates to
 * GateBusinessService. Any exception the service throws is turned into a logged 500. openGate
 * returns the string the service produces, which the API documents as a contextId, and closeGate
 * takes a contextId form field, the same kind of value.
 */
package com.dorvevia.studio.map.server.service.rest.impl;

import com.dorvevia.studio.map.server.business.service.GateBusinessService;
import com.dorvevia.studio.map.server.service.rest.interceptor.AWebService;
import com.dorvevia.studio.map.server.session.StudioSession;
import com.wordnik.swagger.annotations.Api;
import com.wordnik.swagger.annotations.ApiOperation;
import com.wordnik.swagger.annotations.ApiParam;
import com.wordnik.swagger.annotations.ApiResponse;
import com.wordnik.swagger.annotations.ApiResponses;

import javax.ws.rs.Consumes;
import javax.ws.rs.FormParam;
import javax.ws.rs.HeaderParam;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;
import javax.ws.rs.WebApplicationException;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response.Status;

import org.springframework.beans.factory.annotation.Autowired;

@Path("/gate")
@Api(value = "gate", description = "Endpoint for gates")
public class GateRestEndpoint
    extends AWebService
{
    @Autowired
    private GateBusinessService gateService;

    /**
     * Returns nothing, so a successful call answers 204; the third argument to the service is
     * always false from this endpoint.
     */
    @POST
    @Path("/close")
    @ApiOperation("Close a gate (contextId)")
    @Consumes( { MediaType.APPLICATION_JSON, MediaType.APPLICATION_XML, MediaType.APPLICATION_FORM_URLENCODED })
    @ApiResponses(value = { @ApiResponse(code = 204, message = "Context closed"),
        @ApiResponse(code = 403, message = "Forbidden (invalid session token)"),
        @ApiResponse(code = 500, message = "Internal server error") })
    public void closeGate(
                          @ApiParam(required = true, value = "Studio-Session token") @HeaderParam(value = "studio-session") String token,
                          @ApiParam(required = true, value = "contextId to close") @FormParam("contextId") String contextId)
    {
        // Kept outside the try so session errors are not reported as 500.
        StudioSession session = super.retrieveSessionFrom(token);
        try
        {
            this.gateService.closeGate(session, contextId, false);
        } catch (Exception e)
        {
            logger.error("Error while closing gate with context of id " + contextId, e);
            throw new WebApplicationException("Error while closing gate with context of id " + contextId, e,
                                            Status.INTERNAL_SERVER_ERROR);
        }
    }

    /**
     * gateId is bound as a primitive long, so an absent form field arrives as 0 rather than null.
     * The service's string is written straight out as the JSON body.
     */
    @POST
    @Path("/open")
    @Produces( { MediaType.APPLICATION_JSON })
    @Consumes( { MediaType.APPLICATION_JSON, MediaType.APPLICATION_XML, MediaType.APPLICATION_FORM_URLENCODED })
    @ApiOperation(value = "Open a gate", response = String.class)
    @ApiResponses(value = { @ApiResponse(code = 200, message = "Return a contextId"),
        @ApiResponse(code = 403, message = "Forbidden (invalid session token)"),
        @ApiResponse(code = 500, message = "Internal server error") })
    public String openGate(@ApiParam(required = true, value = "Studio-Session token") @HeaderParam(value = "studio-session") String token,
                         @ApiParam(required = true, value = "GateId to open") @FormParam("gateId") long gateId)
    {
        // Outside the try, as in closeGate.
        StudioSession session = super.retrieveSessionFrom(token);
        try
        {
            return this.gateService.openGate(session, gateId);
        } catch (Exception e)
        {
            // The gate id goes into both the log line and the exception message, and the original
            // exception stays attached as the cause.
            logger.error("Error while opening gate of id " + gateId, e);
            throw new WebApplicationException("Error while opening gate of id " + gateId, e,
                                            Status.INTERNAL_SERVER_ERROR);
        }
    }
}
