/*
 * Authenticates Studio clients over REST and reports the server version. Both authenticate methods
 * follow one path: the business service opens a StudioSession, the server version is read, and
 * AuthenticateMapper turns session, version and server information into the returned
 * AuthenticationDto. A rejected login becomes HTTP 401 and any other failure HTTP 500, each logged
 * first with the user or session id. getServerVersion takes no session token and wraps the version
 * in a small JSON object.
 */
package com.dorvevia.studio.map.server.service.rest.impl;

import com.dorvevia.studio.map.authentication.AuthenticationDto;
import com.dorvevia.studio.map.server.business.service.AuthenticationBusinessService;
import com.dorvevia.studio.map.server.business.service.ServerInformationBusinessService;
import com.dorvevia.studio.map.server.business.service.exception.AuthenticationException;
import com.dorvevia.studio.map.server.service.cxf.common.mappers.AuthenticateMapper;
import com.dorvevia.studio.map.server.service.rest.interceptor.AWebService;
import com.dorvevia.studio.map.server.session.StudioSession;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.wordnik.swagger.annotations.Api;
import com.wordnik.swagger.annotations.ApiOperation;
import com.wordnik.swagger.annotations.ApiParam;
import com.wordnik.swagger.annotations.ApiResponse;
import com.wordnik.swagger.annotations.ApiResponses;

import java.util.Collections;
import java.util.Map;

import javax.ws.rs.Consumes;
import javax.ws.rs.DefaultValue;
import javax.ws.rs.FormParam;
import javax.ws.rs.GET;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;
import javax.ws.rs.QueryParam;
import javax.ws.rs.WebApplicationException;
import javax.ws.rs.core.Response;

import org.springframework.beans.factory.annotation.Autowired;

/**
 * An endpoint to manage authentication services
 *
 */
@Path("/authentication")
@Api(value = "authentication", description = "Endpoint for authentication")
public class AuthenticationRestEndpoint extends AWebService {

    @Autowired
    private AuthenticationBusinessService authenticationService;

    @Autowired
    private ServerInformationBusinessService serverService;

    /**
     * Builds the response DTO from a session; both authenticate methods use it.
     */
    @Autowired
    private AuthenticateMapper mapper;

    /**
     * Credentials arrive as the form fields "user" and "password"; the "encoded" query flag
     * defaults to true when absent and is passed to the business service unchanged.
     */
    @POST
    @Path("/")
    @Produces({"application/json", "application/xml"})
    @Consumes({"application/json", "application/xml", "application/x-www-form-urlencoded"})
    @ApiOperation(
        value = "Authenticate to the server",
        notes = "Return a session token on success",
        response = AuthenticationDto.class)
    @ApiResponses(
        value = {
            @ApiResponse(code = 200, message = "Return a session token"),
            @ApiResponse(code = 401, message = "Connection unauthorized"),
            @ApiResponse(code = 500, message = "Internal Server Error")})
    public AuthenticationDto authenticate(
        @ApiParam(value = "Centreon User", required = true) @FormParam("user") String user,
        @ApiParam(value = "Password", required = true) @FormParam("password") String password,
        @ApiParam(value = "Flag to enable/disable password encoding", required = false) @QueryParam("encoded") @DefaultValue(
            "true") boolean encoded) {

        // The AuthenticationException catch must stay before the generic one: it is what maps a
        // rejected login to 401, and Java rejects a subclass catch placed after its superclass.
        try {
            // launch the authentication
            final StudioSession session = authenticationService.authenticate(user, password, "", false, encoded);
            // get the server's version
            final String serverVersion = authenticationService.getServerVersion();

            // This login adds the server information map to the response, unlike
            // authenticateBySessionId.
            return mapper.createAuthenticateServiceResponse(session, serverVersion, serverService.getServerInformations());
        } catch (final AuthenticationException e) {
            logger.error("Error during authentication for user " + user, e);
            // Throwing WebApplicationException with a status lets JAX-RS answer 401, with the
            // original exception kept as the cause.
            throw new WebApplicationException("Error during authentication for user " + user, e, Response.Status.UNAUTHORIZED);
        } catch (final Exception e) {
            logger.error("Error during authentication for user " + user, e);
            // Any other failure, including one from the mapper or while reading server
            // information, is answered with 500.
            throw new WebApplicationException("Error during authentication for user " + user, e, Response.Status.INTERNAL_SERVER_ERROR);
        }
    }

    /**
     * Logs in with an existing Centreon session id, sent as the "sessionId" form field, instead of
     * credentials.
     */
    @POST
    @Path("/sessionId/")
    @Produces({"application/json", "application/xml"})
    @Consumes({"application/json", "application/xml", "application/x-www-form-urlencoded"})
    @ApiOperation(
        value = "Authenticate to the server by centreon session ID",
        notes = "Return a session token on success",
        response = AuthenticationDto.class)
    @ApiResponses(
        value = {
            @ApiResponse(code = 200, message = "Return a session token"),
            @ApiResponse(code = 401, message = "Connection unauthorized"),
            @ApiResponse(code = 500, message = "Internal Server Error")})
    public AuthenticationDto authenticateBySessionId(@ApiParam(value = "Centreon Session ID", required = true) @FormParam(
        "sessionId") String sessionId)
        throws WebApplicationException {
        try {
            // launch the authentication
            final StudioSession session = authenticationService.authenticate(sessionId, "", false);
            // get the server's version
            final String serverVersion = authenticationService.getServerVersion();

            // An empty map stands where the credential login passes server information, so this
            // response carries none.
            return mapper.createAuthenticateServiceResponse(session, serverVersion, Collections.emptyMap());
        } catch (final AuthenticationException e) {
            logger.error("Error during authentication for session of id " + sessionId, e);
            // Same mapping as authenticate: a rejected session id gives 401, anything else below
            // gives 500.
            throw new WebApplicationException("Error during authentication for session of id " + sessionId, e, Response.Status.UNAUTHORIZED);
        } catch (final Exception e) {
            logger.error("Error during authentication for session of id " + sessionId, e);
            throw new WebApplicationException("Error during authentication for session of id " + sessionId,
                e,
                Response.Status.INTERNAL_SERVER_ERROR);
        }
    }

    /**
     * Version query that takes no session token parameter.
     */
    @GET
    @Path("/serverVersion")
    @Produces("application/json")
    @Consumes({"application/json", "application/xml", "application/x-www-form-urlencoded"})
    @ApiOperation(
        value = "Return the actual server version",
        response = String.class)
    @ApiResponses(value = {@ApiResponse(code = 200, message = "Return the actual version of the server")})
    public String getServerVersion() {
        // get the server's version
        final String serverVersion = authenticationService.getServerVersion();
        try {
            // Serializes a one-entry map, so a version "x" gives {"server-version":"x"}; Map.of
            // rejects a null value, so a null version throws NullPointerException, which the catch
            // below does not handle.
            return new ObjectMapper().writeValueAsString(Map.of("server-version", serverVersion));
        } catch (final JsonProcessingException e) {
            final String msg = "Error extracting server's version {}" + serverVersion;
            logger.error(msg, e);
            throw new WebApplicationException(msg, e, Response.Status.INTERNAL_SERVER_ERROR);
        }
    }
}
