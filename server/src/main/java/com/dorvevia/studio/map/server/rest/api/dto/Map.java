/*
 * A JSON DTO for a map, stored as a gate element: its label, the md5 of its icon and viewId, the
 * id of its root view (the gate's targetId).
 */
package com.dorvevia.studio.map.server.rest.api.dto;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;

import io.swagger.annotations.ApiModelProperty;
import lombok.Getter;
import lombok.Setter;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
@Getter
@Setter
public class Map {

    @ApiModelProperty(value = "The id of Map", position = -1)
    private Long id;

    private String label;

    private String md5;

    @ApiModelProperty(value = "The id of root view", position = 99)
    private Long viewId;

}
