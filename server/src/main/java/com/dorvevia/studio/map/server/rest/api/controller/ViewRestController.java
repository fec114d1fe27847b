/*
 * Exposes the views of the maps open in a studio session: it lists them all, fetches one, replaces
 * one, and attaches an existing graphical element or link to one. Each handler resolves the
 * StudioSession from the studio-session header. It then asks SessionContextManager for the context
 * (open map) that owns the view id, or for every context id when listing, and hands session,
 * context and ids to ViewConverter. Every single-view handler rejects a null context id with
 * ContextNotLoadedException before the converter is reached, so an operation on a view whose map
 * is not open never calls the converter.
 */
package com.dorvevia.studio.map.server.rest.api.controller;

import com.dorvevia.studio.map.server.rest.api.converter.ViewConverter;
import com.dorvevia.studio.map.server.rest.api.dto.View;
import com.dorvevia.studio.map.server.rest.api.exception.ContextNotLoadedException;
import com.dorvevia.studio.map.server.rest.api.security.SessionContextManager;
import com.dorvevia.studio.map.server.session.StudioSession;

import io.micrometer.core.annotation.Timed;
import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;
import io.swagger.annotations.ApiResponse;
import io.swagger.annotations.ApiResponses;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestHeader;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@Api(tags = {"View service"})
@RestController
@RequestMapping("${map.api-version:/api/beta}/views")
@Timed("views")
public class ViewRestController {

    private static final Logger log = LoggerFactory.getLogger(ViewRestController.class);

    @Autowired
    private ViewConverter viewConverter;

    @Autowired
    private SessionContextManager sessionContextManager;

    /**
     * Retrieves all views from all opened maps of the session.
     * Returns no content when no view is found.
     *
     * @param token studio-session header
     * @return ResponseEntity containing a list of View  which contains the view of each open map
     */
    @ApiOperation(value = "Get a list of available Views in all opened Maps, with contained element ids", responseContainer = "List", response = View.class)
    @ApiResponses(value = {@ApiResponse(code = 200, message = "Successfully retrieved list of View")})
    @GetMapping
    public ResponseEntity<List<View>> getAllViews(
            @ApiParam(name = "studio-session", value = "Used for authentication", required = true) @RequestHeader("studio-session") String token
    ) {
        StudioSession studioSession = sessionContextManager.retrieveSessionFrom(token);

        // All context ids tied to the token are gathered, so one call returns the views of every
        // open map rather than those of a single context.
        List<String> contextIds = sessionContextManager.retrieveAllContextIdFrom(token);

        List<View> views = viewConverter.getAllViewsFromContexts(studioSession, contextIds);
        // views.size() is called directly, so the converter must return an empty list, never null,
        // when there are no views.
        log.trace("Retrieved {} views", views.size());
        // An empty result maps to 204 with no body; for example, a session with two open maps that
        // hold no views gets 204, while any non-empty list is sent with 200.
        return views.isEmpty() ? ResponseEntity.noContent().build() : ResponseEntity.ok(views);
    }

    /**
     * Returns the view corresponding to the viewId.
     * As view is retrieved with its id, we need to retrieve from the request the context in which this entity should be
     * retrieved in order to load the expected session.
     *
     * @param token  studio-session header
     * @param viewId the originId of the view to retrieve
     * @return ResponseEntity containing the view
     */
    @ApiOperation(value = "Get a View by its ID, with contained element ids", response = View.class)
    @GetMapping("/{id}")
    public ResponseEntity<View> getViewById(
            @ApiParam(name = "studio-session", value = "Used for authentication", required = true) @RequestHeader("studio-session") String token,
            @ApiParam(name = "View ID", value = "Identifier of the View to retrieve", required = true) @PathVariable("id") long viewId
    ) {
        log.trace("Retrieving view of id {}", viewId);

        StudioSession studioSession = sessionContextManager.retrieveSessionFrom(token);

        // The view id alone locates its map; a null context id means the map holding this view is
        // not loaded in the session.
        String contextId = sessionContextManager.retrieveContextIdFrom(token, viewId);
        if (null == contextId) {
            // This is thrown before the converter is called, so a view in a closed map never
            // reaches getViewByIdFromContext; the HTTP status it produces is set outside this
            // class.
            throw new ContextNotLoadedException("The Map contains this view " + viewId + " is not open");
        }

        View view = viewConverter.getViewByIdFromContext(studioSession, contextId, viewId);
        return ResponseEntity.ok(view);
    }

