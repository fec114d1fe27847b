/*
 * Filtering and sorting rules for services, matching the meta service rules: a case-insensitive
 * name substring match and an exact status match. Comparators cover id, name, status and the two
 * last-state values.
 */
package com.dorvevia.studio.map.server.business.service.v2.content;

import com.dorvevia.studio.map.server.model.v2.Service;
import com.dorvevia.studio.map.server.model.v2.ServiceStatus;

import java.util.Comparator;
import java.util.function.Function;
import java.util.function.Predicate;

import org.apache.commons.lang3.StringUtils;

public class ServiceContentRequest extends ContentRequest<Service> {

  /**
   * Matching is by substring and ignores case, so "HTTP" matches a service named "check_http".
   */
  public static final Function<String, Predicate<Service>> FILTER_BY_NAME =
      name -> service -> StringUtils.containsIgnoreCase(service.getName(), name);

  public static final Function<ServiceStatus, Predicate<Service>> FILTER_BY_STATUS =
      status -> service -> status == service.getStatus();

  @Override
  Comparator<Service> createComparator(String attribute) {
    switch (attribute) {
      case "id":
        return Comparator.comparing(Service::getId);
      case "name":
        return Comparator.comparing(Service::getName);
      case "status":
        // A "-status" request reverses this comparator through ContentRequest.sort. Keys not
        // listed here throw IllegalArgumentException.
        return Comparator.comparing(Service::getStatus);
      case "laststatechange":
        return Comparator.comparing(Service::getLastStateChange);
      case "laststatecheck":
        return Comparator.comparing(Service::getLastStateCheck);
      default:
        throw new IllegalArgumentException("No sort comparator exists for given Service attribute " + attribute);
    }
  }
}
