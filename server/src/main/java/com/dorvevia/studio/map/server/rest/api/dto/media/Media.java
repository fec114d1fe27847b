/*
 * Abstract base for media DTOs (images and URLs). Jackson reads the JSON "type" property to choose
 * the subclass, and each subclass supplies getType from its own field, whose default equals the
 * name registered for it below. Null fields are left out of the output.
 */
package com.dorvevia.studio.map.server.rest.api.dto.media;

import com.dorvevia.studio.map.server.model.Element;
import com.dorvevia.studio.map.server.rest.api.dto.GraphicalAttribute;
import com.dorvevia.studio.map.server.rest.api.dto.GraphicalElement;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import com.fasterxml.jackson.annotation.JsonSubTypes;
import com.fasterxml.jackson.annotation.JsonTypeInfo;

import io.swagger.annotations.ApiModelProperty;
import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonTypeInfo(use = JsonTypeInfo.Id.NAME, include = JsonTypeInfo.As.EXISTING_PROPERTY, property = "type")
@JsonSubTypes({
        @JsonSubTypes.Type(value = Image.class, name = Element.JsonType.IMAGE),
        @JsonSubTypes.Type(value = Url.class, name = Element.JsonType.URL)
})
@JsonPropertyOrder("type")
public abstract class Media implements GraphicalElement {

    @ApiModelProperty(value = "The id of Media element", position = -1)
    protected Long id;

    private GraphicalAttribute graphicalAttribute;

    public abstract Element getType();
}
