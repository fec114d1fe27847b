/*
 * Link subtype with no extra fields, chosen by Jackson when the incoming type is "STATUS_LINK".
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
@ApiModel(description = "Status Link model derived from Link model", parent = Link.class, discriminator = "type")
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class StatusLink extends Link {

    /**
     * The Lombok getter of this field implements Link.getType() and so provides the written
     * discriminator value.
     */
    @ApiModelProperty(position = -1, value = "Status Link", allowableValues = "STATUS_LINK", required = true)
    private LinkType type = LinkType.STATUS_LINK;

}
