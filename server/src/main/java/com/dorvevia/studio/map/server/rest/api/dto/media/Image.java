/*
 * Image media DTO: the md5 of the image data and, for an image that comes from Centreon, its id
 * there. Its type starts as IMAGE, the name Media registers for this subclass.
 */
package com.dorvevia.studio.map.server.rest.api.dto.media;

import com.dorvevia.studio.map.server.model.Element;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class Image extends Media {

    private Element type = Element.IMAGE;

    private String md5;

    private Long centreonImageId;
}
