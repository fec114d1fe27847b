/*
 * Link subtype with no fields beyond the base, chosen by Jackson when the incoming type is
 * "SIMPLE_LINK".
 */
package com.dorvevia.studio.map.server.rest.api.dto.link;

import com.dorvevia.studio.map.server.model.LinkType;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import lombok.Getter;
import lombok.Setter;

@Setter
@Getter
@ApiModel(description = "Simple Link model derived from Link model", parent = Link.class, discriminator = "type")
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class SimpleLink extends Link {

    /**
     * Its Lombok getter implements Link.getType(), so this default supplies the discriminator
     * written on serialization.
     */
    @ApiModelProperty(position = -1, value = "Simple Link", allowableValues = "SIMPLE_LINK", required = true)
    private LinkType type = LinkType.SIMPLE_LINK;

}
