/*
 * Filtering and sorting rules for business views: a case-insensitive name substring filter, plus
 * comparators for id and name.
 */
package com.dorvevia.studio.map.server.business.service.v2.content;

import com.dorvevia.studio.map.server.model.v2.BusinessView;

import java.util.Comparator;
import java.util.function.Function;
import java.util.function.Predicate;

import org.apache.commons.lang3.StringUtils;

public class BusinessViewContentRequest extends ContentRequest<BusinessView> {

  public static final Function<String, Predicate<BusinessView>> FILTER_BY_NAME =
      name -> baGrp -> StringUtils.containsIgnoreCase(baGrp.getName(), name);

  @Override
  Comparator<BusinessView> createComparator(String attribute) {
    // Keys must match in lower case, because sort lower-cases them first. An unknown key throws
    // IllegalArgumentException, and comparators added earlier in the same sort call stay in the
    // list.
    switch (attribute) {
      case "id":
        return Comparator.comparing(BusinessView::getId);
      case "name":
        return Comparator.comparing(BusinessView::getName);
      default:
        throw new IllegalArgumentException(
            "No sort comparator exists for given Business Activity Group attribute " + attribute);
    }
  }
}
