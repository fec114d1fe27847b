/*
 * A JSON DTO for a container element. Its type defaults to CONTAINER, and viewId names the view
 * holding its own content, which ViewDetailConverter expands recursively into a nested view.
 */
package com.dorvevia.studio.map.server.rest.api.dto;

import com.dorvevia.studio.map.server.model.Element;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;

import io.swagger.annotations.ApiModelProperty;
import lombok.Getter;
import lombok.Setter;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
@Getter
@Setter
public class Container implements GraphicalElement {

    private Element type = Element.CONTAINER;

    @ApiModelProperty(value = "The id of Container element", position = -1)
    protected Long id;

    private GraphicalAttribute graphicalAttribute;

    /**
     * All fields but type are boxed or objects, so any that stay unset are omitted from the JSON
     * through NON_NULL.
     */
    private String md5;

    @ApiModelProperty(value = "The id of view", position = 99)
    private Long viewId;

    private Integer mediaId;

    private Long centreonImageId;

}
