/*
 * Immutable error body returned by the v2 exception mappers, pairing a message with the HTTP
 * status and its numeric code.
 */
package com.dorvevia.studio.map.server.service.rest.v2.exception;

import javax.ws.rs.core.Response;

public class ErrorMessage {

    private final Response.Status status;
    private final int statusCode;
    private final String message;

    public ErrorMessage(String message, Response.Status status) {
        this.status = status;
        // The numeric code is derived once at construction, so FORBIDDEN gives 403. A null status
        // fails here with NullPointerException.
        this.statusCode = status.getStatusCode();
        this.message = message;
    }
    
    public String getMessage() {
        return message;
    }

    public Response.Status getStatus() {
        return status;
    }
    
    public int getStatusCode() {
        return statusCode;
    }
}