    /**
     * Updates an existing view based on viewDto parameter.
     * As the view is retrieved using its Dto id, we need to retrieve from the request the context in which this entity
     * should be retrieved in order to load the expected session.
     *
     * @param token   studio-session header
     * @param viewDto dto of the view to update
     * @return ResponseEntity containing the update view
     */
    @ApiOperation(value = "Update an existing View, to change contained elements")
    @PutMapping
    public ResponseEntity<View> updateView(
            @ApiParam(name = "studio-session", value = "Used for authentication", required = true) @RequestHeader("studio-session") String token,
            @RequestBody View viewDto
    ) {
        log.trace("Updating view of id {}", viewDto.getId());

        StudioSession studioSession = sessionContextManager.retrieveSessionFrom(token);

        // This PUT has no path id, so the context is resolved from the id inside the body, and
        // that id must belong to a view in an open map.
        String contextId = sessionContextManager.retrieveContextIdFrom(token, viewDto.getId());
        if (null == contextId) {
            throw new ContextNotLoadedException("The Map contains this view " + viewDto.getId() + " is not open");
        }
        // The whole DTO goes to the converter together with the context resolved from its id.
        View view = viewConverter.updateView(studioSession, contextId, viewDto);
        return ResponseEntity.ok(view);
    }

    /**
     * Add a graphical element to a View.
     *
     * @param token     studio-session header
     * @param viewId    ID of the View in which the element will be added
     * @param elementId id of the Graphical element to add
     * @return View containing the  graphical element to add
     */
    @ApiOperation(value = "Add an existing Graphical Element to the target view")
    @PutMapping("/{viewId}/elements/{elementId}")
    public ResponseEntity<View> addGraphicalElementInView(
            @ApiParam(name = "studio-session", value = "Used for authentication", required = true) @RequestHeader("studio-session") String token,
            @ApiParam(name = "View ID", value = "Identifier of the View in which to add the Element", required = true) @PathVariable("viewId") long viewId,
            @ApiParam(name = "Graphical Element ID", value = "Identifier of an Element to be added to the View", required = true) @PathVariable("elementId") long elementId
    ) {
        log.trace("Adding element of id {} to view of id {}", elementId, viewId);

        StudioSession studioSession = sessionContextManager.retrieveSessionFrom(token);
        // Only the view id decides the context; the element id is not resolved here and is passed
        // to the converter as given.
        String contextId = sessionContextManager.retrieveContextIdFrom(token, viewId);
        if (null == contextId) {
            throw new ContextNotLoadedException("The Map contains this view " + viewId + " is not open");
        }
        // The View returned by the converter is sent back with 200.
        View view = viewConverter.addGraphicalElementInView(studioSession, contextId, viewId, elementId);
        return ResponseEntity.ok(view);
    }

    /**
     * Add a link element to a View.
     *
     * @param token  studio-session header
     * @param viewId ID of the View in which the link will be added
     * @param linkId id of the link element to add
     * @return View containing the link element to add
     */
    @ApiOperation(value = "Add an existing Link Element to the target view")
    @PutMapping("/{viewId}/links/{linkId}")
    public ResponseEntity<View> addLinkElementInView(
            @ApiParam(name = "studio-session", value = "Used for authentication", required = true) @RequestHeader("studio-session") String token,
            @ApiParam(name = "View ID", value = "Identifier of the View in which to add the Element", required = true) @PathVariable("viewId") long viewId,
            @ApiParam(name = "Link Element ID", value = "Identifier of an Link to be added to the View", required = true) @PathVariable("linkId") long linkId
    ) {
        log.trace("Adding link of id {} to view of id {}", linkId, viewId);
        StudioSession studioSession = sessionContextManager.retrieveSessionFrom(token);
        // As with elements, the context comes from the view id alone, and the link id is passed to
        // the converter as given.
        String contextId = sessionContextManager.retrieveContextIdFrom(token, viewId);
        if (null == contextId) {
            throw new ContextNotLoadedException("The Map contains this view " + viewId + " is not open");
        }
        // The View returned by the converter is sent back with 200.
        View view = viewConverter.addLinkElementInView(studioSession, contextId, viewId, linkId);
        return ResponseEntity.ok(view);
    }
}
