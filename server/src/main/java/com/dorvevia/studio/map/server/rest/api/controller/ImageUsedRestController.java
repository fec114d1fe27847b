/*
 * Exposes the images that maps use, under /images-used. One endpoint lists their MD5 strings, and
 * the other exports the data of one image chosen by MD5. Unlike the other controllers here,
 * neither handler reads a studio-session header, so no session is resolved before the services are
 * called.
 */
package com.dorvevia.studio.map.server.rest.api.controller;

import com.dorvevia.studio.map.server.rest.api.dto.media.ImageDataInfo;
import com.dorvevia.studio.map.server.rest.api.service.ImageService;
import com.dorvevia.studio.map.server.rest.api.service.ImageUsedService;

import io.swagger.annotations.ApiParam;

import java.util.Collection;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.ResponseEntity;
import org.springframework.stereotype.Component;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.bind.annotation.RestController;

@Component
@RestController
@RequestMapping(value = "${map.api-version:/api/beta}/images-used")
public class ImageUsedRestController {

    private static final Logger log = LoggerFactory.getLogger(ImageUsedRestController.class);

    @Autowired
    private ImageUsedService imageUsedService;

    /**
     * Only the export endpoint uses this service; the MD5 listing goes through ImageUsedService.
     */
    @Autowired
    private ImageService imageService;

    /**
     * Returns the list of md5 of all images currently used for map
     */
    @GetMapping("/md5")
    @ResponseBody
    public ResponseEntity<Collection<String>> getAllMd5Used() {
        Collection<String> md5s = imageUsedService.getAllMd5Used();
        // This follows the same empty rule as the image listing: no MD5 at all yields 204 without
        // a body, and otherwise the response is 200 with the whole collection.
        return md5s.isEmpty() ? ResponseEntity.noContent().build() : ResponseEntity.ok(md5s);
    }

    @GetMapping("/export/{md5}")
    public ResponseEntity<ImageDataInfo> getDataFromImageByMd5(
        @ApiParam(name = "Image Md5", value = "Md5 of the Image to retrieve", required = true) @PathVariable String md5) {

        log.trace("Exporting data of md5 {}", md5);
        ImageDataInfo imageDataInfo = imageService.getDataFromImageUsed(md5);
        // Whatever the service returns is sent with 200; this handler adds no not-found branch of
        // its own.
        return ResponseEntity.ok(imageDataInfo);
    }
}
