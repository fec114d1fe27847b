/*
 * Exposes the command business service over REST: one method lists the commands available to a
 * session, the other runs one command. Each method first resolves the StudioSession from the
 * "studio-session" header, then converts between DTOs and business objects with the static
 * CommandMapper helpers around a single CommandBusinessService call. The session lookup sits
 * before the try blocks, so its failures are not turned into 500 here.
 */
package com.dorvevia.studio.map.server.service.rest.impl;

import com.dorvevia.studio.map.command.CommandDescriptorDto;
import com.dorvevia.studio.map.command.CommandExecutorDto;
import com.dorvevia.studio.map.server.business.repo.register.RepositoryException;
import com.dorvevia.studio.map.server.business.service.CommandBusinessService;
import com.dorvevia.studio.map.server.model.map.command.CommandDescriptor;
import com.dorvevia.studio.map.server.service.cxf.common.mappers.CommandMapper;
import com.dorvevia.studio.map.server.service.rest.interceptor.AWebService;
import com.dorvevia.studio.map.server.session.StudioSession;
import com.wordnik.swagger.annotations.Api;
import com.wordnik.swagger.annotations.ApiOperation;
import com.wordnik.swagger.annotations.ApiParam;
import com.wordnik.swagger.annotations.ApiResponse;
import com.wordnik.swagger.annotations.ApiResponses;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.ws.rs.Consumes;
import javax.ws.rs.HeaderParam;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;
import javax.ws.rs.WebApplicationException;
import javax.ws.rs.core.Response;

import org.springframework.beans.factory.annotation.Autowired;

@Path("/command")
@Api(value = "command", description = "Endpoint for commands")
public class CommandRestEndpoint extends AWebService {

    /**
     * Used by both methods; each call passes it the session resolved for the request.
     */
    @Autowired
    private CommandBusinessService commandService;

    /**
     * Method to execute commands
     *
     * @param token studio session token
     * @param commandExecutors commands to execute
     */
    @ApiOperation(
        value = "Execute command(s)",
        notes = "Return nothing")
    @ApiResponses(
        value = {
            @ApiResponse(code = 204, message = "Command(s) received"),
            @ApiResponse(code = 403, message = "Forbidden (invalid session token)"),
            @ApiResponse(code = 500, message = "Internal Server Error")})
    @POST
    @Path("/execute")
    @Produces({"application/json", "application/xml"})
    @Consumes({"application/json", "application/xml", "application/x-www-form-urlencoded"})
    public void execute(
        @ApiParam(required = true, value = "Studio-Session token") @HeaderParam("studio-session") final String token,
        @ApiParam(required = true, value = "Command Executors") final CommandExecutorDto commandExecutors) {

        // retrieve and check the session's validity
        final StudioSession session = super.retrieveSessionFrom(token);

        // Everything after the session check is caught as Exception, so any mapping or execution
        // failure reaches the client as 500; success is answered with 204 since the method returns
        // void.
        try {
            // wrap the command executor in a list
            final List<CommandExecutorDto> list = new ArrayList<>(1);
            // The request carries a single CommandExecutorDto, but the mapper and service work on
            // lists, so it is wrapped in a one-element list.
            list.add(commandExecutors);
            // execute the command list
            commandService.executeCommand(session, CommandMapper.transformToBusinessList(list));
        } catch (final Exception e) {
            logger.error("Error during command(s) execution(s)", e);
            // The original exception is kept as the cause of the WebApplicationException.
            throw new WebApplicationException("Error during command(s) execution(s)", e, Response.Status.INTERNAL_SERVER_ERROR);
        }
    }

    /**
     * Method to get the list of commands
     *
     * @param token studio session token
     * @return the command list
     */
    @ApiOperation(
        value = "List all available commands",
        response = CommandDescriptorDto.class,
        responseContainer = "List")
    @ApiResponses(
        value = {
            @ApiResponse(code = 200, message = "Return all available commands"),
            @ApiResponse(code = 403, message = "Forbidden (invalid session token)"),
            @ApiResponse(code = 500, message = "Internal Server Error")})
    @POST
    @Path("/list")
    @Produces({"application/json", "application/xml"})
    @Consumes({"application/json", "application/xml", "application/x-www-form-urlencoded"})
    public List<CommandDescriptorDto> getCommands(
        @ApiParam(required = true, value = "Studio-Session token") @HeaderParam("studio-session") String token) {

        // retrieve and check the session's validity
        final StudioSession session = super.retrieveSessionFrom(token);

        // Only RepositoryException is turned into 500 here; unlike execute, other runtime
        // exceptions propagate uncaught from this method.
        try {
            // retrieve the available command descriptors
            final Collection<CommandDescriptor> commandDescriptors = commandService.getCommandDescriptor(session);
            // Descriptors are converted to CommandDescriptorDto objects for serialization as JSON
            // or XML.
            return CommandMapper.transformToDtoList(commandDescriptors);
        } catch (final RepositoryException e) {
            logger.error("Error during command(s) listing", e);
            throw new WebApplicationException("Error during command(s) listing", e, Response.Status.INTERNAL_SERVER_ERROR);
        }
    }
}
