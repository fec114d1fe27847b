/*
 * URL media DTO with no fields beyond the base; its type starts as URL, the name Media registers
 * for this subclass.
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
public class Url extends Media {

    private Element type = Element.URL;
}
