/*
 * Abstract base for shape DTOs. Jackson reads the JSON "type" property to choose the subclass, and
 * each subclass supplies getType and setType from its own field, whose default equals the name
 * registered for it below. Null fields are left out of the output.
 */
package com.dorvevia.studio.map.server.rest.api.dto.shape;

import com.dorvevia.studio.map.server.model.ShapeType;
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
        @JsonSubTypes.Type(value = Rectangle.class, name = ShapeType.JsonType.RECTANGLE),
        @JsonSubTypes.Type(value = Triangle.class, name = ShapeType.JsonType.TRIANGLE),
        @JsonSubTypes.Type(value = Ellipse.class, name = ShapeType.JsonType.ELLIPSE),
        @JsonSubTypes.Type(value = Polygon.class, name = ShapeType.JsonType.POLYGON)
})
@JsonPropertyOrder("type")
public abstract class Shape implements GraphicalElement {

  @ApiModelProperty(value = "The id of Shape element", position = -1)
  protected Long id;

  private GraphicalAttribute graphicalAttribute;

  public abstract ShapeType getType();

  public abstract void setType(ShapeType type);
}
