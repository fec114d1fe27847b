/*
 * Ends a Studio session over REST: the session is resolved from the "studio-session" header by the
 * inherited check, then handed to the authentication business service to close it. The method
 * returns void, so a successful call is answered with 204 and no body.
 */
package com.dorvevia.studio.map.server.service.rest.impl;

import com.dorvevia.studio.map.server.business.service.AuthenticationBusinessService;
import com.dorvevia.studio.map.server.service.rest.interceptor.AWebService;
import com.dorvevia.studio.map.server.session.StudioSession;
import com.wordnik.swagger.annotations.Api;
import com.wordnik.swagger.annotations.ApiOperation;
import com.wordnik.swagger.annotations.ApiParam;
import com.wordnik.swagger.annotations.ApiResponse;
import com.wordnik.swagger.annotations.ApiResponses;

import javax.ws.rs.Consumes;
import javax.ws.rs.GET;
import javax.ws.rs.HeaderParam;
import javax.ws.rs.Path;

import org.springframework.beans.factory.annotation.Autowired;

/**
 * An endpoint to manage disconnection
 *
 */
@Api(value = "disconnect", description = "Endpoint for disconnection")
@Path("/disconnect")
public class DisconnectRestEndpoint extends AWebService {

  /**
   * Same business service the authentication endpoint uses to open sessions; here only its
   * disconnect method is called, with the session resolved for the request.
   */
  @Autowired
  private AuthenticationBusinessService authenticationBusinessService;

  /**
   * Endpoint to disconnect from the server
   *
   * @param token studio session token
   */
  @GET
  @Path("/")
  @ApiOperation("Disconnect")
  @Consumes({"application/json", "application/xml", "application/x-www-form-urlencoded"})
  @ApiResponses(value = {
      @ApiResponse(code = 204, message = "Session closed"),
      @ApiResponse(code = 403, message = "Forbidden (invalid session token)"),
      @ApiResponse(code = 500, message = "Internal server error") })
  public void disconnect(@ApiParam(required = true, value = "Studio-Session token") @HeaderParam("studio-session") String token) {

    // retrieve and check the session's validity
    final StudioSession session = super.retrieveSessionFrom(token);

    // execute disconnect
    authenticationBusinessService.disconnect(session);
  }
}
