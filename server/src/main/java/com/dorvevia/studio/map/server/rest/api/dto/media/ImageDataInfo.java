/*
 * A JSON DTO carrying the data of one used image: its md5, its thumbnail and its pixels, both as
 * the strings the data service returns.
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
public class ImageDataInfo {

    private String md5;

    private String thumbnail;

    private String pixels;
}
