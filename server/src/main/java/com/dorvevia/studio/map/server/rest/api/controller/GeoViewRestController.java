/*
 * Exposes listing, retrieval, creation, update and deletion of GeoView entities under the API
 * prefix. Unlike the element controllers, it uses the GeoView model directly and calls
 * GeoViewService with no context lookup. Every handler first resolves the studio-session header
 * through SessionContextManager. The reads discard the session, while the writes take its user and
 * go on only if isAllowedToCrudAllGeoView() is true, otherwise throwing ACLException. A missing
 * GeoView answers 204 No Content on retrieval and update rather than 404.
 */
package com.dorvevia.studio.map.server.rest.api.controller;

import com.dorvevia.studio.map.server.business.service.exception.ACLException;
import com.dorvevia.studio.map.server.business.service.geoview.GeoViewService;
import com.dorvevia.studio.map.server.model.centreon.User;
import com.dorvevia.studio.map.server.model.v2.GeoView;
import com.dorvevia.studio.map.server.rest.api.security.SessionContextManager;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;
import io.swagger.annotations.ApiResponse;
import io.swagger.annotations.ApiResponses;

import java.util.List;
import java.util.Optional;

import javax.persistence.EntityNotFoundException;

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

@Api(tags = "GeoView service")
@RestController
@RequestMapping("${map.api-version:/api/beta}/geoviews")
public class GeoViewRestController {
    private static final Logger log = LoggerFactory.getLogger(GeoViewRestController.class);
    /**
     * Service holding the GeoView operations; every read and write in this controller goes through
     * it.
     */
    @Autowired
    private GeoViewService geoViewDomainLayer;
    /**
     * Same SessionContextManager type as in the other controllers, used here only to resolve the
     * token and reach the session's user.
     */
    @Autowired
    private SessionContextManager studioSessionManager;


    @ApiOperation(value = "Retrieve the list of available Geoviews", responseContainer = "List", response = GeoView.class)
    @ApiResponses(@ApiResponse(code = 200, message = "Successfully retrieved list of Geoviews"))
    @GetMapping
    public ResponseEntity<List<GeoView>> getAllGeoviews(@ApiParam(name = "studio-session", value = "Used for authentication", required = true)
                                                        @RequestHeader("studio-session") String token) {

        // The returned session is unused; the call still runs before the listing, so any exception
        // from resolving the token stops the request.
        studioSessionManager.retrieveSessionFrom(token);
        List<GeoView> geoViews = geoViewDomainLayer.getAllGeoView();

        log.trace("Retrieved {} Geoviews", geoViews.size());

        return ResponseEntity.ok(geoViews);
    }


    @ApiOperation(value = "Retrieve a Geoview by its ID", response = GeoView.class)
    @ApiResponses(@ApiResponse(code = 200, message = "Successfully retrieved Geoview"))
    @GetMapping("/{id}")
    public ResponseEntity<GeoView> retrieveGeoView(@ApiParam(name = "studio-session", value = "Used for authentication", required = true)
                                                   @RequestHeader("studio-session") String token,
                                                   @ApiParam(name = "Geoview ID", value = "Identifier of the Geoview to retrieve", required = true)
                                                   @PathVariable long id) {

        log.trace("Retrieving Geoview of id {}", id);

        studioSessionManager.retrieveSessionFrom(token);

        Optional<GeoView> geoView = geoViewDomainLayer.findGeoViewById(id);
        // An empty Optional yields 204 with no body; for example, a request for an id with no
        // stored GeoView gets 204, not 404.
        return geoView.isPresent() ? ResponseEntity.ok(geoView.get()) :
                ResponseEntity.noContent().build();
    }

    @ApiOperation(value = "Create a Geoview.", response = GeoView.class)
    @ApiResponses(@ApiResponse(code = 201, message = "Successfully created Geoview"))
    @ResponseStatus(HttpStatus.CREATED)
    @PostMapping
    public ResponseEntity<GeoView> createGeoview(@ApiParam(name = "studio-session", value = "Used for authentication", required = true)
                                                 @RequestHeader("studio-session") String token,
                                                 @ApiParam(name = "Map", value = "Map to create", required = true)
                                                 @RequestBody GeoView geoView) throws ACLException {

        log.trace("Creating Geoview {}", geoView.getName());

        User user = studioSessionManager.retrieveSessionFrom(token).getUser();

        // Only users allowed to manage all GeoViews may create one; the response body is the
        // request object as passed to saveGeoView, not a value returned by the service.
        if (user.isAllowedToCrudAllGeoView()) {
            geoViewDomainLayer.saveGeoView(geoView);
        } else {
            // ACLException is declared by the method and not caught here, so the response for a
            // refused user is decided outside this class.
            throw new ACLException("User " + user.getAlias() + " is not allowed to create gates");
        }

        return ResponseEntity.status(HttpStatus.CREATED)
                .body(geoView);
    }


    @ApiOperation(value = "Update a Geoview", response = GeoView.class)
    @PutMapping
    public ResponseEntity<GeoView> updateGeoview(@ApiParam(name = "studio-session", value = "Used for authentication", required = true)
                                                 @RequestHeader("studio-session") String token,
                                                 @ApiParam(name = "Geoview", value = "Geoview to update", required = true)
                                                 @RequestBody GeoView geoView) throws ACLException {
        log.trace("Updating Geoview of id {}", geoView.getId());

        User user = studioSessionManager.retrieveSessionFrom(token).getUser();

        // Permission is checked before the update, so a refused user gets ACLException whether or
        // not the GeoView exists.
        if (user.isAllowedToCrudAllGeoView()) {
            try {
                // The id of the GeoView to update comes from the request body, not the path.
                geoViewDomainLayer.updateGeoView(geoView.getId(), geoView);
            } catch (EntityNotFoundException e) {//GeoView not found
                // A GeoView that the service cannot find answers 204 No Content; any other
                // exception from the update propagates.
                return ResponseEntity.noContent().build();
            }
        } else {
            throw new ACLException("User " + user.getAlias() + " is not allowed to edit gates");
        }
        // On success the request body is echoed back with status 200.
        return ResponseEntity.ok(geoView);
    }

    @ApiOperation(value = "Remove a Geoview", response = GeoView.class)
    @DeleteMapping("/{id}")
    public ResponseEntity<GeoView> deleteGeoview(@ApiParam(name = "studio-session", value = "Used for authentication", required = true)
                                                 @RequestHeader("studio-session") String token,
                                                 @ApiParam(name = "Geoview ID", value = "Identifier of the Geoview to delete", required = true)
                                                 @PathVariable long id) throws ACLException {
        log.trace("Removing the Geoview of id {}", id);

        User user = studioSessionManager.retrieveSessionFrom(token).getUser();

        // Deletion follows the same permission rule as creation and update.
        if (user.isAllowedToCrudAllGeoView()) {
            geoViewDomainLayer.deleteGeoViewById(id);
        } else {
            throw new ACLException("User " + user.getAlias() + " is not allowed to delete gates");
        }
        // Replies 200 with an empty body; nothing here checks whether the id existed.
        return ResponseEntity.ok().build();
    }
}
