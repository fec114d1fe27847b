/*
 * Maps Spring's DataIntegrityViolationException, raised when a write breaks a database constraint,
 * to a 400 Bad Request JSON ErrorMessage. The full exception is logged on the server side.
 */
package com.dorvevia.studio.map.server.service.rest.v2.exception.mapper;

import com.dorvevia.studio.map.server.service.rest.v2.exception.ErrorMessage;

import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;
import javax.ws.rs.ext.ExceptionMapper;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.dao.DataIntegrityViolationException;
import org.springframework.stereotype.Component;

@Component("DIVEProvider")
public class DataIntegrityViolationExceptionMapper implements ExceptionMapper<DataIntegrityViolationException> {

    private final Logger logger = LoggerFactory.getLogger(getClass());
    
    @Override
    public Response toResponse(DataIntegrityViolationException exception) {
        // A fixed message is sent instead of exception.getMessage(), so the exception's own detail
        // reaches only the log, never the response body.
        String message = "An exception was thrown because an attempt to insert or update data results in violation of an integrity constraint.";
        logger.error(message, exception);
        return Response.status(Response.Status.BAD_REQUEST).entity(new ErrorMessage(message, Response.Status.BAD_REQUEST)).type(MediaType.APPLICATION_JSON).build();
    }
    
}
