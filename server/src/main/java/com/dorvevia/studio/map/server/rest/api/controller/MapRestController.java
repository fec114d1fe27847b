/*
 * Serves map requests. Listing with pagination, lookup by id, create, update and delete go through
 * MapConverter. Whole-map export and import go through MapDetailConverter. Each handler first
 * resolves the StudioSession from the studio-session header and hands it to the converter. Unlike
 * the link and media controllers, this one looks up no context id: a map is addressed by its id
 * alone. Results come back with 200, or with 201 for the two endpoints that create something.
 */
package com.dorvevia.studio.map.server.rest.api.controller;

import com.dorvevia.studio.map.server.business.service.v2.content.ContentRequest;
import com.dorvevia.studio.map.server.business.service.v2.content.GateContentRequest;
import com.dorvevia.studio.map.server.model.v2.Gate;
import com.dorvevia.studio.map.server.rest.api.converter.MapConverter;
import com.dorvevia.studio.map.server.rest.api.converter.MapDetailConverter;
import com.dorvevia.studio.map.server.rest.api.dto.Map;
import com.dorvevia.studio.map.server.rest.api.dto.detail.MapDetail;
import com.dorvevia.studio.map.server.rest.api.security.SessionContextManager;
import com.dorvevia.studio.map.server.session.StudioSession;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;
import io.swagger.annotations.ApiResponse;
import io.swagger.annotations.ApiResponses;

import java.util.List;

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
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseStatus;
import org.springframework.web.bind.annotation.RestController;

/**
 * Restcontroller that responds to every {@link Map} request.
 */
@Api(tags = "Map service")
@RestController
@RequestMapping(value = "${map.api-version:/api/beta}/maps")
public class MapRestController {

    private static final Logger log = LoggerFactory.getLogger(MapRestController.class);

    /**
     * Backs the plain Map endpoints: list, get by id, create, update and delete.
     */
    @Autowired
    private MapConverter mapConverter;

    /**
     * Backs the export and import endpoints, whose MapDetail carries a map together with all its
     * elements.
     */
    @Autowired
    private MapDetailConverter mapDetailConverter;

    /**
     * A SessionContextManager; this controller uses only its session lookup, never its context-id
     * lookup.
     */
    @Autowired
    private SessionContextManager studioSessionManager;

    @ApiOperation(value = "Export a map with all elements.", response = MapDetail.class)
    @GetMapping("/export/{mapId}")
    public ResponseEntity<MapDetail> exportMap(
        @ApiParam(name = "studio-session", value = "Used for authentication", required = true) @RequestHeader("studio-session") String token,
        @ApiParam(name = "Map ID", value = "Identifier of the Map to retrieve", required = true) @PathVariable long mapId) {

        log.trace("Exporting map of id {}", mapId);
        StudioSession studioSession = studioSessionManager.retrieveSessionFrom(token);
        // The converter builds the full MapDetail for mapId within this session, and the handler
        // answers 200 with it.
        MapDetail mapDetailDto = mapDetailConverter.getMapDetail(studioSession, mapId);
        
        return ResponseEntity.ok(mapDetailDto);
    }

    /**
     * Imports a MapDetail as new elements. The keepId parameter is optional and becomes false when
     * absent, so /maps/import and /maps/import?keepId=false reach createMapDetail the same way.
     * With keepId=true, the converter is told to keep the element ids found in the DTO.
     */
    @ApiOperation(value = "Import a map with all elements.", response = MapDetail.class)
    @ResponseStatus(HttpStatus.CREATED)
    @PostMapping("/import")
    public ResponseEntity<MapDetail> importMap(
        @ApiParam(name = "studio-session", value = "Used for authentication", required = true) @RequestHeader("studio-session") String token,
        @ApiParam(name = "Map detail", value = "Map with all elements to create", required = true) @RequestBody MapDetail mapDetailDto, 
        @ApiParam(name = "Keep Id", value = "Whether keep elements' id when importing", required = false, defaultValue = "false") @RequestParam(value = "keepId", required = false, defaultValue = "false") Boolean keepId) {

        log.trace("Importing map of id {}", mapDetailDto.getLabel());
        StudioSession studioSession = studioSessionManager.retrieveSessionFrom(token);
        // The parameter is reassigned so the response carries the DTO returned by the converter
        // rather than the one received.
        mapDetailDto = mapDetailConverter.createMapDetail(studioSession, mapDetailDto, keepId);
        return ResponseEntity.status(HttpStatus.CREATED).body(mapDetailDto);
    }

