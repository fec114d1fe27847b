/*
 * Filtering and sorting rules for gates: matching on the hidden flag, a case-insensitive label
 * substring match, and sorting by id or label.
 */
package com.dorvevia.studio.map.server.business.service.v2.content;

import com.dorvevia.studio.map.server.model.v2.Gate;

import java.util.Comparator;
import java.util.function.Function;
import java.util.function.Predicate;

import org.apache.commons.lang3.StringUtils;

public class GateContentRequest extends ContentRequest<Gate> {

  public static final Function<Boolean, Predicate<Gate>> FILTER_BY_HIDDEN =
      hidden -> gate -> hidden == gate.isHidden();

  public static final Function<String, Predicate<Gate>> FILTER_BY_LABEL =
      label -> gate -> StringUtils.containsIgnoreCase(gate.getLabel(), label);

  @Override
  Comparator<Gate> createComparator(String attribute) {
    // Any key other than id or label throws IllegalArgumentException.
    switch (attribute) {
      case "id":
        return Comparator.comparing(Gate::getId);
      case "label":
        // Label order ignores case, so "alpha" sorts before "Beta".
        return Comparator.comparing(Gate::getLabel, String.CASE_INSENSITIVE_ORDER);
      default:
        throw new IllegalArgumentException("No sort comparator exists for given Gate attribute " + attribute);
    }
  }
}
