/*
 * Routes create, read, update and delete requests for links to LinkConverter, which turns DTOs
 * into stored elements and back. Every handler first resolves the StudioSession from the
 * studio-session header through SessionContextManager. Read, update and delete also ask the
 * manager for the id of the context that holds the given link, and pass both values to the
 * converter. Create skips that lookup and works in the global context, because a new link has no
 * id yet. Each response carries the DTO the converter returns.
 */
package com.dorvevia.studio.map.server.rest.api.controller;

import com.dorvevia.studio.map.server.rest.api.converter.LinkConverter;
import com.dorvevia.studio.map.server.rest.api.dto.link.Link;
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

/**
 * Restcontroller that responds to every {@link Link} request.
 */

@Api(value = "Endpoint to manage links", tags = "Link service")
@RestController
@RequestMapping(value = "${map.api-version:/api/beta}/links")
public class LinkRestController {

    private static final Logger log = LoggerFactory.getLogger(LinkRestController.class);

    /**
     * All handlers share this manager. It turns the header token into a session, and for an
     * existing element it also finds the id of the context that holds it.
     */
    @Autowired
    private SessionContextManager sessionContextManager;
    
    @Autowired
    private LinkConverter linkConverter;

    @ApiOperation(value = "Retrieve a Link", response = Link.class)
    @GetMapping("/{id}")
    public ResponseEntity<Link> getLinkById(
        @ApiParam(name = "studio-session", value = "Used for authentication", required = true) @RequestHeader("studio-session") String token,
        @ApiParam(name = "Link ID", value = "Identifier of the Link to retrieve", required = true) @PathVariable long id) {

        log.trace("Retrieving link of id {}", id);
        StudioSession studioSession = sessionContextManager.retrieveSessionFrom(token);
        // The context id is looked up from the token together with the link id. The converter then
        // reads the link from the context it lives in rather than from the global one.
        String contextId = sessionContextManager.retrieveContextIdFrom(token, id);
        Link link = linkConverter.getDtoByIdFromContext(studioSession, contextId, id);
        return ResponseEntity.ok(link);
    }

    @ApiOperation(value = "Create a Link", response = Link.class)
    @ResponseStatus(HttpStatus.CREATED)
    @PostMapping()
    public ResponseEntity<Link> createLink(@ApiParam(name = "studio-session", value = "Used for authentication", required = true) @RequestHeader("studio-session") String token,
        @ApiParam(name = "Link", value = "Link to create", required = true) @RequestBody Link linkDto) {

        StudioSession studioSession = sessionContextManager.retrieveSessionFrom(token);
        // A new link is always created in the global context. The returned DTO carries the id
        // assigned on creation.
        Link link = linkConverter.createDtoInGlobalContext(studioSession, linkDto);
            
        // The log comes after creation because the id is only known once the converter has
        // returned.
        log.trace("Created link of id {}", link.getId());
        // The explicit 201 matches the @ResponseStatus above. When a handler returns a
        // ResponseEntity, Spring sends that entity's status.
        return ResponseEntity.status(HttpStatus.CREATED).body(link);
    }

    @ApiOperation(value = "Update a Link", response = Link.class)
    @PutMapping()
    public ResponseEntity<Link> updateLink(
        @ApiParam(name = "studio-session", value = "Used for authentication", required = true) @RequestHeader("studio-session") String token,
        @ApiParam(name = "Link", value = "Link to update", required = true) @RequestBody Link linkDto) {

            
        log.trace("Updating link of id {}", linkDto.getId());
        StudioSession studioSession = sessionContextManager.retrieveSessionFrom(token);
        // The id comes from the request body, since this PUT mapping has no path variable. The id
        // in the body therefore decides which context is resolved and which link is updated.
        String contextId = sessionContextManager.retrieveContextIdFrom(token, linkDto.getId());
        Link link = linkConverter.updateDtoInContext(studioSession, contextId, linkDto);
        return ResponseEntity.ok(link);
    }

    @ApiOperation(value = "Remove a Link", response = Link.class)
    @DeleteMapping("/{id}")
    public ResponseEntity<Link> deleteLinkById(@ApiParam(name = "studio-session", value = "Used for authentication", required = true) @RequestHeader("studio-session") String token,
        @ApiParam(name = "Link ID", value = "Identifier of the Link to delete", required = true) @PathVariable long id) {
        log.trace("Removing link of id {}", id);
        StudioSession studioSession = sessionContextManager.retrieveSessionFrom(token);
        String contextId = sessionContextManager.retrieveContextIdFrom(token, id);
        // Responds with 200 and the DTO the converter returns for the removed link.
        return ResponseEntity.ok(linkConverter.deleteDtoByIdInContext(studioSession, contextId, id));
    }
}
