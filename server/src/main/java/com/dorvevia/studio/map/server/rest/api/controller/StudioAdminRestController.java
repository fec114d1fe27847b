/*
 * Serves one read-only endpoint that lists the contact ids holding studio administration roles.
 * The caller's studio-session token is passed through SessionContextManager first, and only then
 * is the list fetched from AclDetailConvert. The session that call returns is not used further.
 */
package com.dorvevia.studio.map.server.rest.api.controller;

import com.dorvevia.studio.map.server.rest.api.converter.AclDetailConvert;
import com.dorvevia.studio.map.server.rest.api.security.SessionContextManager;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestHeader;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * With map.api-version unset, the route resolves to /api/beta/admins.
 */
@Api(tags = {"Studio admins service"})
@RestController
@RequestMapping("${map.api-version:/api/beta}/admins")
public class StudioAdminRestController {

    private static final Logger log = LoggerFactory.getLogger(StudioAdminRestController.class);

    @Autowired
    private SessionContextManager studioSessionManager;

    @Autowired
    private AclDetailConvert aclConverter;

    /**
     * Returns a list of contact identifiers which have the roles to administrate studio.
     *
     * @param token studio-session header
     * @return ResponseEntity containing the list of contact identifiers
     */
    @ApiOperation(value = "Export all studio admins.", response = List.class)
    @GetMapping
    public ResponseEntity<List<Long>> exportAdmins(
            @ApiParam(name = "studio-session", value = "Used for authentication", required = true) @RequestHeader("studio-session") String token) {

        // Check the sessionId validity
        studioSessionManager.retrieveSessionFrom(token);
        // retrieveStudioAdmins takes no session or context argument, so the token only gates the
        // call; the list is returned with 200 even when it is empty.
        List<Long> retrieveStudioAdminsResponse = aclConverter.retrieveStudioAdmins();
        return ResponseEntity.ok(retrieveStudioAdminsResponse);
    }
}
