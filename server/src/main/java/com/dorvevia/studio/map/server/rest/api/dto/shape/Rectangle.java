/*
 * Rectangle shape DTO whose type field starts as RECTANGLE and backs the getType and setType
 * overrides of Shape; unknown JSON properties are ignored and null fields are left out.
 */
package com.dorvevia.studio.map.server.rest.api.dto.shape;

import com.dorvevia.studio.map.server.model.ShapeType;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class Rectangle extends Shape {
  protected ShapeType type = ShapeType.RECTANGLE;

  @Override
  public ShapeType getType() {
    return type;
  }

  @Override
  public void setType(ShapeType type) {
    this.type = type;
  }
}
