/*
 * Filtering and sorting rules for hosts: a case-insensitive name substring match and an exact
 * status match. Comparators cover id, name, status, and the last state change and last state check
 * values.
 */
package com.dorvevia.studio.map.server.business.service.v2.content;

import com.dorvevia.studio.map.server.model.v2.Host;
import com.dorvevia.studio.map.server.model.v2.HostStatus;

import java.util.Comparator;
import java.util.function.Function;
import java.util.function.Predicate;

import org.apache.commons.lang3.StringUtils;

public class HostContentRequest extends ContentRequest<Host> {

  /**
   * A null host name never matches, because containsIgnoreCase returns false for null input.
   */
  public static final Function<String, Predicate<Host>> FILTER_BY_NAME =
      name -> host -> StringUtils.containsIgnoreCase(host.getName(), name);

  public static final Function<HostStatus, Predicate<Host>> FILTER_BY_STATUS =
      status -> host -> status == host.getStatus();

  @Override
  Comparator<Host> createComparator(String attribute) {
    switch (attribute) {
      case "id":
        return Comparator.comparing(Host::getId);
      case "name":
        return Comparator.comparing(Host::getName);
      case "status":
        return Comparator.comparing(Host::getStatus);
      // Camel-case attributes such as lastStateChange reach this switch lower-cased, which is why
      // the labels are all lower case.
      case "laststatechange":
        return Comparator.comparing(Host::getLastStateChange);
      case "laststatecheck":
        return Comparator.comparing(Host::getLastStateCheck);
      default:
        throw new IllegalArgumentException("No sort comparator exists for given Host attribute " + attribute);
    }
  }
}
