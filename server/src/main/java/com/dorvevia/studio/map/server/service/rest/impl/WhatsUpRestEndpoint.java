/*
 * Lists pending sync events for the caller under /whatsup. The session token is checked first.
 * SyncBusinessService then returns the event list for that raw token, and SyncMapper turns it into
 * EventDto objects. Any failure in that lookup or mapping is logged and answered with a 500.
 */
package com.dorvevia.studio.map.server.service.rest.impl;

import com.dorvevia.studio.map.server.business.service.SyncBusinessService;
import com.dorvevia.studio.map.server.service.cxf.common.mappers.SyncMapper;
import com.dorvevia.studio.map.server.service.rest.interceptor.AWebService;
import com.dorvevia.studio.map.sync.EventDto;
import com.wordnik.swagger.annotations.Api;
import com.wordnik.swagger.annotations.ApiOperation;
import com.wordnik.swagger.annotations.ApiParam;
import com.wordnik.swagger.annotations.ApiResponse;
import com.wordnik.swagger.annotations.ApiResponses;

import java.util.Collection;

import javax.ws.rs.Consumes;
import javax.ws.rs.GET;
import javax.ws.rs.HeaderParam;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;
import javax.ws.rs.WebApplicationException;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response.Status;

import org.springframework.beans.factory.annotation.Autowired;

@Path("/whatsup")
@Api(value = "whatsup", description = "Endpoint for whatsup")
public class WhatsUpRestEndpoint
    extends AWebService
{

    @Autowired
    private SyncBusinessService syncService;

    @ApiOperation(value = "Get all events", notes = "Return the lastest event for current session", response = EventDto.class, responseContainer = "List")
    @ApiResponses(value = { @ApiResponse(code = 200, message = "Return media descriptor"),
        @ApiResponse(code = 403, message = "Forbidden (invalid session token)"),
        @ApiResponse(code = 500, message = "Internal Server Error") })
    @GET
    @Path("/")
    @Produces( { MediaType.APPLICATION_JSON, MediaType.APPLICATION_XML })
    @Consumes( { MediaType.APPLICATION_JSON, MediaType.APPLICATION_XML, MediaType.APPLICATION_FORM_URLENCODED })
    public Collection<EventDto> getEvents(@ApiParam(required = true) @HeaderParam(value = "studio-session") String token)
    {
        // The returned session is unused. Because this runs before the try, anything it throws is
        // not turned into a 500.
        super.retrieveSessionFrom(token);

        try
        {
            // Events are looked up by the token string itself, not by the session object.
            return SyncMapper.transformCollectionOfWhatsUpEventToListOfEventDto(this.syncService.getEventList(token));
        } catch (Exception e)
        {
            logger.error("Error during event listing", e);
            throw new WebApplicationException("Error during event listing", e,
                                            Status.INTERNAL_SERVER_ERROR);
        }
    }
}
