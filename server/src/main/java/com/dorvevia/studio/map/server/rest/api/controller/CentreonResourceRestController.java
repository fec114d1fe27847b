/*
 * Exposes create, read, update and delete endpoints for resource elements under the API prefix.
 * Every handler first turns the studio-session header into a StudioSession through
 * SessionContextManager. Handlers that work on an existing element also ask it for the context id
 * holding that element. They then pass the session, context id and element to
 * CentreonResourceConverter, which returns the DTO sent back. Creation skips the context lookup
 * and uses the converter's global-context method, and @Timed records request timings under the
 * name resources.
 */
package com.dorvevia.studio.map.server.rest.api.controller;

import com.dorvevia.studio.map.server.rest.api.converter.CentreonResourceConverter;
import com.dorvevia.studio.map.server.rest.api.dto.resource.CentreonResource;
import com.dorvevia.studio.map.server.rest.api.security.SessionContextManager;
import com.dorvevia.studio.map.server.session.StudioSession;

import io.micrometer.core.annotation.Timed;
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

@Api(tags = "Centreon Resource service")
@RestController
@RequestMapping("${map.api-version:/api/beta}/centreon-resources")
@Timed("resources")
public class CentreonResourceRestController {

    private static final Logger log = LoggerFactory.getLogger(CentreonResourceRestController.class);

    /**
     * Shared by all four handlers; each call takes the session and, except for creation, the
     * resolved context id, and returns the resource DTO.
     */
    @Autowired
    private CentreonResourceConverter centreonResourceConverter;

    /**
     * Resolves a token to its session and, given a token and an element id, to the context id the
     * converter must act in.
     */
    @Autowired
    private SessionContextManager sessionContextManager;

    @ApiOperation(value = "Retrieve a Resource element", response = CentreonResource.class)
    @GetMapping("/{id}")
    public ResponseEntity<CentreonResource> getCentreonResourceById(@ApiParam(name = "studio-session", value = "Used for authentication", required = true)
                                                                    @RequestHeader("studio-session") String token,
                                                                    @ApiParam(name = "Resource ID", value = "Identifier of the Resource to retrieve", required = true)
                                                                    @PathVariable long id) {
        log.trace("Retrieving resource of id {}", id);

        // The session is resolved before the context id, so any exception from resolving the token
        // is thrown before the context lookup runs.
        StudioSession studioSession = sessionContextManager.retrieveSessionFrom(token);
        // The context is looked up from the token together with the path id, so the converter acts
        // in the context that holds this element.
        String contextId = sessionContextManager.retrieveContextIdFrom(token, id);

        CentreonResource centreonResource = centreonResourceConverter.getDtoByIdFromContext(studioSession, contextId, id);

        // Replies 200 with the DTO exactly as the converter returned it; no empty-result check is
        // made here.
        return ResponseEntity.ok(centreonResource);
    }

    @ApiOperation(value = "Create a Resource element", response = CentreonResource.class)
    @ResponseStatus(HttpStatus.CREATED)
    @PostMapping
    public ResponseEntity<CentreonResource> createCentreonResource(@ApiParam(name = "studio-session", value = "Used for authentication", required = true)
                                                                   @RequestHeader("studio-session") String token,
                                                                   @ApiParam(name = "Resource", value = "Resource element to create", required = true)
                                                                   @RequestBody CentreonResource centreonResourceDto) {
        StudioSession studioSession = sessionContextManager.retrieveSessionFrom(token);

        // Creation resolves no context id and goes through the converter's global-context method;
        // the id logged next is read from the returned DTO, so the trace line has to follow the
        // call.
        CentreonResource centreonResource = centreonResourceConverter.createDtoInGlobalContext(studioSession, centreonResourceDto);

        log.trace("Created resource of id {}", centreonResource.getId());

        return ResponseEntity.status(HttpStatus.CREATED)
                .body(centreonResource);
    }

    /**
     * Unlike get and delete there is no path id: the id in the request body both selects the
     * context and identifies the element the converter updates.
     */
    @ApiOperation(value = "Update a Resource element", response = CentreonResource.class)
    @PutMapping
    public ResponseEntity<CentreonResource> updateCentreonResource(@ApiParam(name = "studio-session", value = "Used for authentication", required = true)
                                                                   @RequestHeader("studio-session") String token,
                                                                   @ApiParam(name = "Resource", value = "Resource element to update", required = true)
                                                                   @RequestBody CentreonResource centreonResourceDto) {
        log.trace("Updating resource of id {}", centreonResourceDto.getId());
        StudioSession studioSession = sessionContextManager.retrieveSessionFrom(token);
        String contextId = sessionContextManager.retrieveContextIdFrom(token, centreonResourceDto.getId());

        CentreonResource centreonResource = centreonResourceConverter.updateDtoInContext(studioSession, contextId, centreonResourceDto);

        return ResponseEntity.ok(centreonResource);
    }


    /**
     * Replies 200 with whatever the converter's delete call returns for the element as the body.
     */
    @ApiOperation(value = "Remove a Resource element", response = CentreonResource.class)
    @DeleteMapping("/{id}")
    public ResponseEntity<CentreonResource> deleteCentreonResourceById(@ApiParam(name = "studio-session", value = "Used for authentication", required = true)
                                                                       @RequestHeader("studio-session") String token,
                                                                       @ApiParam(name = "Resource ID", value = "Identifier of the Resource element to delete", required = true)
                                                                       @PathVariable long id) {
        log.trace("Removing resource of id {}", id);

        StudioSession studioSession = sessionContextManager.retrieveSessionFrom(token);
        String contextId = sessionContextManager.retrieveContextIdFrom(token, id);

        return ResponseEntity.ok(centreonResourceConverter.deleteDtoByIdInContext(studioSession, contextId, id));
    }
}
