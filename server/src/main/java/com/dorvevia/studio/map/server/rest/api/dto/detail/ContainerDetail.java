/*
 * Detailed container element as exchanged over the REST API, read and written through Lombok
 * accessors. Unknown JSON properties are dropped on read and null fields are omitted on write. The
 * view field nests a full ViewDetail, whose own containers collection can hold ContainerDetail
 * objects again.
 */
package com.dorvevia.studio.map.server.rest.api.dto.detail;

import com.dorvevia.studio.map.server.model.Element;
import com.dorvevia.studio.map.server.rest.api.dto.GraphicalAttribute;
import com.dorvevia.studio.map.server.rest.api.dto.GraphicalElement;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;

import io.swagger.annotations.ApiModelProperty;

import lombok.Getter;
import lombok.Setter;

@Setter
@Getter
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class ContainerDetail implements GraphicalElement {

    /**
     * Starts as CONTAINER for every new instance, but the generated setter can still change it.
     */
    private Element type = Element.CONTAINER;

    // ID
    @ApiModelProperty(position = -1, value = "The id of Container Detail element")
    protected Long id;

    // GRAPHICAL ATTRIBUTES
    private GraphicalAttribute graphicalAttribute;

    /**
     * Holds a whole ViewDetail object, not only its id.
     */
    @ApiModelProperty(position = 99, value = "The id of view")
    private ViewDetail view;
    private Integer mediaId;
    private String md5;
    private Long centreonImageId;
}
