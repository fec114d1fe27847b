/*
 * Routes create, read, update and delete requests for media to MediaConverter, following the same
 * pattern as links. Each handler turns the studio-session header into a StudioSession. Get, update
 * and delete also resolve the id of the context that holds the media, and have the converter act
 * inside that context. Create has no id to resolve, so it always works in the global context. The
 * DTO the converter returns becomes the response body.
 */
package com.dorvevia.studio.map.server.rest.api.controller;

import com.dorvevia.studio.map.server.rest.api.converter.MediaConverter;
import com.dorvevia.studio.map.server.rest.api.dto.media.Media;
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
 * Restcontroller that responds to every {@link Media} request.
 */

@Api(tags = "Media service")
@RestController
@RequestMapping(value = "${map.api-version:/api/beta}/media")
public class MediaRestController {

    private static final Logger log = LoggerFactory.getLogger(MediaRestController.class);

    @Autowired
    private MediaConverter mediaConverter;
    
    /**
     * Resolves the session from a token. Given a token and a media id, it also resolves the id of
     * the context that holds that media.
     */
    @Autowired
    private SessionContextManager sessionContextManager;

    @ApiOperation(value = "Retrieve a Media", response = Media.class)
    @GetMapping("/{id}")
    public ResponseEntity<Media> getMediaById(
        @ApiParam(name = "studio-session", value = "Used for authentication", required = true) @RequestHeader("studio-session") String token,
        @ApiParam(name = "Media ID", value = "Identifier of the Media to retrieve", required = true) @PathVariable long id) {

        log.trace("Retrieving media of id {}", id);
        StudioSession studioSession = sessionContextManager.retrieveSessionFrom(token);
        // Context resolution needs the media id as well as the token. It runs after the session
        // lookup, and its result drives the converter's read within that context.
        String contextId = sessionContextManager.retrieveContextIdFrom(token, id);
        Media media = mediaConverter.getDtoByIdFromContext(studioSession, contextId, id);
        return ResponseEntity.ok(media);
    }

    @ApiOperation(value = "Create a Media", response = Media.class)
    @ResponseStatus(HttpStatus.CREATED)
    @PostMapping()
    public ResponseEntity<Media> createMedia(@ApiParam(name = "studio-session", value = "Used for authentication", required = true) @RequestHeader("studio-session") String token,
        @ApiParam(name = "Media", value = "Media to create", required = true) @RequestBody Media mediaDto) {

        StudioSession studioSession = sessionContextManager.retrieveSessionFrom(token);
        // The media is created in the global context. The returned DTO carries the newly assigned
        // id, which the log line below reads.
        Media media = mediaConverter.createDtoInGlobalContext(studioSession, mediaDto);
            
        log.trace("Created media of id {}", media.getId());
        // The explicit 201 matches @ResponseStatus, and the entity's status is the one Spring
        // sends.
        return ResponseEntity.status(HttpStatus.CREATED).body(media);
    }

    @ApiOperation(value = "Update a Media", response = Media.class)
    @PutMapping()
    public ResponseEntity<Media> updateMedia(
        @ApiParam(name = "studio-session", value = "Used for authentication", required = true) @RequestHeader("studio-session") String token,
        @ApiParam(name = "Media", value = "Media to update", required = true) @RequestBody Media mediaDto) {

            
        log.trace("Updating media of id {}", mediaDto.getId());
        StudioSession studioSession = sessionContextManager.retrieveSessionFrom(token);
        // The context lookup uses the id from the body, because this PUT has no path id. The
        // body's id therefore decides which context is resolved and which media is updated.
        String contextId = sessionContextManager.retrieveContextIdFrom(token, mediaDto.getId());
        Media media = mediaConverter.updateDtoInContext(studioSession, contextId, mediaDto);
        return ResponseEntity.ok(media);
    }

    @ApiOperation(value = "Remove a Media", response = Media.class)
    @DeleteMapping("/{id}")
    public ResponseEntity<Media> deleteMediaById(
        @ApiParam(name = "studio-session", value = "Used for authentication", required = true) @RequestHeader("studio-session") String token,
        @ApiParam(name = "Media ID", value = "Identifier of the Media to delete", required = true) @PathVariable long id) {
        log.trace("Removing media of id {}", id);
        StudioSession studioSession = sessionContextManager.retrieveSessionFrom(token);
        String contextId = sessionContextManager.retrieveContextIdFrom(token, id);
        // Answers 200 with whatever the converter returns for the removed media.
        return ResponseEntity.ok(mediaConverter.deleteDtoByIdInContext(studioSession, contextId, id));
    }
}
