/*
 * Filtering and sorting rules for service groups: a case-insensitive name substring filter, plus
 * comparators for id and name.
 */
package com.dorvevia.studio.map.server.business.service.v2.content;

import com.dorvevia.studio.map.server.model.v2.ServiceGroup;

import java.util.Comparator;
import java.util.function.Function;
import java.util.function.Predicate;

import org.apache.commons.lang3.StringUtils;

public class ServiceGroupContentRequest extends ContentRequest<ServiceGroup> {

  public static final Function<String, Predicate<ServiceGroup>> FILTER_BY_NAME =
      name -> serviceGroup -> StringUtils.containsIgnoreCase(serviceGroup.getName(), name);

  @Override
  Comparator<ServiceGroup> createComparator(String attribute) {
    // Only id and name are accepted, and name is compared case-sensitively. Each stream element is
    // one key, so a single string "name,-id" is rejected as an unknown attribute.
    switch (attribute) {
      case "id":
        return Comparator.comparing(ServiceGroup::getId);
      case "name":
        return Comparator.comparing(ServiceGroup::getName);
      default:
        throw new IllegalArgumentException(
            "No sort comparator exists for given Service Group attribute " + attribute);
    }
  }
}
