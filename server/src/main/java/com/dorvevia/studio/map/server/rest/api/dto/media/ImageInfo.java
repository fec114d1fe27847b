/*
 * A JSON DTO describing one image of the studio, bound from the image element's properties: its
 * md5, its label (the file name) and, for an image that comes from Centreon, its id there.
 */
package com.dorvevia.studio.map.server.rest.api.dto.media;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class ImageInfo {

    private String md5;

    private String label;

    private Long centreonId;
}
