/*
 * Turns any ACLException that escapes a REST endpoint into a 403 Forbidden JSON response. Its body
 * is an ErrorMessage carrying the exception's own message.
 */
package com.dorvevia.studio.map.server.service.rest.v2.exception.mapper;

import com.dorvevia.studio.map.server.business.service.exception.ACLException;
import com.dorvevia.studio.map.server.service.rest.v2.exception.ErrorMessage;

import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;
import javax.ws.rs.ext.ExceptionMapper;

import org.springframework.stereotype.Component;

@Component("ACLEProvider")
public class ACLExceptionMapper implements ExceptionMapper<ACLException> {

    @Override
    public Response toResponse(ACLException exception) {
        // The same status is set on the response and inside the body, so clients reading either
        // one see 403.
        return Response.status(Response.Status.FORBIDDEN).entity(new ErrorMessage(exception.getMessage(), Response.Status.FORBIDDEN)).type(MediaType.APPLICATION_JSON).build();
    }
}
