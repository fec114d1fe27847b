/*
 * Serves the Studio image listing over HTTP. Its single GET handler resolves the caller's session
 * from the studio-session header, asks ImageService for every Studio image, and turns the result
 * into a status code. The base path comes from the map.api-version property and falls back to
 * /api/beta when that property is unset.
 */
package com.dorvevia.studio.map.server.rest.api.controller;

import com.dorvevia.studio.map.server.rest.api.dto.media.ImageInfo;
import com.dorvevia.studio.map.server.rest.api.security.SessionContextManager;
import com.dorvevia.studio.map.server.rest.api.service.ImageService;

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
 * Restcontroller that responds to every image request.
 */

@Api(tags = "Image service")
@RestController
@RequestMapping(value = "${map.api-version:/api/beta}/images")
public class ImageRestController {

    private static final Logger log = LoggerFactory.getLogger(ImageRestController.class);

    @Autowired
    private ImageService imageService;

    @Autowired
    private SessionContextManager sessionContextManager;

    @ApiOperation(value = "Retrieve all available images", responseContainer = "List", response = ImageInfo.class)
    @GetMapping()
    public ResponseEntity<List<ImageInfo>> getAllImageResourcesFromStudio(
        @ApiParam(name = "studio-session", value = "Used for authentication", required = true)
        @RequestHeader("studio-session") String token) {
        log.trace("Retrieving all Studio images");
        // The session is resolved from the token before any image is read. The returned session is
        // not passed on, because the image lookup takes no session.
        sessionContextManager.retrieveSessionFrom(token);
        List<ImageInfo> images = imageService.getAllImagesFromStudio();

        // An empty list gives 204 No Content with no body. Any other list, say of three images,
        // gives 200 with all three in the body.
        return images.isEmpty() ? ResponseEntity.noContent().build() : ResponseEntity.ok(images);
    }

}
