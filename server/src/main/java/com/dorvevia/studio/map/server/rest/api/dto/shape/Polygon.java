/*
 * Polygon shape DTO whose type starts as POLYGON and which also carries an ordered list of corner
 * points; unknown JSON properties are ignored and null fields are left out.
 */
package com.dorvevia.studio.map.server.rest.api.dto.shape;

import com.dorvevia.studio.map.server.model.ShapeType;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;

import io.swagger.annotations.ApiModelProperty;

import java.util.ArrayList;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class Polygon extends Shape {
  protected ShapeType type = ShapeType.POLYGON;
  @ApiModelProperty(value = "Corners of the polygon")
  protected List<Point> corners = new ArrayList<>();

  public void addCorner(Point corner) {
    corners.add(corner);
  }

  @Override
  public ShapeType getType() {
    return type;
  }

  public List<Point> getCorners() {
    return corners;
  }

  @Override
  public void setType(ShapeType type) {
    this.type = type;
  }

  public void setCorners(List<Point> corners) {
    this.corners = corners;
  }
}