    /**
     * Get all available maps.
     */
    @ApiOperation(value = "Retrieve the list of available Maps and their root View", responseContainer = "List", response = Map.class)
    @ApiResponses({@ApiResponse(code = 200, message = "Successfully retrieved list of maps"),})
    @GetMapping()
    public ResponseEntity<List<Map>> getAllMaps(
        @ApiParam(name = "studio-session", value = "Used for authentication", required = true) @RequestHeader("studio-session") String token,
        @RequestParam(name = "offset", defaultValue = "0") long offset, @RequestParam(name = "count", defaultValue = "25") long count) {

        StudioSession studioSession = studioSessionManager.retrieveSessionFrom(token);
        // The GateContentRequest is used as a ContentRequest<Gate> through a raw cast. The request
        // therefore describes a query over Gate elements, which the converter answers with Map
        // DTOs.
        ContentRequest<Gate> content = (ContentRequest) new GateContentRequest();
        // Offset and count come straight from the query string, with defaults of 0 and 25. A bare
        // GET /maps calls paginate(0, 25), and ?offset=50&count=10 calls paginate(50, 10). No
        // bounds are checked here.
        content.paginate(offset, count);
        List<Map> maps = mapConverter.getAllMaps(studioSession, content);

        log.trace("Retrieved {} maps", maps.size());
        // An empty page still answers 200 with an empty list, unlike the image listings, which
        // answer 204.
        return ResponseEntity.ok(maps);
    }

    /**
     * Get a map by its Id.
     */
    @ApiOperation(value = "Retrieve a Map by its ID, its root View ID will be retrieved as well", response = Map.class)
    @GetMapping("/{id}")
    public ResponseEntity<Map> getMapById(
        @ApiParam(name = "studio-session", value = "Used for authentication", required = true) @RequestHeader("studio-session") String token,
        @ApiParam(name = "Map ID", value = "Identifier of the Map to retrieve", required = true) @PathVariable long id) {

        log.trace("Retrieving map of id {}", id);
        StudioSession studioSession = studioSessionManager.retrieveSessionFrom(token);
        // The map is fetched by id within the session only; unlike links and media, no context id
        // is resolved.
        Map map = mapConverter.getMapById(studioSession, id);

        return ResponseEntity.ok(map);
    }

    @ApiOperation(value = "Create a map with a root view. The view will be created automatically", response = Map.class)
    @ApiResponses({@ApiResponse(code = 201, message = "Successfully created a map"),})
    @ResponseStatus(HttpStatus.CREATED)
    @PostMapping()
    public ResponseEntity<Map> createMap(
        @ApiParam(name = "studio-session", value = "Used for authentication", required = true) @RequestHeader("studio-session") String token,
        @ApiParam(name = "Map", value = "Map to create", required = true) @RequestBody Map mapDto) {

        log.trace("Creating map {}", mapDto.getLabel());
        StudioSession studioSession = studioSessionManager.retrieveSessionFrom(token);
        // The DTO returned by the converter replaces the input and is sent back with 201, so the
        // client receives the stored map rather than its own request body.
        mapDto = mapConverter.createMap(studioSession, mapDto);
        return ResponseEntity.status(HttpStatus.CREATED).body(mapDto);
    }

    @ApiOperation(value = "Update a Map with new properties, NOT for the element in its view", response = Map.class)
    @PutMapping()
    public ResponseEntity<Map> updateMap(
        @ApiParam(name = "studio-session", value = "Used for authentication", required = true) @RequestHeader("studio-session") String token,
        @ApiParam(name = "Map", value = "Map to update", required = true) @RequestBody Map mapDto) {

        log.trace("Updating map of id {}", mapDto.getId());
        StudioSession studioSession = studioSessionManager.retrieveSessionFrom(token);
        // The id of the map to update is read from the body, since this PUT has no path id. The
        // response is the converter's updated DTO.
        mapDto = mapConverter.updateMap(studioSession, mapDto);
        return ResponseEntity.ok(mapDto);
    }

    @ApiOperation(value = "Remove a Map. If it's root view is not refered in another container, it will also be removed", response = Map.class)
    @DeleteMapping("/{id}")
    public ResponseEntity<Map> deleteMapById(
        @ApiParam(name = "studio-session", value = "Used for authentication", required = true) @RequestHeader("studio-session") String token,
        @ApiParam(name = "Map ID", value = "Identifier of the map to delete", required = true) @PathVariable long id) {

        log.trace("Remove the Map with id {}", id);
        StudioSession studioSession = studioSessionManager.retrieveSessionFrom(token);
        // Responds with 200 and the DTO the converter returns for the removed map.
        return ResponseEntity.ok(mapConverter.deleteMapById(studioSession, id));
    }
}
