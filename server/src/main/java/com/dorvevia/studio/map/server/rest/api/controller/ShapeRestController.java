/*
 * Exposes create, read, update and delete of shapes over HTTP, each handler turning the
 * studio-session header into a StudioSession and handing the work to ShapeConverter. Read, update
 * and delete first ask SessionContextManager which context holds the shape id, then pass the
 * session, that context id and the id or DTO to the converter. Creation skips that lookup and
 * always targets the session's global context. Every handler resolves the session before calling
 * the converter, and the converter's DTO becomes the response body.
 */
package com.dorvevia.studio.map.server.rest.api.controller;

import com.dorvevia.studio.map.server.rest.api.converter.ShapeConverter;
import com.dorvevia.studio.map.server.rest.api.dto.shape.Shape;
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
 * The base path comes from the map.api-version property and falls back to /api/beta, so with no
 * property set the routes are /api/beta/shapes and /api/beta/shapes/{id}.
 */
@Api(value = "Endpoint to manage shapes", tags = {"Shape service"})
@RestController
@RequestMapping("${map.api-version:/api/beta}/shapes")
public class ShapeRestController {

    private static final Logger log = LoggerFactory.getLogger(ShapeRestController.class);

    // Field-injected; turns a token into its session and maps an entity id to the context that
    // holds it.
    @Autowired
    private SessionContextManager sessionContextManager;

    // Does the actual lookup, creation, update and removal of shapes; this controller only routes
    // arguments to it.
    @Autowired
    private ShapeConverter shapeConverter;

    /**
     * Returns the shape corresponding to the shapeId.
     * As shape is retrieved with its id, we need to retrieve from the request the context in which this entity should be
     * retrieved in order to load the expected session.
     *
     * @param token studio-session header
     * @param id    id of the shape to retrieve
     * @return ResponseEntity containing the shape
     */
    @ApiOperation(value = "Retrieve a Shape", response = Shape.class)
    @GetMapping("/{id}")
    public ResponseEntity<Shape> getShapeById(
            @ApiParam(name = "studio-session", value = "Used for authentication", required = true) @RequestHeader("studio-session") String token,
            @ApiParam(name = "Shape ID", value = "Identifier of the Shape to retrieve", required = true) @PathVariable long id
    ) {
        log.trace("Retrieving shape of id {}", id);

        // The session and the context id both come from the same token; the session is resolved
        // first and then travels with the context id to the converter.
        StudioSession studioSession = sessionContextManager.retrieveSessionFrom(token);

        // A GET by id carries no map or context reference, so the context is found from the shape
        // id itself; the result goes to the converter as returned, with no null check here, unlike
        // the view endpoints.
        String contextId = sessionContextManager.retrieveContextIdFrom(token, id);

        Shape shape = shapeConverter.getDtoByIdFromContext(studioSession, contextId, id);
        // This method has no not-found branch of its own; it always answers 200 with whatever DTO
        // the converter returns.
        return ResponseEntity.ok(shape);
    }

    /**
     * Creates a shape based on the shapeDto parameter.
     * The shape is created in the global context of the session.
     *
     * @param token    studio-session header
     * @param shapeDto dto of the shape to create
     * @return ResponseEntity  containing the created shape
     */
    @ApiOperation(value = "Create a Shape", response = Shape.class)
    @ResponseStatus(HttpStatus.CREATED)
    @PostMapping
    public ResponseEntity<Shape> createShape(
            @ApiParam(name = "studio-session", value = "Used for authentication", required = true) @RequestHeader("studio-session") String token,
            @ApiParam(name = "Shape", value = "Shape to create", required = true) @RequestBody Shape shapeDto
    ) {
        StudioSession studioSession = sessionContextManager.retrieveSessionFrom(token);

        // No context lookup happens here, because a new shape has no id to resolve; it is always
        // created in the session's global context.
        Shape shape = shapeConverter.createDtoInGlobalContext(studioSession, shapeDto);
        // The logged id is read from the DTO the converter returns, not from the request body.
        log.trace("Created shape of id {}", shape.getId());

        // Both the annotation and this explicit status give 201; the status on the ResponseEntity
        // is the one Spring sends.
        return ResponseEntity.status(HttpStatus.CREATED).body(shape);
    }

    /**
     * Updates a shape based on the shapeDto parameter.
     * As shape is retrieved using its dto, we need to retrieve from the request the context in which this entity should be
     * returned in order to load the expected session.
     *
     * @param token    studio-session header
     * @param shapeDto dto of the shape to update
     * @return ResponseEntity  containing the update shape
     */
    @ApiOperation(value = "Update a Shape", response = Shape.class)
    @PutMapping
    public ResponseEntity<Shape> updateShape(
            @ApiParam(name = "studio-session", value = "Used for authentication", required = true) @RequestHeader("studio-session") String token,
            @ApiParam(name = "Shape", value = "Shape to update", required = true) @RequestBody Shape shapeDto
    ) {
        log.trace("Updating shape of id {}", shapeDto.getId());
        StudioSession studioSession = sessionContextManager.retrieveSessionFrom(token);

        // This PUT has no path id, so the owning context is resolved from the id inside the body,
        // and that id must name a shape in a context reachable through this token.
        String contextId = sessionContextManager.retrieveContextIdFrom(token, shapeDto.getId());

        Shape shape = shapeConverter.updateDtoInContext(studioSession, contextId, shapeDto);
        return ResponseEntity.ok(shape);
    }

    /**
     * Deletes a shape based on the provided shapeId.
     * As shape is deleted using its id, we need to retrieve from the request the context in which this entity should be
     * returned in order to load the expected session.
     *
     * @param token   studio-session header
     * @param shapeId id of the shape to delete
     * @return ResponseEntity  containing the deleted shape
     */
    @ApiOperation(value = "Remove a Shape", response = Shape.class)
    @DeleteMapping("/{id}")
    public ResponseEntity<Shape> deleteShapeById(
            @ApiParam(name = "studio-session", value = "Used for authentication", required = true) @RequestHeader("studio-session") String token,
            @ApiParam(name = "Shape ID", value = "Identifier of the Shape to delete", required = true) @PathVariable("id") long shapeId
    ) {
        log.trace("Removing shape of id {}", shapeId);
        StudioSession studioSession = sessionContextManager.retrieveSessionFrom(token);

        String contextId = sessionContextManager.retrieveContextIdFrom(token, shapeId);

        // The converter's result is cast to Shape, so it must be a Shape instance or the cast
        // throws ClassCastException; the removed shape is echoed back in a 200 body rather than a
        // 204.
        Shape shapeDto = shapeConverter.deleteDtoByIdInContext(studioSession, contextId, shapeId);
        return ResponseEntity.ok(shapeDto);
    }
}
