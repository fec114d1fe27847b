/*
 * Filtering and sorting rules for host groups: a case-insensitive name substring filter, plus
 * comparators for id and name.
 */
package com.dorvevia.studio.map.server.business.service.v2.content;

import com.dorvevia.studio.map.server.model.v2.HostGroup;

import java.util.Comparator;
import java.util.function.Function;
import java.util.function.Predicate;

import org.apache.commons.lang3.StringUtils;

public class HostGroupContentRequest extends ContentRequest<HostGroup> {

  /**
   * Empty search text matches every group that has a non-null name.
   */
  public static final Function<String, Predicate<HostGroup>> FILTER_BY_NAME =
      name -> hostGroup -> StringUtils.containsIgnoreCase(hostGroup.getName(), name);

  @Override
  Comparator<HostGroup> createComparator(String attribute) {
    // Name sorting here is case-sensitive, unlike the gate label and geo view name comparators.
    switch (attribute) {
      case "id":
        return Comparator.comparing(HostGroup::getId);
      case "name":
        return Comparator.comparing(HostGroup::getName);
      default:
        throw new IllegalArgumentException("No sort comparator exists for given Host Group attribute " + attribute);
    }
  }
}
