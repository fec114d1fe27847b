/*
 * One corner of a polygon shape.
 */
package com.dorvevia.studio.map.server.rest.api.dto.shape;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

@Getter
@Setter
@NoArgsConstructor
@AllArgsConstructor
public class Point {
  private double x;
  private double y;
}
