/*
 * Sorting rules for geo views, with no predefined filters. Sorting is by id or case-insensitive
 * name, and any other key is rejected with IllegalArgumentException.
 */
package com.dorvevia.studio.map.server.business.service.v2.content;

import com.dorvevia.studio.map.server.model.v2.GeoView;

import java.util.Comparator;

public class GeoViewContentRequest extends ContentRequest<GeoView> {

  @Override
  Comparator<GeoView> createComparator(String attribute) {
    switch (attribute) {
      case "id":
        return Comparator.comparing(GeoView::getId);
      case "name":
        // Because case is ignored, "paris" and "Paris" compare as equal here.
        return Comparator.comparing(GeoView::getName, String.CASE_INSENSITIVE_ORDER);
      default:
        throw new IllegalArgumentException("No sort comparator exists for given Geoview attribute " + attribute);
    }
  }
}
