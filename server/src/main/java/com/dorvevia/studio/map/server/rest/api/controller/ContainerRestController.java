/*
 * Exposes create, read, update and delete endpoints for containers under the API prefix, following
 * the same flow as the resource controller. The studio-session header is resolved to a session,
 * existing containers also get their context id from SessionContextManager, and ContainerConverter
 * does the work and returns the Container DTO. New containers are created in the global context
 * without a context lookup.
 */
package com.dorvevia.studio.map.server.rest.api.controller;

import com.dorvevia.studio.map.server.rest.api.converter.ContainerConverter;
import com.dorvevia.studio.map.server.rest.api.dto.Container;
import com.dorvevia.studio.map.server.rest.api.security.SessionContextManager;
import com.dorvevia.studio.map.server.session.StudioSession;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestHeader;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseStatus;
import org.springframework.web.bind.annotation.RestController;

@Api(tags = "Container service")
@RestController
@RequestMapping("${map.api-version:/api/beta}/containers")
public class ContainerRestController {

    private static final Logger log = LoggerFactory.getLogger(ContainerRestController.class);

    /**
     * Every handler delegates to this converter; it receives the session and, for existing
     * containers, the resolved context id.
     */
    @Autowired
    private ContainerConverter containerConverter;
    /**
     * Turns the token into a session and, together with a container id, into the context that
     * holds that container.
     */
    @Autowired
    private SessionContextManager sessionContextManager;

    @ApiOperation(value = "Retrieve a Container", response = Container.class)
    @GetMapping("/{id}")
    public ResponseEntity<Container> getContainerById(@ApiParam(name = "studio-session", value = "Used for authentication", required = true)
                                                      @RequestHeader("studio-session") String token,
                                                      @ApiParam(name = "Container ID", value = "Identifier of the Container to retrieve", required = true)
                                                      @PathVariable long id) {
        log.trace("Retrieving container of id {}", id);

        // Resolving the session comes first, so a failure on the token ends the request before the
        // context lookup.
        StudioSession studioSession = sessionContextManager.retrieveSessionFrom(token);
        String contextId = sessionContextManager.retrieveContextIdFrom(token, id);

        // Looks up the container within the resolved context and returns the converter's DTO
        // unchanged with status 200.
        Container container = containerConverter.getDtoByIdFromContext(studioSession, contextId, id);

        return ResponseEntity.ok(container);
    }



    /**
     * Success is reported as 201 both by the annotation and by the explicit status of the
     * response.
     */
    @ApiOperation(value = "Create a Container", response = Container.class)
    @ResponseStatus(HttpStatus.CREATED)
    @PostMapping
    public ResponseEntity<Container> createContainer(@ApiParam(name = "studio-session", value = "Used for authentication", required = true)
                                                     @RequestHeader("studio-session") String token,
                                                     @ApiParam(name = "Container", value = "Container to create", required = true)
                                                     @RequestBody Container containerDto) {
        StudioSession studioSession = sessionContextManager.retrieveSessionFrom(token);

        // The global-context create needs no context id; the trace line reads the id from the
        // returned container, after it has been created.
        Container container = containerConverter.createDtoInGlobalContext(studioSession, containerDto);

        log.trace("Created container of id {}", container.getId());

        return ResponseEntity.status(HttpStatus.CREATED)
                .body(container);
    }


    /**
     * The container to update is identified only by the id in the request body, which also picks
     * the context.
     */
    @ApiOperation(value = "Upate a Container", response = Container.class)
    @PutMapping
    public ResponseEntity<Container> updateContainer(@ApiParam(name = "studio-session", value = "Used for authentication", required = true)
                                                     @RequestHeader("studio-session") String token,
                                                     @ApiParam(name = "Container", value = "Container to update", required = true)
                                                     @RequestBody Container containerDto) {
        // The id from the body is read for this trace line before the session is checked.
        log.trace("Updating container of id {}", containerDto.getId());

        StudioSession studioSession = sessionContextManager.retrieveSessionFrom(token);
        String contextId = sessionContextManager.retrieveContextIdFrom(token, containerDto.getId());

        Container container = containerConverter.updateDtoInContext(studioSession, contextId, containerDto);

        return ResponseEntity.ok(container);
    }

    /**
     * Returns 200 with whatever the converter's delete call returns as the body.
     */
    @ApiOperation(value = "Remove a Container", response = Container.class)
    @DeleteMapping("/{id}")
    public ResponseEntity<Container> deleteContainerById(@ApiParam(name = "studio-session", value = "Used for authentication", required = true)
                                                         @RequestHeader("studio-session") String token,
                                                         @ApiParam(name = "Container ID", value = "Identifier of the Container to delete", required = true)
                                                         @PathVariable long id) {
        log.trace("Removing container of id {}", id);

        StudioSession studioSession = sessionContextManager.retrieveSessionFrom(token);
        String contextId = sessionContextManager.retrieveContextIdFrom(token, id);

        return ResponseEntity.ok(containerConverter.deleteDtoByIdInContext(studioSession, contextId, id));
    }
}
