/*
 * Exposes create, read, update and delete of widgets over HTTP, following the same
 * session-then-context pattern as the shape endpoints. Each handler resolves the StudioSession
 * from the studio-session header. Except for creation, it then asks SessionContextManager which
 * context holds the widget id before delegating to StudioWidgetConverter. New widgets always go to
 * the session's global context. The converter's DTO is each response body, sent with 201 for
 * creation and 200 otherwise.
 */
package com.dorvevia.studio.map.server.rest.api.controller;

import com.dorvevia.studio.map.server.rest.api.converter.StudioWidgetConverter;
import com.dorvevia.studio.map.server.rest.api.dto.widget.StudioWidget;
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

@Api(tags = {"Studio Widget service"})
@RestController
@RequestMapping("${map.api-version:/api/beta}/widgets")
public class WidgetRestController {

    private static final Logger log = LoggerFactory.getLogger(WidgetRestController.class);

    // Performs the actual lookup, creation, update and removal; the handlers only pass it the
    // session, context and ids.
    @Autowired
    private StudioWidgetConverter widgetConverter;

    @Autowired
    private SessionContextManager sessionContextManager;

    /**
     * Returns the widget corresponding to the widgetId.
     * As widget is retrieved with its id, we need to retrieve from the request the context in which this entity should
     * be retrieved in order to load the expected session.
     *
     * @param token  studio-session header
     * @param widget id of the widget to retrieve
     * @return ResponseEntity containing the widget
     */
    @ApiOperation(value = "Retrieve a Widget", response = StudioWidget.class)
    @GetMapping("/{id}")
    public ResponseEntity<StudioWidget> getStudioWidgetById(
            @ApiParam(name = "studio-session", value = "Used for authentication", required = true) @RequestHeader("studio-session") String token,
            @ApiParam(name = "Widget ID", value = "Identifier of the Widget to retrieve", required = true) @PathVariable("id") long widget
    ) {
        log.trace("Retrieving Widget of id {}", widget);
        StudioSession studioSession = sessionContextManager.retrieveSessionFrom(token);
        // A GET by id carries no map reference, so the widget id alone locates its context; the
        // result goes to the converter with no null check here.
        String contextId = sessionContextManager.retrieveContextIdFrom(token, widget);
        // There is no not-found branch in this method; whatever the converter returns is sent with
        // 200.
        StudioWidget studioWidget = widgetConverter.getDtoByIdFromContext(studioSession, contextId, widget);
        return ResponseEntity.ok(studioWidget);
    }

    /**
     * Creates a widget based on the studioWidgetDto parameter.
     * The widget is created in the global context of the session.
     *
     * @param token           studio-session header
     * @param studioWidgetDto dto of the widget to create
     * @return ResponseEntity  containing the created widget
     */
    @ApiOperation(value = "Create a Widget", response = StudioWidget.class)
    @ResponseStatus(HttpStatus.CREATED)
    @PostMapping
    public ResponseEntity<StudioWidget> createStudioWidget(
            @ApiParam(name = "studio-session", value = "Used for authentication", required = true) @RequestHeader("studio-session") String token,
            @ApiParam(name = "Widget", value = "Widget to created", required = true) @RequestBody StudioWidget studioWidgetDto
    ) {
        // Log arguments are evaluated even when trace is off, so the body must carry a graphical
        // attribute; without one this line throws NullPointerException before the session is
        // looked up.
        log.trace("Creating a {} widget {}", studioWidgetDto.getType(), studioWidgetDto.getGraphicalAttribute().getLabel());
        StudioSession studioSession = sessionContextManager.retrieveSessionFrom(token);
        // No context lookup happens here, because a widget being created has no id to resolve; it
        // always lands in the global context.
        StudioWidget studioWidget = widgetConverter.createDtoInGlobalContext(studioSession, studioWidgetDto);
        // Both the annotation and this explicit status give 201; the status on the ResponseEntity
        // is the one sent.
        return ResponseEntity.status(HttpStatus.CREATED).body(studioWidget);
    }

    /**
     * Updates a widget based on the studioWidgetDto parameter.
     * As widget is updated using its dto, we need to retrieve from the request the context in which this entity should be
     * returned in order to load the expected session.
     *
     * @param token           studio-session header
     * @param studioWidgetDto dto of the widget to update
     * @return ResponseEntity  containing the updated widget
     */
    @ApiOperation(value = "Upate a Widget element", response = StudioWidget.class)
    @PutMapping
    public ResponseEntity<StudioWidget> updateStudioWidget(
            @ApiParam(name = "studio-session", value = "Used for authentication", required = true) @RequestHeader("studio-session") String token,
            @ApiParam(name = "Widget", value = "Widget to update", required = true) @RequestBody StudioWidget studioWidgetDto
    ) {
        // Same requirement as creation: getGraphicalAttribute is dereferenced here, before any
        // session or context lookup.
        log.trace("Updating {} widget {}", studioWidgetDto.getType(), studioWidgetDto.getGraphicalAttribute().getLabel());
        StudioSession studioSession = sessionContextManager.retrieveSessionFrom(token);
        // This PUT has no path id, so the context is resolved from the id inside the body, and
        // that id must name an existing widget.
        String contextId = sessionContextManager.retrieveContextIdFrom(token, studioWidgetDto.getId());
        StudioWidget studioWidget = widgetConverter.updateDtoInContext(studioSession, contextId, studioWidgetDto);
        return ResponseEntity.ok(studioWidget);
    }

    /**
     * Deletes a widget based on the provided widgetId.
     * As widget is deleted using its id, we need to retrieve from the request the context in which this entity should be
     * returned in order to load the expected session.
     *
     * @param token    studio-session header
     * @param widgetId id of the widget to delete
     * @return ResponseEntity  containing the deleted widget
     */
    @ApiOperation(value = "Remove a Widget element", response = StudioWidget.class)
    @DeleteMapping("/{id}")
    public ResponseEntity<StudioWidget> deleteStudioWidgetById(
            @ApiParam(name = "studio-session", value = "Used for authentication", required = true) @RequestHeader("studio-session") String token,
            @ApiParam(name = "Widget ID", value = "Identifier of the Widget element to be deleted", required = true) @PathVariable("id") long widgetId
    ) {
        log.trace("Removing widget of id {}", widgetId);
        StudioSession studioSession = sessionContextManager.retrieveSessionFrom(token);
        String contextId = sessionContextManager.retrieveContextIdFrom(token, widgetId);
        // The converter's result is cast to StudioWidget, so it must be a StudioWidget instance or
        // the cast throws ClassCastException; the removed widget is echoed back in a 200 body.
        StudioWidget studioWidgetDto = widgetConverter.deleteDtoByIdInContext(studioSession, contextId, widgetId);
        return ResponseEntity.ok(studioWidgetDto);
    }
}
